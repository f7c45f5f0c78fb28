/*
 * Shows the check-balance activity's loading dialog and logs a debug line; the request task posts
 * it to its Handler before the network call.
 */
package app.async;

import android.util.Log;

import com.welnotix.kdrlapp.CheckBalanceActivity;

public final class CheckBalanceProgressTask implements Runnable{

    public final CheckBalanceActivity activity;

    public CheckBalanceProgressTask(CheckBalanceActivity activity){
        this.activity = activity;
    }

    public final void run() {
        CheckBalanceActivity A = activity;

        A.loadingDialog.show();

        Log.d("TAGGGGGGG", "Operation Started");
    }

}
