/*
 * Plain billing stand-in for Instamojo's payment SDK, which is not served. No network and no
 * payment screen: start() answers unpaid through onFailure, unless a test has set payForTests.
 */
package instamojo.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class InstamojoPay extends BroadcastReceiver {

    public static boolean payForTests = false;

    public void start(Activity activity, JSONObject pay, InstapayListener listener) {
        if (payForTests) {
            listener.onSuccess("status=success:orderId=stand-in:txnId=stand-in:paymentId=stand-in:token=stand-in");
        } else {
            listener.onFailure(1, "Payment not available");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
