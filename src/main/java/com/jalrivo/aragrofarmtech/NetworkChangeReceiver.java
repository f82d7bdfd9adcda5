/*
 * Reacts to every broadcast it receives by calling NetworkUtil.getConnectivityStatusString with
 * the context, ignoring any result.
 */
package com.jalrivo.aragrofarmtech;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        NetworkUtil.getConnectivityStatusString(context);
    }
}
