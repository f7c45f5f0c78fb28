/*
 * Collects a mobile number, a recharge amount and a PIN, checks them on screen, and hands a
 * prepaid or postpaid recharge request to MobileRechargeRequestTask on a background thread.
 * onCreate wires the views and listeners. The contact button may ask for READ_CONTACTS with
 * request code 7000. Either that grant in onRequestPermissionsResult or an existing grant opens
 * the contact picker with request code 1, and onActivityResult turns the picked contact into a
 * cleaned number in the mobile field. rechargeType is kept in step with the spinner, and the
 * recharge button reads it, along with the credentials held in SessionData, when it calls
 * makeReload.
 */
package com.welnotix.kdrlapp;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.async.AppSettingsClickListener;
import app.async.MobileRechargeRequestTask;
import app.async.ToastClickListener;
import app.model.CredentialPair;
import app.net.SessionData;
import app.net.NetworkChecker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MobileRechargeActivity extends AppCompatActivity {

    public static final int DEFAULT_REQUEST_CODE = 0;
    public TextView loadingTitle;

    /**
     * Built in onCreate as a non-cancelable dialog around the loading layout; nothing in this
     * class calls show() or dismiss() on it.
     */
    public AlertDialog loadingDialog;

    public AppCompatSpinner typeSpinner;
    /**
     * rechargeType starts as "PRE" and is rewritten by the spinner listener. mobilePrefix is what
     * typed and picked numbers are tested against, while the recharge button's own check uses the
     * literal "01".
     */
    public String rechargeType = "PRE", mobilePrefix = "01";
    public ArrayAdapter<String> typeAdapter;
    public ImageView contactListButton;
    public EditText mobileNumberField, amountField, pinField;
    public AppCompatButton rechargeButton, cancelButton;

    public TextView userFullname;
    public CircleImageView userAvatar;

    /**
     * Finishes at once without the default back handling; the cancel button and the action bar's
     * up arrow both route here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_recharge);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        final View loadingView = LayoutInflater.from(this).inflate(R.layout.loading_layout, null);
        ProgressBar progressBar = loadingView.findViewById(R.id.simpleProgressBar);
        loadingTitle = loadingView.findViewById(R.id.loading_title);
        loadingTitle.setText("Requesting...");
        dialogBuilder.setView(loadingView);
        loadingDialog = dialogBuilder.create();

        typeSpinner = findViewById(R.id.edt_mr_type);
        contactListButton = findViewById(R.id.contact_list);
        mobileNumberField = findViewById(R.id.edt_mr_mobile_no);
        amountField = findViewById(R.id.edt_mr_amount);
        pinField = findViewById(R.id.edt_mr_pin);
        rechargeButton = findViewById(R.id.btn_mobile_recharge);
        cancelButton = findViewById(R.id.btn_mr_cancel);

        userFullname = findViewById(R.id.user_fullname);
        userAvatar = findViewById(R.id.user_avatar);

        SharedPreferences pref = getSharedPreferences("kdrlapp", Context.MODE_PRIVATE);
        // Fills the header from stored profile values, and the picture is scaled to 80 by 80
        // pixels without filtering. Any failure, such as a picture value that cannot be decoded,
        // is swallowed and leaves the layout's defaults in place.
        try{
            userFullname.setText(pref.getString("userFullnameKey", "Fullname Sample"));
            Bitmap scaled = Bitmap.createScaledBitmap(SessionData.decodeBitmap(pref.getString("userPicUrlKey", "User")), 80, 80, false);
            userAvatar.setImageBitmap(scaled);
        }catch (Exception ignored){}

        // Appends the two code/label pairs to the shared SessionData list each time this screen is
        // created.
        SessionData.cachedEntries.add(new CredentialPair("PRE", "Prepaid"));
        SessionData.cachedEntries.add(new CredentialPair("POST", "Postpaid"));

        // The spinner takes its labels from SessionData.paymentTypes. The selection listener
        // maps a label back to a code, so a label other than "Prepaid" counts as "POST".
        typeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, SessionData.paymentTypes);

        typeSpinner.setAdapter(typeAdapter);

        // Clearing the transformation method makes the amount show as typed, whatever input style
        // the layout gives it.
        amountField.setTransformationMethod(null);

        mobileNumberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check starts only once more than two characters are typed, so short input
                // such as "0" or "01" is never flagged, while "0212" gets the "invalid" error.
                if (s.length() > 2) {
                    if(!s.toString().startsWith(mobilePrefix)) {
                        mobileNumberField.setError("invalid");
                    }
                }
            }
        });

        amountField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the field whenever it holds exactly "0", so a typed amount cannot start
                // with zero: typing "0" leaves the field empty, while "10" is kept because its
                // length is 2.
                if (s.toString().length()==1 && s.toString().startsWith("0")) {
                    s.clear();
                }
            }
        });

        pinField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the amount field: a lone "0" is erased, so a typed PIN cannot begin
                // with zero.
                if (s.toString().length()==1 && s.toString().startsWith("0")) {
                    s.clear();
                }
            }
        });

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i is read against SessionData.paymentTypes, the same array that backs the
                // adapter, so positions line up.
                rechargeType = SessionData.paymentTypes[i].equals("Prepaid") ? "PRE" : "POST"; // set type pre or post
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Falls back to prepaid when the selection disappears, matching the field's
                // starting value.
                rechargeType = "PRE";
            }
        });

        contactListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 7000 must match the check in onRequestPermissionsResult, which
                // opens the picker once the user grants access. This handler opens it only when
                // access was already granted.
                Boolean permission = false;
                //check permission of READ_CONTACT
                if (ContextCompat.checkSelfPermission(MobileRechargeActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    // ASK READ_CONTACT permission
                    ActivityCompat.requestPermissions(MobileRechargeActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 7000);
                } else {
                    // permission already granted, contacts can be opened
                    permission = true;
                }

                // check if permission is granted in above block
                if (permission) {
                    Intent contactPickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    // Request code 1 is the one onActivityResult waits for; the picker returns the
                    // chosen contact's URI.
                    startActivityForResult(contactPickIntent, 1);
                }
            }
        });

        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order, and each failure stops with its own message:
                // network, empty number, "01" start, exactly 11 characters, empty amount, amount
                // range, empty PIN, then a PIN equal to SessionData.pin.
                if(!NetworkChecker.isNetworkAvailable(MobileRechargeActivity.this)){
                    Toast.makeText(getApplicationContext(),"Internet connection not found.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(mobileNumberField.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Please type mobile number.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!mobileNumberField.getText().toString().startsWith("01")){
                    mobileNumberField.setError("invalid");
                    Toast.makeText(getApplicationContext(), "Please type valid mobile number.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Length counts every character, so "01700000000" passes, while a 10- or
                // 12-character entry fails.
                if(mobileNumberField.getText().length() != 11){
                    mobileNumberField.setError("invalid");
                    Toast.makeText(getApplicationContext(), "Please type 11 digit mobile number.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(amountField.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Pleas type amount", Toast.LENGTH_SHORT).show();
                    return;
                }

                // An amount too long for an int is out of range as well.
                int amount;
                try {
                    // A non-numeric entry also lands in the catch and becomes 0, which then fails
                    // the range test.
                    amount = Integer.valueOf(amountField.getText().toString());
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                // amount must be within the recharge limit
                boolean s = amount > 9 && amount < 1001;
                if (!s) {
                    Toast.makeText(getApplicationContext(), "Amount should be between 10 to 1000", Toast.LENGTH_SHORT).show();
                    amountField.setError("Invalid Amount");
                    return;
                }

                if (TextUtils.isEmpty(pinField.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Pleas type PIN", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The PIN is compared as text with the value held in SessionData, so "1234" and "
                // 1234" differ.
                if (!pinField.getText().toString().equals(SessionData.pin)) {
                    Toast.makeText(getApplicationContext(), "Warning! Invalid PIN", Toast.LENGTH_SHORT).show();
                    pinField.setError("Invalid PIN");
                    return;
                }

                // The amount goes out as String.valueOf(amount), the parsed value, not the raw
                // field text.
                makeReload(
                        rechargeType,
                        mobileNumberField.getText().toString(),
                        SessionData.userName,
                        SessionData.password,
                        SessionData.userId,
                        SessionData.pin,
                        String.valueOf(amount)
                );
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 7000 is handled here; results for other codes fall straight through to
        // super.
        if (requestCode == 7000) {

            // The first denied result opens a non-cancelable dialog that offers the app settings
            // screen or a toast, then returns without calling super. A granted result opens the
            // contact picker with request code 1, and because the button asks for one permission
            // this happens at most once. An empty result array skips the loop entirely.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_DENIED) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(MobileRechargeActivity.this);
                    builder.setTitle("Permission Denied");
                    builder.setMessage("Please goto settings and give permission");
                    builder.setCancelable(false);

                    AppSettingsClickListener positiveListener =
                            new AppSettingsClickListener(this);
                    builder.setPositiveButton("Go to Settings", positiveListener);

                    ToastClickListener negetiveListener =
                            new ToastClickListener(this, "Please goto settings and give permission");
                    builder.setNegativeButton("No", negetiveListener);
                    builder.show();

                    return;
                } else if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    Intent contactPickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(contactPickIntent, 1);
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick made with request code 1 is read; a cancelled pick is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri contactData = data.getData();
            // For each contact row whose phone flag is above zero, a second query fetches every
            // phone row whose CONTACT_ID matches that row's _ID.
            Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
            int i = cursor != null ? cursor.getCount() : 0;

            if (i > 0) {
                while (cursor != null && cursor.moveToNext()) {
                    String id = cursor.getString(
                            cursor.getColumnIndex(
                                    ContactsContract.Contacts._ID
                            )
                    );
                    if (
                            cursor.getInt(
                                    cursor.getColumnIndex(
                                            ContactsContract.Contacts.HAS_PHONE_NUMBER
                                    )
                            ) > 0
                    ) {
                        Cursor pCur = getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{id}, null
                        );

                        // Every phone number of the contact is cleaned and tested. If several
                        // start with mobilePrefix, the last one ends up in the field, and each one
                        // that does not match shows its own toast.
                        while (pCur.moveToNext()) {

                            String number = pCur.getString(
                                    pCur.getColumnIndex(
                                            ContactsContract.CommonDataKinds.Phone.NUMBER
                                    )
                            );
                            // Cleaning example: "+88 017-0000-0000" loses its spaces, then "+88",
                            // then its dashes, giving "01700000000". replace removes "+88"
                            // wherever it occurs, not only at the front.
                            number = number.replaceAll(" ", ""); // remove spaces
                            number = number.replace("+88", ""); // remove +88
                            number = number.replaceAll("-", ""); // remove -

                            if (number.startsWith(mobilePrefix)) {
                                mobileNumberField.setText(number);
                            } else {
                                Toast.makeText(getApplicationContext(), "Invalid number!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        pCur.close();
                    }
                }
            }
            // The contact cursor is closed whether or not it had rows; each phone cursor is closed
            // after its own loop.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="API Call">

    private void makeReload(String type, String mobile_no, String card_holder_id, String password, String user_id, String pin, String amount) {
        // Each call creates a new single-thread executor, shut down once its task is done. The
        // handler lets the task post its result back to the main thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        // The task constructor takes the values in a different order from this method: credentials
        // first, then pin, type, number and amount. The caller passes SessionData.userName as
        // card_holder_id.
        executor.execute(new MobileRechargeRequestTask(this, handler, card_holder_id, password, user_id, pin, type, mobile_no, amount));
        executor.shutdown();
    }

    // </editor-fold>

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow, enabled in onCreate, ends the screen through onBackPressed; other items
        // get the default handling.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
