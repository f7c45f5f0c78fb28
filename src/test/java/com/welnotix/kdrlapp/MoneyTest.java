/*
 * Robolectric tests of the money screens against the harness's local service: check balance,
 * balance transfer, mobile recharge with contact picking, and the transaction report. Success
 * cases click, await the toast the request task posts, then read the service's account state.
 * Input checks read the toast returned straight from the click, since they fail before any
 * request. The numbers below show USER starting at 5000 with no transactions and OTHER at 300.
 */
package com.welnotix.kdrlapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import contacts.ContactsStub;

public class MoneyTest extends AppHarness {

    @Test
    public void checkBalanceToastsTheBalance() {
        CheckBalanceActivity screen = open(CheckBalanceActivity.class);
        // On success the PIN box is emptied, as checked below.
        type(screen, R.id.edt_cb_pin, PIN);
        click(screen, R.id.btn_check_balance);
        assertEquals("Your balance is 5000 Tk", awaitToast());
        assertEquals("", text(screen, R.id.edt_cb_pin));
    }

    @Test
    public void checkBalanceNeedsTheRightPin() {
        CheckBalanceActivity screen = open(CheckBalanceActivity.class);
        // Empty PIN is checked first; 4321 differs from the session PIN 1234 and is refused at
        // once with no request.
        assertEquals("Pleas type PIN", click(screen, R.id.btn_check_balance));
        type(screen, R.id.edt_cb_pin, "4321");
        assertEquals("Warning! Invalid PIN", click(screen, R.id.btn_check_balance));
    }

    @Test
    public void transferMovesTheAmountAndClearsTheForm() {
        BalanceTransferActivity screen = open(BalanceTransferActivity.class);
        type(screen, R.id.edt_bt_account, OTHER);
        type(screen, R.id.edt_bt_amount, "600");
        type(screen, R.id.edt_bt_pin, PIN);
        click(screen, R.id.btn_balance_transfer);
        // 5000 minus 600 leaves 4400 for USER, and OTHER goes from 300 to 900.
        assertEquals("Success. New balance 4400 Tk", awaitToast());
        assertEquals(900, service.accounts.get(OTHER).balance);
        // The three texts joined are empty only if every box was cleared.
        assertEquals("", text(screen, R.id.edt_bt_account) + text(screen, R.id.edt_bt_amount) + text(screen, R.id.edt_bt_pin));
    }

    @Test
    public void transferInputIsChecked() {
        BalanceTransferActivity screen = open(BalanceTransferActivity.class);
        // Checks run in this order: empty number, prefix (02822222222 is rejected as not valid),
        // length (018222222 has 9 digits), empty amount, range 500 to 10000, empty PIN, wrong PIN.
        assertEquals("Please type mobile number.", click(screen, R.id.btn_balance_transfer));
        type(screen, R.id.edt_bt_account, "02822222222");
        assertEquals("Please type valid mobile number.", click(screen, R.id.btn_balance_transfer));
        type(screen, R.id.edt_bt_account, "018222222");
        assertEquals("Please type 11 digit mobile number.", click(screen, R.id.btn_balance_transfer));
        type(screen, R.id.edt_bt_account, OTHER);
        assertEquals("Pleas type amount", click(screen, R.id.btn_balance_transfer));
        type(screen, R.id.edt_bt_amount, "499");
        assertEquals("Amount should be between 500 to 10000", click(screen, R.id.btn_balance_transfer));
        // 10000000000 is beyond int range yet gets the range message, and 10000 below passes on to
        // the PIN check, so the upper bound is inclusive.
        type(screen, R.id.edt_bt_amount, "10000000000");
        assertEquals("Amount should be between 500 to 10000", click(screen, R.id.btn_balance_transfer));
        type(screen, R.id.edt_bt_amount, "10000");
        assertEquals("Pleas type PIN", click(screen, R.id.btn_balance_transfer));
        type(screen, R.id.edt_bt_pin, "4321");
        assertEquals("Warning! Invalid PIN", click(screen, R.id.btn_balance_transfer));
    }

    @Test
    public void transferOverTheBalanceIsRefused() {
        // USER's 300 is below the 500 sent, so the service refuses and names the balance.
        service.accounts.get(USER).balance = 300;
        BalanceTransferActivity screen = open(BalanceTransferActivity.class);
        type(screen, R.id.edt_bt_account, OTHER);
        type(screen, R.id.edt_bt_amount, "500");
        type(screen, R.id.edt_bt_pin, PIN);
        click(screen, R.id.btn_balance_transfer);
        assertEquals("Insufficient balance: 300 Tk", awaitToast());
        // OTHER keeps its starting 300, so nothing moved.
        assertEquals(300, service.accounts.get(OTHER).balance);
    }

    @Test
    public void rechargeSendsTheChosenTypeAndResetsTheForm() {
        MobileRechargeActivity screen = open(MobileRechargeActivity.class);
        // Index 1 of the type spinner selects POST; idle() runs the selection callback before the
        // check.
        screen.typeSpinner.setSelection(1);
        idle();
        assertEquals("POST", screen.rechargeType);
        type(screen, R.id.edt_mr_mobile_no, OTHER);
        type(screen, R.id.edt_mr_amount, "100");
        type(screen, R.id.edt_mr_pin, PIN);
        click(screen, R.id.btn_mobile_recharge);
        assertEquals("Success", awaitToast());
        // 5000 minus the 100 recharge leaves 4900, and the newest transaction sits at index 0 with
        // the chosen type in its text.
        assertEquals(4900, service.accounts.get(USER).balance);
        assertTrue(service.accounts.get(USER).transactions.get(0).contains("POST recharge to " + OTHER));
        // After success the type goes back to PRE and the three boxes are cleared.
        assertEquals("PRE", screen.rechargeType);
        assertEquals("", text(screen, R.id.edt_mr_mobile_no) + text(screen, R.id.edt_mr_amount) + text(screen, R.id.edt_mr_pin));
    }

    @Test
    public void rechargeInputIsChecked() {
        MobileRechargeActivity screen = open(MobileRechargeActivity.class);
        // Recharge checks shown: empty number, length (0182222222 has 10 digits), amount outside
        // 10 to 1000 including a value beyond int range, then a wrong PIN once 10 passes as the
        // lower bound.
        assertEquals("Please type mobile number.", click(screen, R.id.btn_mobile_recharge));
        type(screen, R.id.edt_mr_mobile_no, "0182222222");
        assertEquals("Please type 11 digit mobile number.", click(screen, R.id.btn_mobile_recharge));
        type(screen, R.id.edt_mr_mobile_no, OTHER);
        type(screen, R.id.edt_mr_amount, "1001");
        assertEquals("Amount should be between 10 to 1000", click(screen, R.id.btn_mobile_recharge));
        type(screen, R.id.edt_mr_amount, "10000000000");
        assertEquals("Amount should be between 10 to 1000", click(screen, R.id.btn_mobile_recharge));
        type(screen, R.id.edt_mr_amount, "10");
        type(screen, R.id.edt_mr_pin, "4321");
        assertEquals("Warning! Invalid PIN", click(screen, R.id.btn_mobile_recharge));
    }

    @Test
    public void pickedContactsNumberFillsTheNumberBox() {
        // Registers ContactsStub as the contacts provider and gives one contact two phone numbers.
        ContactsStub contacts = Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY);
        Uri contact = contacts.insert(ContactsContract.Contacts.CONTENT_URI, new ContentValues());
        for (String number : new String[]{"+88 017-1234-5678", "02 555"}) {
            ContentValues phone = new ContentValues();
            phone.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, contact.getLastPathSegment());
            phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
            contacts.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
        }
        // With the permission granted, the contact icon goes straight to an ACTION_PICK intent
        // instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MobileRechargeActivity screen = open(MobileRechargeActivity.class);
        screen.findViewById(R.id.contact_list).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        // +88 017-1234-5678 ends up as 01712345678, with spaces, dashes and the leading 88 gone;
        // the other number, 02 555, gives the single Invalid number! toast.
        assertEquals("01712345678", text(screen, R.id.edt_mr_mobile_no));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Invalid number!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedContactsPermissionOffersTheAppSettings() {
        MobileRechargeActivity screen = open(MobileRechargeActivity.class);
        screen.findViewById(R.id.contact_list).performClick();
        // Without the permission the click asks for it with request code 7000; the denial is then
        // fed in by hand.
        assertEquals(7000, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.onRequestPermissionsResult(7000, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", dialogText(androidx.appcompat.R.id.alertTitle));
        // The positive button opens this app's details page in system settings.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.welnotix.kdrlapp", settings.getDataString());
    }

    @Test
    public void reportsShowOneRowPerTransactionAndRefresh() {
        // Each transaction string is split at # into date-time and details; the added one shows as
        // the row at index 1, after one other row.
        service.accounts.get(USER).transactions.add("2026-12-01 10:00:00#Transfer to " + OTHER + ": 600 Tk");
        ViewReportsActivity screen = open(ViewReportsActivity.class);
        // Waits until both rows exist and the loading dialog has closed.
        await(() -> screen.reportTable.getChildCount() == 2 && !screen.loadingDialog.isShowing());
        TableRow row = (TableRow) screen.reportTable.getChildAt(1);
        assertEquals("2026-12-01 10:00:00", ((TextView) row.findViewById(R.id.lbl_rep_datetime)).getText().toString());
        assertEquals("Transfer to " + OTHER + ": 600 Tk", ((TextView) row.findViewById(R.id.lbl_rep_details)).getText().toString());
        // Two more entries go to the front, one with no # at all; the table grows to four rows
        // after refresh, so that entry still gets a row.
        service.accounts.get(USER).transactions.add(0, "2026-12-02 11:00:00#PRE recharge to " + OTHER + ": 50 Tk");
        service.accounts.get(USER).transactions.add(0, "2026-12-03 09:00:00 Opening balance");
        screen.refreshButton.performClick();
        await(() -> screen.reportTable.getChildCount() == 4);
    }

    @Test
    public void reportsSayWhenThereIsNoDataOrNoReply() {
        ViewReportsActivity screen = open(ViewReportsActivity.class);
        // USER has no transactions at first, so the opening load toasts No Data Found.
        assertEquals("No Data Found", awaitToast());
        // With the service stopped the refresh fails, and the table keeps two rows.
        service.stop();
        screen.refreshButton.performClick();
        assertEquals("Failed! Pleas try again", awaitToast());
        assertEquals(2, screen.reportTable.getChildCount());
    }
}
