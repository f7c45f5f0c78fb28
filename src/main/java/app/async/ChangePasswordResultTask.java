/*
 * Handles the password-change reply on the Handler's thread. It dismisses the loading dialog. On
 * any non-empty reply it writes the new password into SessionData, clears the three password
 * fields and shows a fixed success message. A null or empty reply keeps the old session password
 * and the typed fields.
 */
package app.async;

import android.widget.Toast;

import app.net.SessionData;

import com.welnotix.kdrlapp.ChangePasswordActivity;

public final class ChangePasswordResultTask implements Runnable{

    public final ChangePasswordActivity activity;
    public final String result;
    public final String newPassword;

    public ChangePasswordResultTask(ChangePasswordActivity activity, String result, String newPassword){
        this.activity = activity;
        this.result = result;
        this.newPassword = newPassword;
    }

    public final void run() {
        ChangePasswordActivity A = activity;
        String _RESULT = result;
        String _NEW_PASSWORD = newPassword;

        A.loadingDialog.dismiss();

        if (_RESULT != null && !_RESULT.isEmpty()) {
            // Updated only on success, so anything reading SessionData.password afterwards gets
            // the new value.
            SessionData.password = _NEW_PASSWORD;

            A.currentPassField.setText("");
            A.newPassField.setText("");
            A.confirmPassField.setText("");

            // Shows a fixed "Success" message rather than the reply text.
            Toast.makeText(A.getApplicationContext(), "Success", Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(A.getApplicationContext(), "Failed! Pleas try again", Toast.LENGTH_LONG).show();
        }

        return;
    }

}
