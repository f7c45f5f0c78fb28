/*
 * Leaves the splash screen for the dashboard and finishes the splash activity, so Back from the
 * dashboard does not return to it.
 */
package app.async;

import android.content.Intent;

import com.welnotix.kdrlapp.DashboardActivity;
import com.welnotix.kdrlapp.SplashActivity;

public class SplashToDashboardTask implements Runnable{

    public final SplashActivity activity;

    public SplashToDashboardTask(SplashActivity activity){
        this.activity = activity;
    }

    public void run(){
        Intent page = new Intent(activity, DashboardActivity.class);
        activity.startActivity(page);
        activity.finish();
    }

}
