package com.welnotix.kdrlapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.net.SessionData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import service.KdrlService;

/**
 * What the tests share: the stand-in service on a free port with the kdrl.service setting pointed
 * at it, a signed-in session of account 01711111111 (as the login leaves it) whose password holds
 * the query's separators, as the password rule allows, and ways to drive the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    public static final String USER = "01711111111", PASSWORD = "Secret&#123", USER_ID = "1001", PIN = "1234";
    public static final String OTHER = "01822222222";

    public KdrlService service;
    private int toastsSeen;

    @Before
    public void startService() throws Exception {
        service = new KdrlService(0, Path.of("stubs/service/accounts.txt"));
        service.accounts.get(USER).password = PASSWORD;
        System.setProperty("kdrl.service", service.address());
        SessionData.userName = USER;
        SessionData.password = PASSWORD;
        SessionData.userId = USER_ID;
        SessionData.pin = PIN;
    }

    @After
    public void stopService() {
        service.stop();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    public static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("kdrlapp", Context.MODE_PRIVATE);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the latest toast, as an input check shows it at once. */
    public static String click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast not awaited before, as the request tasks show them from their threads. */
    public String awaitToast() {
        await(() -> ShadowToast.shownToastCount() > toastsSeen);
        toastsSeen = ShadowToast.shownToastCount();
        return ShadowToast.getTextOfLatestToast();
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The latest dialog's title, or with android.R.id.message its message. */
    public static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    public static String started(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
