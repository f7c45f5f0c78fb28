/*
 * Robolectric tests of navigation and the behaviour the screens share: the splash screen's choice
 * between dashboard and login, confirmation before leaving the app, the dashboard and settings
 * icons starting their screens, and the back, up and cancel paths closing each sub-screen. Started
 * activities are read from the shadow's queue with started, and timed steps are driven by
 * advancing the main looper's clock.
 */
package com.welnotix.kdrlapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.net.SessionData;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

public class ScreensTest extends AppHarness {

    /**
     * Stores a full login as remember-me leaves it, with the PIN chosen by the caller; an empty
     * PIN makes one value missing.
     */
    private static void storeLogin(String pin) {
        preferences().edit().putString("userNameKey", USER).putString("userPassKey", PASSWORD)
                .putString("userIdKey", USER_ID).putString("userPinKey", pin).commit();
    }

    @Test
    public void splashOpensDashboardWithAFullStoredLogin() {
        // 4321 differs from the harness PIN, so the later check proves the splash loaded the
        // stored PIN.
        storeLogin("4321");
        SplashActivity splash = open(SplashActivity.class);
        // Nothing starts before the splash delay; advancing the clock one second starts the
        // dashboard and finishes the splash.
        assertNull(started(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(DashboardActivity.class.getName(), started(splash));
        assertEquals("4321", SessionData.pin);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensLoginWhenAStoredValueIsMissing() {
        // An empty stored PIN counts as missing: login opens and SessionData.pin keeps the harness
        // value.
        storeLogin("");
        SplashActivity splash = open(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class.getName(), started(splash));
        assertEquals(PIN, SessionData.pin);
    }

    @Test
    public void backAsksBeforeClosingTheApp() {
        // Both screens ask with a Yes button; the negative button closes the dialog and leaves the
        // screen running.
        for (Activity screen : new Activity[]{open(LoginActivity.class), open(DashboardActivity.class)}) {
            screen.onBackPressed();
            assertEquals("Are you want to close APP?", dialogText(android.R.id.message));
            assertEquals("Yes", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(dialog().isShowing());
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void homeShowsNameAndPictureAndOpensEachScreen() {
        // A 180 by 180 picture is stored as Base64 of its JPEG bytes without line breaks, which
        // the dashboard decodes and shows at width 80.
        Bitmap picture = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        preferences().edit().putString("userFullnameKey", "Rahim Uddin")
                .putString("userPicUrlKey", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)).commit();
        DashboardActivity home = open(DashboardActivity.class);
        assertEquals("Rahim Uddin", home.fullnameView.getText().toString());
        assertEquals(80, ((BitmapDrawable) home.avatarView.getDrawable()).getBitmap().getWidth());
        // Icons and screens are paired by index; each click must start the matching screen.
        int[] icons = {R.id.img_settings, R.id.img_balance_transfer, R.id.img_mobile_recharge, R.id.img_check_balance, R.id.img_view_reports};
        Class<?>[] screens = {SettingsActivity.class, BalanceTransferActivity.class, MobileRechargeActivity.class, CheckBalanceActivity.class, ViewReportsActivity.class};
        for (int i = 0; i < icons.length; i++) {
            home.findViewById(icons[i]).performClick();
            assertEquals(screens[i].getName(), started(home));
        }
    }

    @Test
    public void reportsNeedANetwork() {
        DashboardActivity home = open(DashboardActivity.class);
        // With no active network the reports icon only toasts and starts nothing.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("Internet connection not found.", click(home, R.id.img_view_reports));
        assertNull(started(home));
    }

    @Test
    public void settingsOpensTheFourChangeScreens() {
        SettingsActivity settings = open(SettingsActivity.class);
        int[] entries = {R.id.txt_change_name, R.id.txt_change_password, R.id.txt_change_picture, R.id.txt_change_pin};
        Class<?>[] screens = {ChangeNameActivity.class, ChangePasswordActivity.class, ChangePictureActivity.class, ChangePinActivity.class};
        for (int i = 0; i < entries.length; i++) {
            settings.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), started(settings));
        }
    }

    @Test
    public void backCancelAndUpCloseEachSubScreen() {
        // Screens and cancel buttons are paired by index; 0 marks a screen with no cancel button.
        Class<?>[] screens = {SettingsActivity.class, BalanceTransferActivity.class, MobileRechargeActivity.class,
                CheckBalanceActivity.class, ViewReportsActivity.class, ChangeNameActivity.class,
                ChangePasswordActivity.class, ChangePictureActivity.class, ChangePinActivity.class};
        int[] cancels = {0, R.id.btn_bt_cancel, R.id.btn_mr_cancel, R.id.btn_cb_cancel, 0, R.id.btn_cname_cancel,
                R.id.btn_cpass_cancel, 0, R.id.btn_cpin_cancel};
        for (int i = 0; i < screens.length; i++) {
            // Each screen is opened anew for back, up and cancel, since every path finishes it.
            Activity back = open(screens[i].asSubclass(Activity.class));
            back.onBackPressed();
            assertTrue(back.isFinishing());
            AppCompatActivity up = open(screens[i].asSubclass(AppCompatActivity.class));
            // The up arrow must be enabled, and clicking home must be handled and finish the
            // screen.
            assertTrue((up.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            assertTrue(shadowOf(up).clickMenuItem(android.R.id.home));
            assertTrue(up.isFinishing());
            if (cancels[i] != 0) {
                Activity cancel = open(screens[i].asSubclass(Activity.class));
                cancel.findViewById(cancels[i]).performClick();
                assertTrue(cancel.isFinishing());
            }
        }
    }

    @Test
    public void mainScreenShowsItsLayout() {
        MainActivity main = open(MainActivity.class);
        ViewGroup content = main.findViewById(android.R.id.content);
        // The first child of the layout's root view holds the app's name, KDRL.
        TextView name = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("KDRL", name.getText().toString());
    }
}
