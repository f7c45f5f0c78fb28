package a.b.c;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AlertController;

/**
 * Stand-in for the AppCompat alert dialog, under the name it has in a shrunk app build. It holds
 * a platform AlertDialog built from the parameters of its builder a_2.
 */
public class g {

    public final AlertDialog dialog;

    public g(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Called by the screens before they finish; the platform dialogs need nothing here. */
    public static void a() {
    }

    /** The builder: a_4 holds the dialog's parameters. */
    public static class a_2 {

        public final AlertController.b_2 a_4;

        public a_2(Context context) {
            a_4 = new AlertController.b_2(context);
        }

        /** Creates the dialog from the parameters. */
        public g a() {
            AlertDialog.Builder builder = new AlertDialog.Builder(a_4.a)
                    .setTitle(a_4.d)
                    .setMessage(a_4.f)
                    .setCancelable(a_4.k)
                    .setView(a_4.o);
            if (a_4.g != null) {
                builder.setPositiveButton(a_4.g, a_4.h);
            }
            if (a_4.i != null) {
                builder.setNegativeButton(a_4.i, a_4.j);
            }
            return new g(builder.create());
        }

        /** Creates the dialog and shows it. */
        public g b() {
            g dialog = a();
            dialog.show();
            return dialog;
        }
    }
}
