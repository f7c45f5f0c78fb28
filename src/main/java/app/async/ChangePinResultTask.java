/*
 * Handles the PIN-change reply on the Handler's thread. It dismisses the loading dialog. On any
 * non-empty reply it stores the new PIN in SessionData, clears the three PIN fields and shows the
 * reply text. A null or empty reply keeps the old session PIN and shows a retry message.
 */
package app.async;

import android.widget.Toast;

import app.net.SessionData;

import com.welnotix.kdrlapp.ChangePinActivity;

public final class ChangePinResultTask implements Runnable{

    public final ChangePinActivity activity;
    public final String result;
    public final String newPin;

    public ChangePinResultTask(ChangePinActivity activity, String result, String newPin){
        this.activity = activity;
        this.result = result;
        this.newPin = newPin;
    }

    public final void run() {
        ChangePinActivity A = activity;
        String _RESULT = result;
        String _NEW_PIN = newPin;

        A.loadingDialog.dismiss();

        if (_RESULT != null && !_RESULT.isEmpty()) {
            // Updated only on success, so later readers of SessionData.pin get the new PIN.
            SessionData.pin = _NEW_PIN;

            A.currentPinField.setText("");
            A.newPinField.setText("");
            A.confirmPinField.setText("");

            // Unlike the password change, this shows the server's reply text itself.
            Toast.makeText(A.getApplicationContext(), _RESULT, Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(A.getApplicationContext(), "Failed! Pleas try again", Toast.LENGTH_LONG).show();
        }

        return;
    }

}
