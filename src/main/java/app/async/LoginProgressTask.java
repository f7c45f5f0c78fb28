/*
 * Shows the login activity's loading dialog and logs a debug line; the request task posts it to
 * its Handler before the network call.
 */
package app.async;

import android.util.Log;

import com.welnotix.kdrlapp.LoginActivity;

public final class LoginProgressTask implements Runnable{

    public final LoginActivity activity;

    public LoginProgressTask(LoginActivity activity){
        this.activity = activity;
    }

    public final void run() {
        LoginActivity A = activity;

        A.loadingDialog.show();

        Log.d("TAGGGGGGG", "Operation Started");
    }

}
