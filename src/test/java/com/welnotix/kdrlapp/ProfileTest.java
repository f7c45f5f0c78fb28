/*
 * Robolectric tests of the profile change screens for PIN, password, name and picture. Each
 * success case checks the new value in SessionData, the preferences or the service, and where it
 * matters proves it by a later request or by other screens showing it. Input cases read the toast
 * the click returns at once, in the order the screen checks them. The denied picture permission
 * case ends in the app's settings page.
 */
package com.welnotix.kdrlapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;

import app.net.SessionData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class ProfileTest extends AppHarness {

    @Test
    public void changedPinIsTheOneTheServiceThenAccepts() {
        // The new PIN 4321 is then typed on the check balance screen, where it is accepted both by
        // the local check and by the service request, which returns the usual 5000.
        ChangePinActivity screen = open(ChangePinActivity.class);
        type(screen, R.id.edt_cr_change_pin, PIN);
        type(screen, R.id.edt_nw_change_pin, "4321");
        type(screen, R.id.edt_cnf_nw_change_pin, "4321");
        click(screen, R.id.btn_change_pin);
        assertEquals("PIN changed", awaitToast());
        assertEquals("4321", SessionData.pin);
        CheckBalanceActivity balance = open(CheckBalanceActivity.class);
        type(balance, R.id.edt_cb_pin, "4321");
        click(balance, R.id.btn_check_balance);
        assertEquals("Your balance is 5000 Tk", awaitToast());
    }

    @Test
    public void pinChangeInputIsChecked() {
        // Order: empty current PIN, its length (123 has 3 digits), its match with the session PIN
        // (4321 fails), new PIN length (432), then confirmation (4322 against 4321).
        ChangePinActivity screen = open(ChangePinActivity.class);
        assertEquals("Current Pin is required", click(screen, R.id.btn_change_pin));
        type(screen, R.id.edt_cr_change_pin, "123");
        assertEquals("Current Pin Must be 4 digit", click(screen, R.id.btn_change_pin));
        type(screen, R.id.edt_cr_change_pin, "4321");
        assertEquals("Warning! Incorrect PIN", click(screen, R.id.btn_change_pin));
        type(screen, R.id.edt_cr_change_pin, PIN);
        type(screen, R.id.edt_nw_change_pin, "432");
        assertEquals("New Pin Must be 4 digit", click(screen, R.id.btn_change_pin));
        type(screen, R.id.edt_nw_change_pin, "4321");
        type(screen, R.id.edt_cnf_nw_change_pin, "4322");
        assertEquals("Confirm Pin Not Matched", click(screen, R.id.btn_change_pin));
    }

    @Test
    public void changedPasswordIsTheOneTheServiceThenAccepts() {
        // The new password keeps an & like PASSWORD, and both SessionData and the service's
        // account must end up with it exactly.
        ChangePasswordActivity screen = open(ChangePasswordActivity.class);
        type(screen, R.id.edt_cr_change_pass, PASSWORD);
        type(screen, R.id.edt_nw_change_pass, "Fresh&2026");
        type(screen, R.id.edt_cnf_nw_change_pin, "Fresh&2026");
        click(screen, R.id.btn_change_pass);
        assertEquals("Success", awaitToast());
        assertEquals("Fresh&2026", SessionData.password);
        assertEquals("Fresh&2026", service.accounts.get(USER).password);
    }

    @Test
    public void passwordChangeInputIsChecked() {
        ChangePasswordActivity screen = open(ChangePasswordActivity.class);
        assertEquals("Current Password is required", click(screen, R.id.btn_change_pass));
        // Secret@ has 7 characters and fails the length check; Secret@124 passes length but not
        // the match with the session password.
        type(screen, R.id.edt_cr_change_pass, "Secret@");
        assertEquals("Current Password Should be 8 digit", click(screen, R.id.btn_change_pass));
        type(screen, R.id.edt_cr_change_pass, "Secret@124");
        assertEquals("Warning! Incorrect Password", click(screen, R.id.btn_change_pass));
        type(screen, R.id.edt_cr_change_pass, PASSWORD);
        // fresh@2026 differs from the accepted Fresh@2026 only by its lowercase first letter, so
        // an uppercase letter is part of the format rule.
        type(screen, R.id.edt_nw_change_pass, "fresh@2026");
        assertEquals("Password format not satisfied", click(screen, R.id.btn_change_pass));
        type(screen, R.id.edt_nw_change_pass, "Fresh@2026");
        type(screen, R.id.edt_cnf_nw_change_pin, "Fresh@2027");
        assertEquals("Confirm Password Not Matched", click(screen, R.id.btn_change_pass));
    }

    @Test
    public void changedNameShowsOnEveryScreen() {
        // The change completes within the click, with no awaited toast, and the name then reads
        // back on this screen, on a newly opened settings screen and on the dashboard.
        ChangeNameActivity screen = open(ChangeNameActivity.class);
        type(screen, R.id.edt_cng_name, "Rahim Uddin");
        type(screen, R.id.edt_cname_pin, PIN);
        assertEquals("Success", click(screen, R.id.btn_change_name));
        assertEquals("Rahim Uddin", screen.fullnameView.getText().toString());
        assertEquals("Rahim Uddin", open(SettingsActivity.class).fullnameView.getText().toString());
        assertEquals("Rahim Uddin", open(DashboardActivity.class).fullnameView.getText().toString());
    }

    @Test
    public void nameChangeNeedsANameAndTheRightPin() {
        ChangeNameActivity screen = open(ChangeNameActivity.class);
        assertEquals("Name is required!", click(screen, R.id.btn_change_name));
        type(screen, R.id.edt_cng_name, "Rahim Uddin");
        assertEquals("PIN is required!", click(screen, R.id.btn_change_name));
        type(screen, R.id.edt_cname_pin, "4321");
        assertEquals("Warning! Incorrect PIN", click(screen, R.id.btn_change_name));
        // A refused change stores no name in the preferences.
        assertNull(preferences().getString("userFullnameKey", null));
    }

    @Test
    public void pickedPictureIsStoredAndShowsOnEveryScreen() throws Exception {
        // A 300 by 200 PNG is written to the cache directory and later returned as the chooser's
        // result.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With the storage permission granted, the choose button starts a chooser intent straight
        // away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ChangePictureActivity screen = open(ChangePictureActivity.class);
        screen.findViewById(R.id.btn_choose_image).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Bitmap stored = SessionData.decodeBitmap(preferences().getString("userPicUrlKey", ""));
        // Whatever the 300 by 200 source, the stored picture decodes as 180 by 180, and another
        // screen shows it scaled to width 80.
        assertEquals(180, stored.getWidth());
        assertEquals(180, stored.getHeight());
        CheckBalanceActivity other = open(CheckBalanceActivity.class);
        assertEquals(80, ((BitmapDrawable) other.avatarView.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void deniedPicturePermissionOffersTheAppSettings() {
        ChangePictureActivity screen = open(ChangePictureActivity.class);
        screen.findViewById(R.id.btn_choose_image).performClick();
        // Without the permission the click requests it with code 1001; the denial fed in next
        // shows a message dialog whose positive button opens this app's details settings.
        assertEquals(1001, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.onRequestPermissionsResult(1001, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please goto settings and give permission", dialogText(android.R.id.message));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.welnotix.kdrlapp", settings.getDataString());
    }
}
