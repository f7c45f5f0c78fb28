/*
 * Dialog button handler used as the Cancel button of the login retry dialog; clicking it only
 * dismisses the dialog.
 */
package app.async;

import android.content.DialogInterface;

import com.welnotix.kdrlapp.LoginActivity;

public class LoginCancelListener implements DialogInterface.OnClickListener{

    public LoginCancelListener(LoginActivity activity){

    }

    public void onClick(DialogInterface dialogInterface, int which){
        dialogInterface.dismiss();
    }

}
