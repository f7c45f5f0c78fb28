/*
 * Dialog button handler that closes its dialog, then opens the system app-details screen for this
 * app's package, starting it as a new task from the recharge activity.
 */
package app.async;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welnotix.kdrlapp.MobileRechargeActivity;

public class AppSettingsClickListener implements DialogInterface.OnClickListener{

    public final MobileRechargeActivity activity;

    public AppSettingsClickListener(MobileRechargeActivity activity){
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int which){
        dialogInterface.dismiss();
        // opens this app's page in the system settings
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.parse("package:" + activity.getPackageName()));
        intent.addCategory("android.intent.category.DEFAULT");
        // NEW_TASK starts the settings screen in its own task rather than on top of this app's
        // back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}
