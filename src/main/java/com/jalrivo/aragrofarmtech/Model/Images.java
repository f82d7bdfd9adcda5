package com.jalrivo.aragrofarmtech.Model;

/**
 * An image of the home slider's older list; CustomSwipeAdapter keeps a list of them and reads
 * none of their members.
 */
public class Images {
}
