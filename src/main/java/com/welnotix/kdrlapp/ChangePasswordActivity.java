/*
 * Lets a signed-in user change their password. onCreate fills the header with the name and picture
 * stored in the "kdrlapp" preferences, wires an end-icon reveal toggle to each of the three
 * password fields, and adds watchers that mark the new and confirm fields while typing. A tap on
 * the change button runs a chain of checks against the fields and the in-memory SessionData
 * values. Only when every check passes is a ChangePasswordRequestTask started on a background
 * thread, given a main-looper Handler and the new password. The cancel button, the Up arrow and
 * Back all finish the activity.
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
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.async.ChangePasswordRequestTask;
import app.net.NetworkChecker;
import app.net.SessionData;

import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class ChangePasswordActivity extends AppCompatActivity {
    public EditText currentPassField, newPassField, confirmPassField;
    public TextInputLayout currentPassLayout,newPassLayout,confirmPassLayout;
    /**
     * Whether each field is currently shown in plain text; an end-icon tap flips its flag and the
     * four-second timer sets it back to false.
     */
    public boolean isNewPassVisible=false;
    public boolean isCurrentPassVisible=false;
    public boolean isConfirmPassVisible=false;
    public AppCompatButton changePassButton,cancelButton;
    /**
     * Built in onCreate as a non-cancelable dialog around the loading layout but not shown there;
     * being public lets code holding this activity show or dismiss it.
     */
    public AlertDialog loadingDialog;
    public TextView fullnameView;
    public CircleImageView avatarView;
    public TextView loadingTitle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Shows the Up arrow in the action bar; its tap reaches onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AlertDialog.Builder loadingDialogBuilder = new AlertDialog.Builder(this);
        // Non-cancelable, so Back and taps outside do not dismiss the dialog; it has to be
        // dismissed from code.
        loadingDialogBuilder.setCancelable(false);
        View customDialog = LayoutInflater.from(ChangePasswordActivity.this).inflate(R.layout.loading_layout, null);
        final ProgressBar progressBar = customDialog.findViewById(R.id.simpleProgressBar);
        loadingTitle = customDialog.findViewById(R.id.loading_title);
        loadingTitle.setText("Requesting...");
        loadingDialogBuilder.setView(customDialog);
        loadingDialog=loadingDialogBuilder.create();
        currentPassLayout=findViewById(R.id.layout_cr_pass);
        newPassLayout=findViewById(R.id.layout_nw_pass);
        confirmPassLayout=findViewById(R.id.layout_cn_nw_pass);
        changePassButton=findViewById(R.id.btn_change_pass);
        cancelButton=findViewById(R.id.btn_cpass_cancel);

        currentPassField=findViewById(R.id.edt_cr_change_pass);
        newPassField=findViewById(R.id.edt_nw_change_pass);
        confirmPassField=findViewById(R.id.edt_cnf_nw_change_pin);

        fullnameView=findViewById(R.id.user_fullname);
        avatarView=findViewById(R.id.user_avatar);

        // Same preferences file and keys as the other screens; ChangePictureActivity writes the
        // Base64 picture under "userPicUrlKey".
        SharedPreferences preferences= getSharedPreferences("kdrlapp",Context.MODE_PRIVATE);
        // Any exception in reading or scaling the header data is ignored: steps already done keep
        // their effect and the rest are skipped, so a failed decode can leave the layout's avatar
        // while the name is already set.
        try {

            fullnameView.setText(preferences.getString("userFullnameKey","Fullname KDRL"));
            Bitmap decodedImage = SessionData.decodeBitmap(preferences.getString("userPicUrlKey","User"));
            // Scaled to 80 by 80 pixels without filtering, whatever the stored image's shape; a
            // 180 by 180 stored picture is shrunk to 80 by 80.
            Bitmap imageBitmap = Bitmap.createScaledBitmap(decodedImage, 80, 80, false);
            avatarView.setImageBitmap(imageBitmap);
        }catch (Exception e){}

        // Each end icon reveals its password for four seconds, then masks it again.
        currentPassLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCurrentPassVisible = !isCurrentPassVisible;
                if (isCurrentPassVisible) {
                    // Switching to plain text input and dropping the transformation shows the
                    // typed characters; the timer and the else branch put back only the
                    // transformation method.
                    currentPassField.setInputType(InputType.TYPE_CLASS_TEXT);
                    currentPassField.setTransformationMethod(null);
                    // The timer masks the field and clears the flag, also when the user has masked
                    // it by hand within the four seconds.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            isCurrentPassVisible = false;
                            currentPassField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                    }, 4000);
                }else {
                    currentPassField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation may reset the cursor, so it is placed at the end of
                // the text again and the field keeps focus.
                currentPassField.setSelection(currentPassField.getText().toString().length());
                currentPassField.requestFocus();
            }
        });
        newPassLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNewPassVisible = !isNewPassVisible;
                if (isNewPassVisible) {
                    newPassField.setInputType(InputType.TYPE_CLASS_TEXT);
                    newPassField.setTransformationMethod(null);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            isNewPassVisible = false;
                            newPassField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                    }, 4000);
                }else {
                    newPassField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                newPassField.setSelection(newPassField.getText().length());
                newPassField.requestFocus();
            }
        });
        confirmPassLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isConfirmPassVisible = !isConfirmPassVisible;
                if (isConfirmPassVisible) {
                    confirmPassField.setInputType(InputType.TYPE_CLASS_TEXT);
                    confirmPassField.setTransformationMethod(null);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            isConfirmPassVisible = false;
                            confirmPassField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                    }, 4000);
                }else {
                    confirmPassField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                confirmPassField.setSelection(confirmPassField.getText().length());
                confirmPassField.requestFocus();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        changePassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Checks run in order and only the first failing one shows a toast, so one tap
                // reports one problem: network, then the current password (present, at least 8
                // characters, equal to SessionData.password), then the new password's format and
                // length, then the confirmation.
                if (!NetworkChecker.isNetworkAvailable(ChangePasswordActivity.this)) {
                    Toast.makeText(getApplicationContext(), "Internet connection not found.", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(currentPassField.getText().toString())){
                    Toast.makeText(getApplicationContext(), "Current Password is required", Toast.LENGTH_SHORT).show();

                }else if (currentPassField.getText().toString().length()<8) {
                    Toast.makeText(getApplicationContext(), "Current Password Should be 8 digit", Toast.LENGTH_SHORT).show();

                }else if (!currentPassField.getText().toString().equals(SessionData.password)){
                    Toast.makeText(getApplicationContext(), "Warning! Incorrect Password", Toast.LENGTH_SHORT).show();
                    currentPassField.setError("Incorrect");

                }else if (!Pattern.matches("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[#?!@$%^&*-]).{8,}$",newPassField.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Password format not satisfied", Toast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(newPassField.getText().toString()) || newPassField.getText().toString().length()<8) {
                    Toast.makeText(getApplicationContext(), "Min 8 characters (Min 1 upper, 1 lower, 1 number and 1 special character)", Toast.LENGTH_SHORT).show();
                    newPassField.setError("Invalid");
                }else if (!newPassField.getText().toString().equals(confirmPassField.getText().toString())){
                    Toast.makeText(getApplicationContext(), "Confirm Password Not Matched", Toast.LENGTH_SHORT).show();
                }else{
                    // The confirm text is the one sent; the previous check made it equal to the
                    // new password field.
                    String newPassword = confirmPassField.getText().toString();
                    // A new single-thread executor is created on every valid tap and shut down once
                    // its task is done.
                    ExecutorService service = Executors.newSingleThreadExecutor();
                    // A Handler on the main looper lets work running on the executor thread post
                    // back to the UI thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    // The task gets the session's user name, current password, user id and PIN
                    // from SessionData, the "PASS" marker and the new password.
                    service.execute(new ChangePasswordRequestTask(ChangePasswordActivity.this,handler,SessionData.userName,SessionData.password,SessionData.userId,SessionData.pin,"PASS",newPassword));
                    service.shutdown();
                }
            }
        });
        newPassField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the same pattern on every edit and marks the field while it does not
                // match; an edit that matches sets no new error.
                String PhoneNumber = s.toString();
                if (!Pattern.matches("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[#?!@$%^&*-]).{8,}$",PhoneNumber))
                    newPassField.setError("Error");
            }
        });
        confirmPassField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String PhoneNumber = s.toString();
                // Runs only when the confirm field changes, so editing the new password afterwards
                // does not re-check this match; the submit check still compares both.
                if (!PhoneNumber.equals(newPassField.getText().toString())){
                    confirmPassField.setError("not matched");
                }

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate arrives as android.R.id.home and is handled like Back;
        // other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishing directly is the whole Back behavior here, the same path the cancel button and
        // the Up arrow take.
        finish();
    }
}
