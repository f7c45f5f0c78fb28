/*
 * Dialog button handler that closes its dialog and then starts a login on the given LoginActivity.
 * It passes on the three strings captured at construction, in the same order.
 */
package app.async;

import android.content.DialogInterface;

import com.welnotix.kdrlapp.LoginActivity;

public class ConfirmClickListener implements DialogInterface.OnClickListener{

    public final LoginActivity activity;
    public final String arg1;
    public final String arg2;
    public final String arg3;
    public ConfirmClickListener(LoginActivity activity, String arg1, String arg2, String arg3){
        this.activity = activity;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dismissed first, so the dialog is gone before the login starts.
        dialogInterface.dismiss();
        this.activity.startLogin(this.arg1, this.arg2, this.arg3);
    }
}
