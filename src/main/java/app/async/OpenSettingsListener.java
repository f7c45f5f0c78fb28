package app.async;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welnotix.kdrlapp.ChangePictureActivity;

import java.util.Objects;

public class OpenSettingsListener implements DialogInterface.OnClickListener{
    public final ChangePictureActivity activity;
    public OpenSettingsListener(ChangePictureActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        ChangePictureActivity a = this.activity;
        int m = ChangePictureActivity.DEFAULT_REQUEST_CODE;
        Objects.requireNonNull(a);
        Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + a.getPackageName()));
        settingsIntent.addCategory("android.intent.category.DEFAULT");
        settingsIntent.setFlags(268435456);
        a.startActivity(settingsIntent);
    }
}
