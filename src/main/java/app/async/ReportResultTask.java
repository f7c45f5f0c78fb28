/*
 * Main-thread step that shows the outcome of a report fetch: it dismisses the loading dialog and
 * rebuilds the report table. A null result means the fetch failed and an empty one means no data.
 * Both of these reset the table to a header plus an empty row and show a long toast. Otherwise
 * each line of the text becomes one table row.
 */
package app.async;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welnotix.kdrlapp.R;
import com.welnotix.kdrlapp.ViewReportsActivity;

public final class ReportResultTask implements Runnable {
    public final String result;
    public final ViewReportsActivity activity;

    public ReportResultTask(ViewReportsActivity activity, String result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        ViewReportsActivity event = this.activity;
        String result = this.result;
        event.loadingDialog.dismiss();
        Context applicationContext;
        String info;
        if (result == null) {
            event.reportTable.removeAllViews();
            event.addTableHeader();
            event.addEmptyRow();
            applicationContext = event.getApplicationContext();
            info = "Failed! Pleas try again";
        } else if (result.isEmpty()) {
            event.reportTable.removeAllViews();
            event.addTableHeader();
            event.addEmptyRow();
            applicationContext = event.getApplicationContext();
            info = "No Data Found";
        } else {
            Log.d("Resulttt ", result);
            event.reportTable.removeAllViews();
            event.addTableHeader();
            // Rows are separated by newlines and each is split on #. The first part is the
            // date-time and the second the detail; any later parts are dropped. Example: A#B#C
            // gives date-time A and detail B, and a line with no # gets an empty detail.
            String[] rows = result.split("\n");
            int i = 0;
            for (int n = rows.length; i < n; ++i) {
                String[] val1 = rows[i].split("#");
                String datetime = val1[0];
                String trandetail = val1.length > 1 ? val1[1] : "";
                // Each row view is inflated on its own and then appended to the table.
                View view = LayoutInflater.from(event).inflate(R.layout.vr_table_item, null, false);
                TextView lbl_rep_datetime = (TextView) view.findViewById(R.id.lbl_rep_datetime);
                TextView lbl_rep_details = (TextView) view.findViewById(R.id.lbl_rep_details);
                lbl_rep_datetime.setText(datetime);
                lbl_rep_details.setText(trandetail);
                event.reportTable.addView(view);
            }

            // Returning here skips the toast, so a successful load shows none.
            return;
        }

        Toast.makeText(applicationContext, info, Toast.LENGTH_LONG).show();
    }
}
