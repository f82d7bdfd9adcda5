/*
 * Tells whether the device currently has a connected network, using the active network that
 * ConnectivityManager reports.
 */
package com.jalrivo.aragrofarmtech;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnet {

    public static class InternetConnection {

        /**
         * True when the device has an active, connected network.
         */
        public static boolean checkConnection(Context context) {
            NetworkInfo info = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // No active network gives null, which counts as offline, and so does a network that
            // exists but is not connected.
            return info != null && info.isConnected();
        }
    }
}
