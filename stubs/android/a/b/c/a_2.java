package a.b.c;

/**
 * Stand-in for the AppCompat action bar, under the name it has in a shrunk app build.
 */
public abstract class a_2 {

    /** Shows or hides the Up arrow. */
    public abstract void c(boolean showHomeAsUp);
}
