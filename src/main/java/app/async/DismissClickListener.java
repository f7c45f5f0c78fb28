/*
 * Dialog button handler that only dismisses its dialog; the constructor does not keep the activity
 * it is given.
 */
package app.async;

import android.content.DialogInterface;

import com.welnotix.kdrlapp.DashboardActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(DashboardActivity activity) {
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
