/*
 * Dialog button handler that dismisses its dialog and opens the system app-details settings screen
 * for this app's own package.
 */
package app.async;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welnotix.kdrlapp.ChangePictureActivity;

public class OpenSettingsListener implements DialogInterface.OnClickListener{
    public final ChangePictureActivity activity;
    public OpenSettingsListener(ChangePictureActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The data URI has the form package:<name>, and the settings action uses it to pick which
        // app's details to show.
        Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName()));
        settingsIntent.addCategory("android.intent.category.DEFAULT");
        // NEW_TASK lets the settings screen start in a task of its own.
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(settingsIntent);
    }
}
