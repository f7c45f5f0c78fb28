/*
 * Shows the mobile-recharge activity's loading dialog and logs a debug line; the request task
 * posts it to its Handler before the network call.
 */
package app.async;

import android.util.Log;

import com.welnotix.kdrlapp.MobileRechargeActivity;

public final class MobileRechargeProgressTask implements Runnable{

    public final MobileRechargeActivity activity;

    public MobileRechargeProgressTask(MobileRechargeActivity activity){
        this.activity = activity;
    }

    public final void run() {
        MobileRechargeActivity A = activity;

        A.loadingDialog.show();

        Log.d("TAGGGGGGG", "Operation Started");
    }

}
