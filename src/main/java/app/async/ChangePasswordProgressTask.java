/*
 * Shows the change-password activity's loading dialog and logs a debug line; the request task
 * posts it to its Handler before the network call.
 */
package app.async;

import android.util.Log;

import com.welnotix.kdrlapp.ChangePasswordActivity;

public final class ChangePasswordProgressTask implements Runnable{

    public final ChangePasswordActivity activity;

    public ChangePasswordProgressTask(ChangePasswordActivity activity){
        this.activity = activity;
    }

    public final void run() {
        ChangePasswordActivity A = activity;

        A.loadingDialog.show();

        Log.d("TAGGGGGGG", "Operation Started");
    }

}
