/*
 * Dialog button handler that closes the app.
 */
package app.async;

import android.content.DialogInterface;

import com.welnotix.kdrlapp.DashboardActivity;

public class ExitClickListener implements DialogInterface.OnClickListener {
    public final DashboardActivity activity;

    public ExitClickListener(DashboardActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.finishAffinity();
        // After the dialog closes, finishAffinity ends this activity and those below it in its
        // task that share its affinity, then the process exits with status 0.
        System.exit(0);
    }
}
