/*
 * Broadcast receiver that checks connectivity on each broadcast it receives and enables or
 * disables the login button through LoginActivity's static method.
 */
package app.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welnotix.kdrlapp.LoginActivity;

public class ConnectivityReceiver extends BroadcastReceiver {
    public ConnectivityReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (NetworkChecker.isNetworkAvailable(context)) {
                LoginActivity.updateLoginButton(true);
            } else {
                LoginActivity.updateLoginButton(false);
            }
        } catch (NullPointerException e) {
            LoginActivity.updateLoginButton(false);
            e.printStackTrace();
        }
    }
}
