/*
 * Sign-in screen. onCreate opens the preferences, registers a connectivity receiver, builds a
 * loading dialog, hides the action bar and wires the password toggle, the mobile-number watcher
 * and the login button. A click checks that the mobile number is non-empty, starts with "01" and
 * is exactly 11 characters long, then that the password is non-empty; it then calls startLogin,
 * which runs a LoginRequestTask on a background thread with a Handler bound to the main looper.
 * The static loginButton lets updateLoginButton change the button without an activity instance.
 * onDestroy unregisters the receiver.
 */
package com.welnotix.kdrlapp;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import app.async.LoginDismissListener;
import app.async.LoginExitListener;
import app.async.LoginRequestTask;
import app.net.ConnectivityReceiver;
import app.net.SessionData;

import com.google.android.material.textfield.TextInputLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoginActivity extends AppCompatActivity {

    /**
     * Static so that updateLoginButton can reach it; it holds the button of the most recently
     * created LoginActivity.
     */
    public static AppCompatButton loginButton;
    public EditText mobileInput, passwordInput;
    public TextInputLayout inputLayout;
    public AppCompatCheckBox rememberMeBox;
    /**
     * True while the password is shown as plain text. The end-icon listener flips it, and the
     * delayed runnable resets it.
     */
    public boolean passwordVisible = false;
    public TextView loadingTitle;
    public AlertDialog loadingDialog;
    /**
     * Opened in onCreate on the same "kdrlapp" file that the other screens read.
     */
    public SharedPreferences preferences;
    public BroadcastReceiver connectivityReceiver;

    @Override
    public void onBackPressed() {
        // The same non-cancelable Yes/No close prompt as the dashboard, but with listeners built
        // for this activity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Alert!");
        alertDialog.setMessage("Are you want to close APP?");
        alertDialog.setCancelable(false);

        LoginExitListener exitListener = new LoginExitListener(this);
        alertDialog.setPositiveButton("Yes", exitListener);
        LoginDismissListener dismissListener = new LoginDismissListener(this);
        alertDialog.setNegativeButton("No", dismissListener);
        alertDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        preferences = getSharedPreferences("kdrlapp", Context.MODE_PRIVATE);

        // The receiver is registered once, under the first check that passes.
        connectivityReceiver = new ConnectivityReceiver();
        // On versions below M neither branch runs and no receiver is registered; onDestroy's catch
        // then absorbs the exception from unregisterReceiver.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            IntentFilter intentFilter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityReceiver, intentFilter);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // only for Marshmallow and newer versions
            registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }


        // Non-cancelable loading dialog with a custom view
        AlertDialog.Builder loadingAlert = new AlertDialog.Builder(this);
        loadingAlert.setCancelable(false);
        View customView = LayoutInflater.from(this).inflate(R.layout.loading_layout, null);
        ProgressBar simpleProgressBar = customView.findViewById(R.id.simpleProgressBar);
        loadingTitle = customView.findViewById(R.id.loading_title);
        // This screen labels its loading dialog "Checking..." instead of "Requesting...".
        loadingTitle.setText("Checking...");
        loadingAlert.setView(customView);
        loadingDialog = loadingAlert.create();

        loginButton = findViewById(R.id.btn_sign_in);
        mobileInput = findViewById(R.id.edt_mobile);
        inputLayout = findViewById(R.id.layoutTextInput);
        rememberMeBox = findViewById(R.id.remember_me);
        passwordInput = findViewById(R.id.edt_password);
        TextView proNameView = findViewById(R.id.pro_name);

        // Hide the action bar
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is null when the theme has no action bar, so the guard avoids a
        // NullPointerException.
        if (actionBar != null) {
            actionBar.hide();
        }

        inputLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles visibility; when shown, a main-thread runnable re-masks the password
                // after 4000 ms and clears the flag.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    // Replaces the input type with plain text and removes the masking. The hide
                    // paths restore only the transformation method, so afterwards the input type
                    // stays TYPE_CLASS_TEXT.
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    passwordInput.setTransformationMethod(null);
                    Handler handler = new Handler(Looper.getMainLooper());
                    Runnable hidePassword = new Runnable() {
                        @Override
                        public void run() {
                            passwordVisible = false;
                            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                    };
                    // Reads SessionData so the class is initialised
                    String userId = SessionData.userId;
                    // The handler is bound to the main looper, so the runnable runs on the UI
                    // thread that owns the password field.
                    handler.postDelayed(hidePassword, 4000);
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor after the last character and refocuses the field, so typing
                // continues at the end after the view changes.
                passwordInput.setSelection(passwordInput.getText().length());
                passwordInput.requestFocus(); //request focus
            }
        });

        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){

            }

            @Override
            public void afterTextChanged(Editable s){

                String num = s.toString();
                // Live hint: once more than two characters are typed and the text does not begin
                // with "01", the error appears. For example, "012" is accepted and "021" is
                // flagged, while "0" or "02" is not checked yet.
                if(s.length() > 2 && !num.startsWith("01")){
                    mobileInput.setError("invalid");
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Each failed check sets an error or a toast and stops the click; the password is
                // checked only after the mobile number passes.
                if(TextUtils.isEmpty(mobileInput.getText().toString())){
                    Toast.makeText(getApplicationContext(), "Failed! Username is required.", Toast.LENGTH_LONG).show();
                    mobileInput.setError("required");
                    return;
                }

                if(!mobileInput.getText().toString().startsWith("01")){
                    mobileInput.setError("invalid");
                    Toast.makeText(getApplicationContext(), "Please type valid mobile number.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Needs exactly 11 characters including the "01" prefix. For example,
                // "01712345678" passes, and "0171234567" (10 characters) passes the prefix check
                // but fails here.
                if(mobileInput.getText().length() != 11){
                    mobileInput.setError("invalid");
                    Toast.makeText(getApplicationContext(), "Please type 11 digit mobile number.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(TextUtils.isEmpty(passwordInput.getText().toString())){
                    Toast.makeText(getApplicationContext(), "Failed! Password is required.", Toast.LENGTH_LONG).show();
                    passwordInput.setError("required");
                    return;
                }

            // The token "LOGIN" is passed through unchanged to the request task.
            startLogin(mobileInput.getText().toString(), passwordInput.getText().toString(), "LOGIN");

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // If no receiver was registered, or it was already unregistered, this throws
            // IllegalArgumentException, which is caught and printed so that teardown continues.
            unregisterReceiver(connectivityReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * true shows "Login" and enables the button; false shows "Offline" and disables it. Needs
     * onCreate to have set loginButton, or the call throws NullPointerException, and it must run
     * on the main thread because it changes a view.
     */
    public static void updateLoginButton(boolean status){
        if(status){
            loginButton.setText("Login");
            loginButton.setEnabled(true);
        }else{
            loginButton.setText("Offline");
            loginButton.setEnabled(false);
        }
    }

    public void startLogin(String username, String password, String token){

        // Each call creates a new single-thread executor, shut down once its task is done; results
        // return through a handler bound to the main looper.
        ExecutorService service = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        // The task receives this activity, the main-thread handler, the credentials and the token
        // exactly as passed in.
        service.execute(new LoginRequestTask(LoginActivity.this, handler, username, password, token));
        // shutdown accepts no further tasks but lets the login request finish, after which the
        // executor's thread stops.
        service.shutdown();
    }

}
