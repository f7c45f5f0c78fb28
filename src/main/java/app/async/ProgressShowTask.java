/*
 * Runnable posted to the main thread that shows the report screen's loading dialog and logs that
 * the operation started.
 */
package app.async;

import android.util.Log;

import com.welnotix.kdrlapp.ViewReportsActivity;

public final class ProgressShowTask implements Runnable {
    public final ViewReportsActivity activity;

    public ProgressShowTask(ViewReportsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.loadingDialog.show();
        Log.d("TAGGGGGGG", "Operation Started");
    }
}
