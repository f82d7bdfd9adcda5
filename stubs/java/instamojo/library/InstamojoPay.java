package instamojo.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Stand-in for the Instamojo payment SDK (a payment gateway, not rebuilt here). No payment can be
 * made through it: every start answers unpaid, through the listener's onFailure.
 */
public class InstamojoPay extends BroadcastReceiver {

    public void start(Activity activity, JSONObject pay, InstapayListener listener) {
        listener.onFailure(1, "Payment gateway not available");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The gateway's result broadcast never comes: start() has already answered.
    }
}
