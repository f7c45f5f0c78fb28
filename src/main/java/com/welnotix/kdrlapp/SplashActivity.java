/*
 * Decides where the app goes after a one-second splash. When the four stored credentials are all
 * non-empty, they are copied into SessionData and the dashboard task is posted; otherwise the
 * login task is posted.
 */
package com.welnotix.kdrlapp;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import app.async.SplashToDashboardTask;
import app.async.SplashToLoginTask;
import app.net.SessionData;

@SuppressWarnings("all")
public class SplashActivity extends AppCompatActivity {

    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        preferences = getSharedPreferences("kdrlapp", Context.MODE_PRIVATE);

        // Hides the action bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        Window w = getWindow();
        // Lets the layout draw under the system bars and makes the navigation bar transparent.
        w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        w.setNavigationBarColor(Color.TRANSPARENT);

        try {
            String uN = preferences.getString("userNameKey", "");
            String uP = preferences.getString("userPassKey", "");
            String uI = preferences.getString("userIdKey", "");
            String uT = preferences.getString("userPinKey", "");

            // All four values must be present: a single empty value, such as a saved user with no
            // PIN, sends the user to login. SessionData is filled before the 1000 ms delay starts.
            if (!TextUtils.isEmpty(uN) && !TextUtils.isEmpty(uP) && !TextUtils.isEmpty(uI) && !TextUtils.isEmpty(uT)) {

                SessionData.userName = uN;
                SessionData.password = uP;
                SessionData.userId = uI;
                SessionData.pin = uT;
                new Handler(Looper.getMainLooper()).postDelayed(new SplashToDashboardTask(this), 1000);
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new SplashToLoginTask(this), 1000);
            }

        } catch (Exception e) {
            // Any exception while reading preferences also falls back to the login task after the
            // same delay.
            new Handler(Looper.getMainLooper()).postDelayed(new SplashToLoginTask(this), 1000);
        }
    }

}
