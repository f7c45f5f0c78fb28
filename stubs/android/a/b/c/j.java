package a.b.c;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Stand-in for the AppCompat activity, under the name it has in a shrunk app build. The base of
 * every screen: a platform Activity whose r() hands on to the platform's action bar.
 */
public class j extends Activity {

    private v actionBar;

    /** The screen's action bar, or null where the window has none. */
    public a_2 r() {
        if (actionBar == null) {
            ActionBar platformBar = getActionBar();
            if (platformBar == null) {
                return null;
            }
            actionBar = new v(platformBar);
        }
        return actionBar;
    }
}
