/*
 * Dialog button handler for the login screen that only dismisses the dialog it is attached to.
 */
package app.async;

import android.content.DialogInterface;

import com.welnotix.kdrlapp.LoginActivity;

public class LoginDismissListener implements DialogInterface.OnClickListener{

    public LoginDismissListener(LoginActivity activity){

    }

    public void onClick(DialogInterface dialogInterface, int which){
        dialogInterface.dismiss();
    }

}
