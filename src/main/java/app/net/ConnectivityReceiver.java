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
                LoginActivity.updateNetworkState(true);
            } else {
                LoginActivity.updateNetworkState(false);
            }
        } catch (NullPointerException e) {
            LoginActivity.updateNetworkState(false);
            e.printStackTrace();
        }
    }
}
