package a.h.b;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Stand-in for AndroidX's ActivityCompat under the name it has in a shrunk app build.
 */
public class a_2 {

    public static void c(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
