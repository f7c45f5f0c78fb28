/*
 * Screen for sending a balance transfer. It shows the stored user name and avatar and takes a
 * mobile number, an amount and a PIN. Clicking transfer checks them, and a valid request goes to a
 * BalanceTransferRequestTask on a background executor, along with this activity and a main-looper
 * handler. Watchers on the inputs only flag or clear obvious mistakes as the user types. The full
 * checks run in order on click and stop at the first failure.
 */
package com.welnotix.kdrlapp;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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

import app.async.BalanceTransferRequestTask;
import app.net.NetworkChecker;
import app.net.SessionData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BalanceTransferActivity extends AppCompatActivity {

    public EditText accountInput, amountInput, pinInput;
    /**
     * Non-cancelable dialog built in onCreate from the loading layout, with its title set to
     * Requesting...
     */
    public AlertDialog loadingDialog;
    public AppCompatButton transferButton, cancelButton;
    public CircleImageView avatarView;
    public TextView fullnameView, loadingTitle;
    /**
     * Back, the toolbar up arrow and Cancel all end up here and just finish this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The action bar home (up) button goes back; any other item goes to the superclass.
     */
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
        setContentView(R.layout.activity_balance_transfer);
        // Needs the theme to provide a support action bar, since getSupportActionBar returns null
        // otherwise.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        fullnameView = ((TextView)findViewById(R.id.user_fullname));
        avatarView = ((CircleImageView)findViewById(R.id.user_avatar));
        // Name and avatar come from the kdrlapp preferences; the avatar is stored as Base64 text
        // under userPicUrlKey.
        SharedPreferences prefs = this.getSharedPreferences("kdrlapp", MODE_PRIVATE);
        // Any failure is swallowed, such as a missing or undecodable image, which makes
        // decodeBitmap return null and the scaling throw. The name may already be set by then, and
        // the avatar keeps what the layout shows.
        try {
            ((TextView)fullnameView).setText(prefs.getString("userFullnameKey", "Fullname Example"));
            Bitmap bitmap2 = SessionData.decodeBitmap(prefs.getString("userPicUrlKey", "User"));
            // Scaled to 80 by 80 pixels without filtering.
            Bitmap bitmap = Bitmap.createScaledBitmap(bitmap2, 80, 80, false);
            ((CircleImageView)avatarView).setImageBitmap(bitmap);
        }catch (Exception ex){

        }

        View loadingView = LayoutInflater.from(this).inflate(R.layout.loading_layout, null);
        ProgressBar progressBar = (ProgressBar)loadingView.findViewById(R.id.simpleProgressBar);
        loadingTitle = ((TextView)loadingView.findViewById(R.id.loading_title));
        ((TextView)loadingTitle).setText("Requesting...");

        dialogBuilder.setView(loadingView);
        AlertDialog dialog = dialogBuilder.create();
        loadingDialog = dialog;
        transferButton = ((AppCompatButton) findViewById(R.id.btn_balance_transfer));
        accountInput = ((EditText)findViewById(R.id.edt_bt_account));
        amountInput = ((EditText)findViewById(R.id.edt_bt_amount));
        pinInput = ((EditText)findViewById(R.id.edt_bt_pin));
        cancelButton = ((AppCompatButton) findViewById(R.id.btn_bt_cancel));

        // Clearing the transformation method shows the amount as plain text, undoing any masking
        // set on the field.
        amountInput.setTransformationMethod(null);

        accountInput.addTextChangedListener( new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Flags the number once it has more than two characters and does not start with
                // 01. Example: 012 passes, 021 is flagged, and 0 or 02 are not checked yet.
                if (s.length() > 2 && !(s.toString().startsWith("01"))) {
                    accountInput.setError("invalid");
                }

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        amountInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Clears the field when its only character is 0, so the amount cannot begin with
                // zero. A 0 typed after another digit, as in 50, is kept.
                if (s.toString().length() == 1 && s.toString().startsWith("0")) {
                    s.clear();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });


        // Same leading-zero rule as the amount field: a lone 0 is cleared.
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


        transferButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View it) {
                // The checks run in this order and stop at the first failure: network, empty
                // number, 01 prefix, length 11, empty amount, then the amount range and the PIN
                // below.
                if (!NetworkChecker.isNetworkAvailable(BalanceTransferActivity.this)) {
                    Toast.makeText(BalanceTransferActivity.this.getApplicationContext(), "Internet connection not found.", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(BalanceTransferActivity.this.accountInput.getText().toString())) {
                    Toast.makeText(BalanceTransferActivity.this.getApplicationContext(), "Please type mobile number.", Toast.LENGTH_SHORT).show();
                } else if (!BalanceTransferActivity.this.accountInput.getText().toString().startsWith("01")) {
                    BalanceTransferActivity.this.accountInput.setError("invalid");
                    Toast.makeText(BalanceTransferActivity.this.getApplicationContext(), "Please type valid mobile number.", Toast.LENGTH_SHORT).show();
                } else if (BalanceTransferActivity.this.accountInput.getText().length() != 11) {
                    BalanceTransferActivity.this.accountInput.setError("invalid");
                    Toast.makeText(BalanceTransferActivity.this.getApplicationContext(), "Please type 11 digit mobile number.", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(BalanceTransferActivity.this.amountInput.getText().toString())) {
                    Toast.makeText(BalanceTransferActivity.this.getApplicationContext(), "Pleas type amount", Toast.LENGTH_SHORT).show();
                } else {
                    int trAmount;
                    try {
                        // A non-numeric amount, or one too large for an int, becomes 0 and so
                        // fails the range check.
                        trAmount = Integer.valueOf(BalanceTransferActivity.this.amountInput.getText().toString());
                    } catch (NumberFormatException e) {
                        trAmount = 0;
                    }
                    // Accepts 500 to 10000 inclusive: 499 fails, 500 and 10000 pass, 10001 fails.
                    boolean inRange = (trAmount > 499 && trAmount < 10001);

                    if (!inRange) {
                        Toast.makeText(BalanceTransferActivity.this.getApplicationContext(), "Amount should be between 500 to 10000", Toast.LENGTH_SHORT).show();
                        BalanceTransferActivity.this.amountInput.setError("Invalid Amount");
                    } else if (TextUtils.isEmpty(BalanceTransferActivity.this.pinInput.getText().toString())) {
                        Toast.makeText(BalanceTransferActivity.this.getApplicationContext(), "Pleas type PIN", Toast.LENGTH_SHORT).show();
                    } else if (!BalanceTransferActivity.this.pinInput.getText().toString().equals(SessionData.pin)) {
                        Toast.makeText(BalanceTransferActivity.this.getApplicationContext(), "Warning! Invalid PIN", Toast.LENGTH_SHORT).show();
                        BalanceTransferActivity.this.pinInput.setError("Invalid PIN");
                    } else {
                        String mobileNo = BalanceTransferActivity.this.accountInput.getText().toString();

                        BalanceTransferActivity activity = BalanceTransferActivity.this;
                        String userName = SessionData.userName;
                        String passWord = SessionData.password;
                        String userId = SessionData.userId;
                        String pin = SessionData.pin;
                        // The amount is sent in its parsed form, so an entry such as +500 goes out
                        // as 500.
                        String amount = String.valueOf(trAmount);
                        Objects.requireNonNull(activity);

                        // A new single-thread executor runs this one task; shutdown lets the task
                        // finish and then releases the thread.
                        ExecutorService execute = Executors.newSingleThreadExecutor();
                        // The handler posts back to the main thread, so the task's view updates
                        // run there.
                        Handler handler = new Handler(Looper.getMainLooper());

                        // Sends the session credentials with transaction type BT and the checked
                        // number and amount.
                        execute.execute(new BalanceTransferRequestTask(activity, handler, userName, passWord, userId, pin, "BT", mobileNo, amount));
                        execute.shutdown();


                    }
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View it) {
                BalanceTransferActivity.this.onBackPressed();
            }
        });
    }
}
