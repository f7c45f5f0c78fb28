/*
 * Shows a table of reports for the logged-in user. onCreate resets the table to a header plus a
 * placeholder row, then asks ReportFetchTask for data with the message "REP", using the
 * credentials in SessionData. The task runs on a background thread and receives a main-looper
 * handler and this activity. The refresh button repeats the same request.
 */
package com.welnotix.kdrlapp;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.async.ReportFetchTask;
import app.net.SessionData;
import app.net.NetworkChecker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ViewReportsActivity extends AppCompatActivity {

    public static final int DEFAULT_REQUEST_CODE = 0;
    public TextView loadingTitle;

    /**
     * Built non-cancelable around the loading layout with the title "Loading..."; nothing in this
     * class shows or dismisses it.
     */
    public AlertDialog loadingDialog;
    public TextView userFullname;
    public CircleImageView userAvatar;

    public TableLayout reportTable;
    public CircleImageView refreshButton;

    @Override
    public void onBackPressed() {
        // Finishes directly; the up arrow routes here too.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_reports);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        final View loadingView = LayoutInflater.from(this).inflate(R.layout.loading_layout, null);
        ProgressBar progressBar = loadingView.findViewById(R.id.simpleProgressBar);
        loadingTitle = loadingView.findViewById(R.id.loading_title);
        loadingTitle.setText("Loading...");
        dialogBuilder.setView(loadingView);
        loadingDialog = dialogBuilder.create();

        userFullname = findViewById(R.id.user_fullname);
        userAvatar = findViewById(R.id.user_avatar);

        refreshButton = findViewById(R.id.list_refresh);

        SharedPreferences pref = getSharedPreferences("kdrlapp", Context.MODE_PRIVATE);
        // Fills the header from stored profile values, with the picture scaled to 80 by 80 pixels.
        // A failure to read or decode leaves the layout defaults in place.
        try {
            userFullname.setText(pref.getString("userFullnameKey", "Fullname Sample"));
            Bitmap scaled = Bitmap.createScaledBitmap(SessionData.decodeBitmap(pref.getString("userPicUrlKey", "User")), 80, 80, false);
            userAvatar.setImageBitmap(scaled);
        } catch (Exception ignored) {
        }

        reportTable = findViewById(R.id.vr_tableLayout);
        // removeAllViews drops any rows the layout itself declares, so after onCreate the table
        // holds exactly one header and one placeholder row.
        reportTable.removeAllViews();
        addTableHeader();
        addEmptyRow();

        // The listener is set before the network check below, so the refresh button still works
        // when the first fetch is skipped for lack of network.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkChecker.isNetworkAvailable(ViewReportsActivity.this)) {
                    Toast.makeText(getApplicationContext(), "Internet connection not found.", Toast.LENGTH_SHORT).show();
                    return;
                }

                fetchReports(
                    SessionData.userName,
                    SessionData.password,
                    SessionData.userId,
                    SessionData.pin,
                    "REP"
                );
            }
        });

        // When offline, onCreate returns here, and the table keeps its placeholder row until
        // refresh is pressed with a connection.
        if (!NetworkChecker.isNetworkAvailable(this)) {
            Toast.makeText(getApplicationContext(), "Internet connection not found.", Toast.LENGTH_SHORT).show();
            return;
        }

        fetchReports(
            SessionData.userName,
            SessionData.password,
            SessionData.userId,
            SessionData.pin,
            "REP"
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // <editor-fold defaultstate="collapsed" desc="Reporting API">
    public final void fetchReports(String userName, String password, String userId, String pin, String message) {
        // Each fetch creates a new single-thread executor, shut down once its task is done. The
        // handler on the main looper lets ReportFetchTask update the UI thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        // Arguments pass straight through in the same order as this method's parameters, with
        // message last.
        executor.execute(new ReportFetchTask(ViewReportsActivity.this, handler, userName, password, userId, pin, message));
        executor.shutdown();
    }

    public final void addTableHeader() {
        // Inflated with a null root and without attaching, so addView gives the row the table's
        // default layout params.
        View tr = LayoutInflater.from(this).inflate(R.layout.vr_table_header_item, null, false);
        reportTable.addView(tr);
    }

    public final void addEmptyRow() {
        // Placeholder row from vr_table_no_item; onCreate adds it right after the header.
        View tr = LayoutInflater.from(this).inflate(R.layout.vr_table_no_item, null, false);
        reportTable.addView(tr);
    }

    // </editor-fold>
}
