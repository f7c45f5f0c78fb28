/*
 * Dialog button handler for the recharge screen that closes its dialog and then shows the message
 * it was built with as a short toast.
 */
package app.async;

import android.content.DialogInterface;
import android.widget.Toast;

import com.welnotix.kdrlapp.MobileRechargeActivity;

public class ToastClickListener implements DialogInterface.OnClickListener{

    public final MobileRechargeActivity activity;
    public final String message;

    public ToastClickListener(MobileRechargeActivity activity, String message){
        this.activity = activity;
        this.message = message;
    }

    public void onClick(DialogInterface dialogInterface, int which){
        dialogInterface.dismiss();
        // The application context is used for the toast, so showing it does not depend on the
        // dialog that was just dismissed.
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

}
