package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for AppCompat's AlertController: only its parameters b_2, under the names they have in
 * a shrunk app build.
 */
public class AlertController {

    public static class b_2 {
        public final Context a;
        /** title */
        public CharSequence d;
        /** message */
        public CharSequence f;
        /** positive button text and listener */
        public CharSequence g;
        public DialogInterface.OnClickListener h;
        /** negative button text and listener */
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        /** cancelable */
        public boolean k = true;
        /** custom view */
        public View o;

        public b_2(Context context) {
            a = context;
        }
    }
}
