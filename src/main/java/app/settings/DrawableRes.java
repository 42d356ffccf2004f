/*
 * Holds one drawable resource id as a mutable static int.
 */
package app.settings;

public abstract class DrawableRes {
    public static int drawableId = 2131689473;
}
