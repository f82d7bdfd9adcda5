package com.jalrivo.aragrofarmtech;

/**
 * Lets a list adapter ask its screen to load the orders again.
 */
public interface CallBack {
    void Morders();
}
