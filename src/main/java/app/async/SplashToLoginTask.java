/*
 * Leaves the splash screen for the login screen and finishes the splash activity, so Back from
 * login does not return to it.
 */
package app.async;

import android.content.Intent;

import com.welnotix.kdrlapp.LoginActivity;
import com.welnotix.kdrlapp.SplashActivity;

public class SplashToLoginTask implements Runnable{

    public final SplashActivity activity;

    public SplashToLoginTask(SplashActivity activity){
        this.activity = activity;
    }

    public void run(){
        Intent page = new Intent(activity, LoginActivity.class);
        activity.startActivity(page);
        activity.finish();
    }

}
