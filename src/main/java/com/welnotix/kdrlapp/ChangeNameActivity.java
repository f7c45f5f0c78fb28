/*
 * Screen for changing the displayed full name. Once a non-empty name and the session PIN are
 * entered, the name is written to the kdrlapp preferences under userFullnameKey and shown at once.
 * It reads the name and Base64 avatar from the same preferences keys as the transfer screen. The
 * code here sends nothing over the network.
 */
package com.welnotix.kdrlapp;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.net.SessionData;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChangeNameActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and used again by the change button to save the name.
     */
    public SharedPreferences preferences;
    public CircleImageView avatarView;
    public AppCompatButton changeButton, cancelButton;
    public TextView fullnameView;
    public EditText nameInput, pinInput;

    @Override
    public void onBackPressed() {
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        // Needs the theme to provide a support action bar, since getSupportActionBar returns null
        // otherwise.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        changeButton = ((AppCompatButton)findViewById(R.id.btn_change_name));
        cancelButton = ((AppCompatButton)findViewById(R.id.btn_cname_cancel));
        nameInput = ((EditText)findViewById(R.id.edt_cng_name));
        pinInput = ((EditText)findViewById(R.id.edt_cname_pin));
        fullnameView = ((TextView)findViewById(R.id.user_fullname));
        avatarView = ((CircleImageView)findViewById(R.id.user_avatar));
        preferences = getSharedPreferences("kdrlapp", MODE_PRIVATE);
        // Failures while loading the name or avatar are ignored, and the avatar keeps what the
        // layout shows.
        try {
            fullnameView.setText(preferences.getString("userFullnameKey", "Fullname Example"));
            Bitmap bitmap2 = SessionData.decodeBitmap(preferences.getString("userPicUrlKey", "User"));
            Bitmap bitmap = Bitmap.createScaledBitmap(bitmap2, 80, 80, false);
            avatarView.setImageBitmap(bitmap);
        }catch (Exception ex){

        }

        // Clears the PIN field when its only character is 0, the same rule as on the transfer
        // screen.
        pinInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1 && s.toString().startsWith("0")) {
                    s.clear();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View it) {
                ChangeNameActivity.this.onBackPressed();
            }
        });
        changeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View it) {
                // The checks run in order: name present, PIN present, PIN equal to
                // SessionData.pin. The first failure shows a toast and stops.
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Name is required!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pinInput.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "PIN is required!", Toast.LENGTH_SHORT).show();
                } else if (!pinInput.getText().toString().equals(SessionData.pin)) {
                    Toast.makeText(getApplicationContext(), "Warning! Incorrect PIN", Toast.LENGTH_SHORT).show();
                    pinInput.setError("Incorrect PIN");
                } else {
                    String newName = nameInput.getText().toString();

                    // commit writes synchronously, before the header text changes to the new name.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("userFullnameKey", newName);
                    editor.commit();
                    fullnameView.setText(newName);

                    // Clearing both inputs after success leaves the PIN field empty for the next
                    // change.
                    nameInput.setText("");
                    pinInput.setText("");
                    Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
