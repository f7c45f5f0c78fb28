/*
 * Settings screen where each of four text entries starts its own change screen, while the header
 * shows the user's name and avatar read from the private "kdrlapp" preferences. Back and the
 * action bar's up arrow both just finish this screen. The header is filled in onStart rather than
 * onCreate, which relies on the views found in onCreate, since onCreate always runs before the
 * first onStart.
 */
package com.welnotix.kdrlapp;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.net.SessionData;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Settings screen that opens the screens for changing the name, password, picture and PIN.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Found once in onCreate; onStart writes into the two header views on every start.
     */
    public TextView changeNameEntry, changePasswordEntry, changePictureEntry, changePinEntry;
    public TextView fullnameView;
    public CircleImageView avatarView;

    @Override
    public void onBackPressed() {
        // Finishes straight away, with no confirmation dialog.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives here as android.R.id.home and is routed through
        // onBackPressed, so both close the screen the same way.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        changeNameEntry = findViewById(R.id.txt_change_name);
        changePasswordEntry = findViewById(R.id.txt_change_password);
        changePictureEntry = findViewById(R.id.txt_change_picture);
        changePinEntry = findViewById(R.id.txt_change_pin);

        fullnameView = findViewById(R.id.user_fullname);
        avatarView = findViewById(R.id.user_avatar);

        changeNameEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, ChangeNameActivity.class));
            }
        });

        changePasswordEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, ChangePasswordActivity.class));
            }
        });

        changePictureEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, ChangePictureActivity.class));
            }
        });

        changePinEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, ChangePinActivity.class));
            }
        });
    }

    /**
     * Name and avatar are reloaded on every start, so a change made on one of the opened screens
     * shows after returning.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Same preferences file the name and picture changes are written to; a missing key falls
        // back to the defaults given below.
        SharedPreferences preferences = getSharedPreferences("kdrlapp", Context.MODE_PRIVATE);

        try {
            fullnameView.setText(preferences.getString("userFullnameKey", "Fullname KDRL"));

            // The stored string is decoded and the bitmap scaled to 80 by 80 without filtering;
            // any exception from either call is swallowed below, leaving the avatar as it was
            // while the name already set stays.
            Bitmap bitmap = SessionData.decodeBitmap(preferences.getString("userPicUrlKey", "User"));
            avatarView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 80, 80, false));
        } catch (Exception ignored) {
        }
    }
}
