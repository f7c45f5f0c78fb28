/*
 * Lets the user change their four-digit PIN. onCreate fills the header from the "kdrlapp"
 * preferences, builds a non-cancelable loading dialog, then wires the buttons and two watchers. A
 * tap on the change button checks, in order, the network, the current PIN against SessionData.pin,
 * the new PIN's length and its confirmation, and shows a toast only for the first problem. When
 * all checks pass, a ChangePinRequestTask with the "PIN" marker runs on a single-thread executor
 * and gets a main-looper Handler. The cancel button, the Up arrow and Back all finish the
 * activity.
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

import app.async.ChangePinRequestTask;
import app.net.NetworkChecker;
import app.net.SessionData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChangePinActivity extends AppCompatActivity {
    public EditText currentPinField, newPinField, confirmPinField;
    public AppCompatButton changePinButton,cancelButton;
    /**
     * Public so code holding this activity can show or dismiss it; onCreate only builds it.
     */
    public AlertDialog loadingDialog;
    public TextView fullnameView;
    public CircleImageView avatarView;
    public TextView loadingTitle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AlertDialog.Builder loadingDialogBuilder = new AlertDialog.Builder(this);
        loadingDialogBuilder.setCancelable(false);
        View customDialog = LayoutInflater.from(ChangePinActivity.this).inflate(R.layout.loading_layout, null);
        final ProgressBar progressBar = customDialog.findViewById(R.id.simpleProgressBar);
        loadingTitle = customDialog.findViewById(R.id.loading_title);
        loadingTitle.setText("Requesting...");
        loadingDialogBuilder.setView(customDialog);
        loadingDialog=loadingDialogBuilder.create();
        fullnameView=findViewById(R.id.user_fullname);
        avatarView=findViewById(R.id.user_avatar);

        SharedPreferences preferences= getSharedPreferences("kdrlapp",Context.MODE_PRIVATE);
        try {

            fullnameView.setText(preferences.getString("userFullnameKey","Fullname KDRL"));
            Bitmap decodedImage = SessionData.decodeBitmap(preferences.getString("userPicUrlKey","User"));
            // An 80 by 80 copy goes to the header; a failure in this block skips the rest and
            // leaves the layout's defaults.
            Bitmap imageBitmap = Bitmap.createScaledBitmap(decodedImage, 80, 80, false);
            avatarView.setImageBitmap(imageBitmap);
        }catch (Exception e){}
        changePinButton=findViewById(R.id.btn_change_pin);
        cancelButton=findViewById(R.id.btn_cpin_cancel);
        currentPinField=findViewById(R.id.edt_cr_change_pin);
        newPinField=findViewById(R.id.edt_nw_change_pin);
        confirmPinField=findViewById(R.id.edt_cnf_nw_change_pin);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        changePinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (!NetworkChecker.isNetworkAvailable(ChangePinActivity.this)) {
                    Toast.makeText(getApplicationContext(), "Internet connection not found.", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(currentPinField.getText().toString())){
                    Toast.makeText(getApplicationContext(), "Current Pin is required", Toast.LENGTH_SHORT).show();

                }else if (currentPinField.getText().toString().length()!=4) {
                    Toast.makeText(getApplicationContext(), "Current Pin Must be 4 digit", Toast.LENGTH_SHORT).show();

                }else if (!currentPinField.getText().toString().equals(SessionData.pin)){
                    Toast.makeText(getApplicationContext(), "Warning! Incorrect PIN", Toast.LENGTH_SHORT).show();
                    currentPinField.setError("Incorrect PIN");

                }else if (TextUtils.isEmpty(newPinField.getText().toString()) || newPinField.getText().toString().length()!=4) {
                    Toast.makeText(getApplicationContext(), "New Pin Must be 4 digit", Toast.LENGTH_SHORT).show();
                }else if (!newPinField.getText().toString().equals(confirmPinField.getText().toString())){
                    Toast.makeText(getApplicationContext(), "Confirm Pin Not Matched", Toast.LENGTH_SHORT).show();
                }else{
                    // Taken from the confirm field, which the previous check made equal to the new
                    // PIN.
                    String newPin = confirmPinField.getText().toString();
                    // A fresh executor is created for each valid submit and shut down once its task
                    // is done.
                    ExecutorService service = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Sends the session's user name, password, user id and current PIN with the
                    // "PIN" marker and the new PIN.
                    service.execute(new ChangePinRequestTask(ChangePinActivity.this,handler,SessionData.userName,SessionData.password,SessionData.userId,SessionData.pin,"PIN",newPin));
                    service.shutdown();
                }
            }
        });
        newPinField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String PhoneNumber = s.toString();
                // A first character of "0" empties the field: typing "0" gives length 1 and is
                // cleared, while "10" is kept. clear() fires this watcher again with empty text,
                // which does not match, so there is no loop.
                if (PhoneNumber.length() == 1 && PhoneNumber.startsWith("0")) {
                    s.clear();
                    Toast.makeText(getApplicationContext(), "leading 0 not allowed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        confirmPinField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String PhoneNumber = s.toString();
                // Checked only when the confirm field changes, so later edits to the new PIN do
                // not refresh this marker; the submit check compares both again.
                if (!PhoneNumber.equals(newPinField.getText().toString())){
                    confirmPinField.setError("not matched");
                }

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow arrives as android.R.id.home and is handled the same as Back.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes without the superclass call, the path shared by the cancel button, the Up arrow
        // and Back.
        finish();
    }
}
