/*
 * Dialog button handler that dismisses the dialog it was clicked in and then shows its stored
 * message as a short toast on the activity's application context.
 */
package app.async;

import android.content.DialogInterface;
import android.widget.Toast;

import com.welnotix.kdrlapp.ChangePictureActivity;

public class PictureToastClickListener implements DialogInterface.OnClickListener {
    public final ChangePictureActivity activity;
    public final String message;

    public PictureToastClickListener(ChangePictureActivity activity,String message){
        this.activity = activity;
        this.message = message;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Toast.makeText(this.activity.getApplicationContext(), this.message, Toast.LENGTH_SHORT).show();
    }
}
