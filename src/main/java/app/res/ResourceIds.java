/*
 * Holds a static array of four int constants, set once when the class loads.
 */
package app.res;

public final class ResourceIds {

    public static final int[] ids;

    static {
        ids = new int[]{2130903201, 2130903202, 2130903203, 2130903204};
    }
}
