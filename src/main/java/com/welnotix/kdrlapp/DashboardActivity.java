/*
 * Home screen reached after sign-in. Five icons each start another activity, and only the reports
 * icon checks the network first. The header name and avatar are reloaded from the "kdrlapp"
 * preferences in onStart rather than onCreate, so a change saved while another screen was on top
 * shows when the user returns. The back button does not leave directly; it opens a confirmation
 * dialog.
 */
package com.welnotix.kdrlapp;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.async.DismissClickListener;
import app.async.ExitClickListener;
import app.net.NetworkChecker;
import app.net.SessionData;

import de.hdodenhof.circleimageview.CircleImageView;

public class DashboardActivity extends AppCompatActivity {

    public ImageView balanceTransferIcon, mobileRechargeIcon, checkBalanceIcon, viewReportsIcon, settingsIcon;
    public TextView fullnameView;
    public CircleImageView avatarView;

    @Override
    public void onBackPressed() {

        // setCancelable(false) below means tapping outside the dialog or pressing back does not
        // close it, so the user must choose Yes or No. Each choice is handled by a listener that
        // receives this activity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Alert!");
        alertDialog.setMessage("Are you want to close APP?");
        alertDialog.setCancelable(false);

        ExitClickListener exitListener = new ExitClickListener(this);
        alertDialog.setPositiveButton("Yes", exitListener);
        DismissClickListener dismissListener = new DismissClickListener(this);
        alertDialog.setNegativeButton("No", dismissListener);
        alertDialog.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        settingsIcon = findViewById(R.id.img_settings);
        balanceTransferIcon = findViewById(R.id.img_balance_transfer);
        mobileRechargeIcon = findViewById(R.id.img_mobile_recharge);
        checkBalanceIcon = findViewById(R.id.img_check_balance);
        viewReportsIcon = findViewById(R.id.img_view_reports);

        fullnameView = findViewById(R.id.user_fullname);
        avatarView = findViewById(R.id.user_avatar);

        settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardActivity.this, SettingsActivity.class));
            }
        });

        balanceTransferIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardActivity.this, BalanceTransferActivity.class));
            }
        });

        mobileRechargeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardActivity.this, MobileRechargeActivity.class));
            }
        });

        checkBalanceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardActivity.this, CheckBalanceActivity.class));
            }
        });

        viewReportsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this icon checks connectivity; the other icons open their screens even when
                // offline.
                if(!NetworkChecker.isNetworkAvailable(DashboardActivity.this)){
                    Toast.makeText(getApplicationContext(), "Internet connection not found.", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(DashboardActivity.this, ViewReportsActivity.class));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the header is refreshed each time the dashboard becomes visible
        // again.
        SharedPreferences preferences = getSharedPreferences("kdrlapp", Context.MODE_PRIVATE);

        // As on the balance screen, an exception at any step skips the rest and is swallowed,
        // leaving the header as it was.
        try {
            String fullname = preferences.getString("userFullnameKey", "Fullname KDRL");
            fullnameView.setText(fullname);

            String imageStr = preferences.getString("userPicUrlKey", "User");
            Bitmap bitmap = SessionData.decodeBitmap(imageStr);
            // Scales to 80 by 80 pixels without filtering, the same size the balance screen uses.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 80, 80, false);
            avatarView.setImageBitmap(scaled);

        } catch (Exception ignored) {
        }

    }
}
