/*
 * Shows the balance-transfer activity's loading dialog and logs a debug line; the request task
 * posts it to its Handler before the network call.
 */
package app.async;

import android.util.Log;

import com.welnotix.kdrlapp.BalanceTransferActivity;

public final class BalanceTransferProgressTask implements Runnable{

    public final BalanceTransferActivity activity;

    public BalanceTransferProgressTask(BalanceTransferActivity activity){
        this.activity = activity;
    }

    public final void run() {
        BalanceTransferActivity A = activity;

        A.loadingDialog.show();

        Log.d("TAGGGGGGG", "Operation Started");
    }

}
