/*
 * Dialog button handler that closes the app from the login screen: it dismisses the dialog,
 * finishes the activity stack and ends the process.
 */
package app.async;

import android.content.DialogInterface;

import com.welnotix.kdrlapp.LoginActivity;

public class LoginExitListener implements DialogInterface.OnClickListener{

    public final LoginActivity activity;

    public LoginExitListener(LoginActivity activity){
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int which){
        dialogInterface.dismiss();
        // Finishes this activity and the ones below it in the task sharing its affinity, before
        // the process is ended.
        activity.finishAffinity();
        System.exit(0);
    }

}
