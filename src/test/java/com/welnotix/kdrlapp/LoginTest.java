/*
 * Robolectric tests of the login screen against the harness's local service: a right password
 * signs in and starts the dashboard, a wrong one is refused, input checks run before any request,
 * a missing reply offers a retry, and the password and connectivity widgets react as expected.
 * Each test types into the screen, clicks, then reads the toast, dialog or started activity.
 * Toasts from the request task are awaited because that task runs off the main thread.
 */
package com.welnotix.kdrlapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import app.net.SessionData;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

public class LoginTest extends AppHarness {

    /**
     * Opens a fresh login screen and fills both boxes and the remember-me box without clicking, so
     * each test chooses when to send.
     */
    private LoginActivity login(String user, String password, boolean remember) {
        LoginActivity screen = open(LoginActivity.class);
        type(screen, R.id.edt_mobile, user);
        type(screen, R.id.edt_password, password);
        ((CheckBox) screen.findViewById(R.id.remember_me)).setChecked(remember);
        return screen;
    }

    @Test
    public void rightPasswordSignsInRemembersAndOpensDashboard() {
        // Cleared so the checks below prove that the login, not the harness setup, filled the user
        // id and PIN.
        SessionData.userId = "";
        SessionData.pin = "";
        LoginActivity screen = login(USER, PASSWORD, true);
        click(screen, R.id.btn_sign_in);
        assertEquals("Success", awaitToast());
        assertEquals(DashboardActivity.class.getName(), started(screen));
        assertEquals(USER_ID, SessionData.userId);
        assertEquals(PIN, SessionData.pin);
        assertEquals(USER_ID, preferences().getString("userIdKey", ""));
        // PASSWORD contains & and #, and the stored value must still equal it exactly.
        assertEquals(PASSWORD, preferences().getString("userPassKey", ""));
    }

    @Test
    public void withoutRememberMeTheStoredLoginIsCleared() {
        // All four login keys are stored beforehand; after a login without remember-me the whole
        // preferences file must come back empty.
        preferences().edit().putString("userNameKey", USER).putString("userPassKey", PASSWORD)
                .putString("userIdKey", USER_ID).putString("userPinKey", PIN).commit();
        LoginActivity screen = login(USER, PASSWORD, false);
        click(screen, R.id.btn_sign_in);
        assertEquals("Success", awaitToast());
        assertTrue(preferences().getAll().isEmpty());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity screen = login(USER, "Wrong@1234", true);
        click(screen, R.id.btn_sign_in);
        assertEquals("Failed! Please check username and password.", awaitToast());
        assertNull(started(screen));
    }

    @Test
    public void inputIsCheckedBeforeSending() {
        // Each click returns its toast at once; the order is empty name, then prefix (02711111111
        // has 11 digits yet fails as not valid), then length (0171111111 has 10), then empty
        // password.
        LoginActivity screen = login("", PASSWORD, false);
        assertEquals("Failed! Username is required.", click(screen, R.id.btn_sign_in));
        type(screen, R.id.edt_mobile, "02711111111");
        assertEquals("Please type valid mobile number.", click(screen, R.id.btn_sign_in));
        type(screen, R.id.edt_mobile, "0171111111");
        assertEquals("Please type 11 digit mobile number.", click(screen, R.id.btn_sign_in));
        type(screen, R.id.edt_mobile, USER);
        type(screen, R.id.edt_password, "");
        assertEquals("Failed! Password is required.", click(screen, R.id.btn_sign_in));
        // The loading dialog never showed, so none of the rejected clicks started a request.
        assertFalse(screen.loadingDialog.isShowing());
    }

    @Test
    public void noReplyShowsErrorDialogWhoseRetrySendsAgain() throws Exception {
        // With the service stopped the request gets no reply and the screen shows a dialog titled
        // Error!.
        service.stop();
        LoginActivity screen = login(USER, PASSWORD, false);
        screen.findViewById(R.id.btn_sign_in).performClick();
        await(() -> dialog() != null && "Error!".equals(dialogText(androidx.appcompat.R.id.alertTitle)));
        // startService starts a new service and points kdrl.service at it, so the retry button's
        // request reaches it.
        startService();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Success", awaitToast());
        assertEquals(DashboardActivity.class.getName(), started(screen));
    }

    @Test
    public void endIconShowsThePasswordForFourSeconds() {
        LoginActivity login = open(LoginActivity.class);
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        EditText[] boxes = {login.passwordInput, change.currentPassField, change.newPassField, change.confirmPassField};
        TextInputLayout[] layouts = {login.inputLayout, change.currentPassLayout, change.newPassLayout, change.confirmPassLayout};
        // Clicking each layout's end icon turns masking off, shown by a null transformation
        // method.
        for (int i = 0; i < boxes.length; i++) {
            layouts[i].endIcon.performClick();
            assertNull(boxes[i].getTransformationMethod());
        }
        // After four seconds on the main looper all four boxes are masked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        for (EditText box : boxes) {
            assertTrue(box.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
    }

    @Test
    public void connectivityBroadcastSwitchesTheLoginButton() {
        LoginActivity screen = open(LoginActivity.class);
        Button button = screen.findViewById(R.id.btn_sign_in);
        ConnectivityManager manager = screen.getSystemService(ConnectivityManager.class);
        // With no active network the broadcast turns the button into a disabled Offline; idle()
        // delivers the broadcast on the main looper.
        shadowOf(manager).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("Offline", button.getText().toString());
        assertFalse(button.isEnabled());
        // A connected Wi-Fi network restores the enabled Login button.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("Login", button.getText().toString());
        assertTrue(button.isEnabled());
    }
}
