/*
 * Reports whether the device has an active network that is both available and connected. The last
 * answer is kept in static state, so a check that throws returns the previous result instead.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChecker {

    public static ConnectivityManager connectivityManager;
    /**
     * Starts false, so a failure before any successful check reports no network.
     */
    public static boolean lastConnected = false;

    public NetworkChecker() {
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            // The manager is stored in a static field but is looked up again on every call.
            connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            boolean isNetworkAvailable = false;
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                isNetworkAvailable = true;
            }

            lastConnected = isNetworkAvailable;

            return isNetworkAvailable;
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
            return lastConnected;
        }
    }
}
