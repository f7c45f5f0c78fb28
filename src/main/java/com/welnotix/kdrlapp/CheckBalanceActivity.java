/*
 * Screen where the signed-in user re-enters their PIN to request a balance lookup. onCreate binds
 * the views and builds a loading dialog. It fills the header name and avatar from the "kdrlapp"
 * preferences and attaches the listeners. A click on the check button must pass a network check, a
 * non-empty check and a PIN match against SessionData before the session credentials go to a
 * CheckBalanceRequestTask on a background thread, together with a Handler for the main thread. The
 * cancel button, the back button and the up arrow all end the activity.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.async.CheckBalanceRequestTask;
import app.net.NetworkChecker;
import app.net.SessionData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CheckBalanceActivity extends AppCompatActivity {

    public EditText pinInput;
    public AppCompatButton checkBalanceButton;
    public AppCompatButton cancelButton;
    public TextView fullnameView, loadingTitle;
    public CircleImageView avatarView;
    /**
     * The dialog and its title view are only built in this class and never shown here; they are
     * public, so code holding a reference to this activity can reach them.
     */
    public AlertDialog loadingDialog;

    @Override
    public void onBackPressed() {
        // Finishes directly rather than running the default back handling; the cancel button and
        // the up arrow call this method too.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_balance);

        pinInput = findViewById(R.id.edt_cb_pin);
        checkBalanceButton = findViewById(R.id.btn_check_balance);
        cancelButton = findViewById(R.id.btn_cb_cancel);

        // Assumes the theme supplies an action bar; if it does not, getSupportActionBar returns
        // null and this line throws.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Non-cancelable loading dialog with a custom view
        AlertDialog.Builder loadingAlert = new AlertDialog.Builder(this);
        loadingAlert.setCancelable(false);
        View customView = LayoutInflater.from(this).inflate(R.layout.loading_layout, null);
        ProgressBar simpleProgressBar = customView.findViewById(R.id.simpleProgressBar);
        loadingTitle = customView.findViewById(R.id.loading_title);
        loadingTitle.setText("Requesting...");
        loadingAlert.setView(customView);
        loadingDialog = loadingAlert.create();

        fullnameView = findViewById(R.id.user_fullname);
        avatarView = findViewById(R.id.user_avatar);

        SharedPreferences preferences = getSharedPreferences("kdrlapp", Context.MODE_PRIVATE);

        // An exception at any step skips the remaining steps and is swallowed, so the header keeps
        // whatever it already shows; for example, a failure while decoding the picture leaves the
        // default avatar in place.
        try {
            String fullname = preferences.getString("userFullnameKey", "Fullname KDRL");
            fullnameView.setText(fullname);

            // With no stored picture, the string "User" is handed to decodeBitmap, and any
            // exception from decoding or scaling ends up in the catch below.
            String imageStr = preferences.getString("userPicUrlKey", "User");
            Bitmap bitmap = SessionData.decodeBitmap(imageStr);
            // Forces the avatar to 80 by 80 pixels without filtering, whatever the source's aspect
            // ratio.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 80, 80, false);
            avatarView.setImageBitmap(scaled);

        } catch (Exception ignored) {
        }

        pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){

            }

            @Override
            public void afterTextChanged(Editable s){
                String num = s.toString();
                // Clears the field when its whole text is a single "0", so a PIN cannot be typed
                // with a leading zero; "10" is kept. The clear fires this watcher again with empty
                // text, which passes through unchanged.
                if(num.length() == 1 && num.startsWith("0")){
                    s.clear();
                }
            }
        });

        checkBalanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order (network, non-empty, PIN match), and the first failure
                // shows a toast and stops the click.
                if(!NetworkChecker.isNetworkAvailable(CheckBalanceActivity.this)){
                    Toast.makeText(getApplicationContext(), "Internet connection not found.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(TextUtils.isEmpty(pinInput.getText().toString())){
                    Toast.makeText(getApplicationContext(), "Pleas type PIN", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Exact string comparison with the PIN held in SessionData, so "1234 " with a
                // trailing space does not match "1234".
                if(!pinInput.getText().toString().equals(SessionData.pin)){
                    Toast.makeText(getApplicationContext(), "Warning! Invalid PIN", Toast.LENGTH_SHORT).show();
                    pinInput.setError("Invalid PIN");
                    return;
                }

                // A new single-thread executor is created on every accepted click and shut down
                // once its task is done, so repeated taps start separate requests; the handler lets
                // the task post results back to the main thread.
                ExecutorService service = Executors.newSingleThreadExecutor();
                Handler handler = new Handler(Looper.getMainLooper());

                // The task receives this activity, the main-thread handler, the SessionData
                // credentials and the token "BAL".
                service.execute(new CheckBalanceRequestTask(CheckBalanceActivity.this, handler, SessionData.userName, SessionData.password, SessionData.userId, SessionData.pin, "BAL"));
                // shutdown lets the task already submitted run to the end but accepts no new
                // tasks, so the executor's thread stops once the request returns.
                service.shutdown();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow, enabled in onCreate, behaves like the back
            // button.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                // Any other item goes to the superclass, and its result is returned unchanged.
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the up-arrow selection as handled.
        return true;
    }
}
