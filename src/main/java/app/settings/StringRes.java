/*
 * Holds two string resource ids as mutable static ints.
 */
package app.settings;

public abstract class StringRes {
    public static int stringIdA = 2131886141;
    public static int stringIdB = 2131886142;
}
