package a.h.c;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for AndroidX's ContextCompat under the name it has in a shrunk app build.
 */
public class a_2 {

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
