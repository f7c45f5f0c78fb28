package a.b.c;

import android.app.ActionBar;

/**
 * Stand-in for AppCompat's window action bar, under the name it has in a shrunk app build. It
 * hands the work on to the platform's ActionBar.
 */
public class v extends a_2 {

    /** Set when the app has hidden the bar. */
    public boolean q;
    public final ActionBar bar;

    public v(ActionBar bar) {
        this.bar = bar;
    }

    @Override
    public void c(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Brings the bar's visibility in line with q. */
    public void g(boolean fromSystem) {
        if (q) {
            bar.hide();
        } else {
            bar.show();
        }
    }
}
