/*
 * Shows the change-PIN activity's loading dialog and logs a debug line; the request task posts it
 * to its Handler before the network call.
 */
package app.async;

import android.util.Log;

import com.welnotix.kdrlapp.ChangePinActivity;

public final class ChangePinProgressTask implements Runnable{

    public final ChangePinActivity activity;

    public ChangePinProgressTask(ChangePinActivity activity){
        this.activity = activity;
    }

    public final void run() {
        ChangePinActivity A = activity;

        A.loadingDialog.show();

        Log.d("TAGGGGGGG", "Operation Started");
    }

}
