/*
 * Holds the style id used to build the theme picker bottom sheet.
 */
package app.settings;

public abstract class StyleRes {
    public static int bottomSheetStyle = 2131951624;
}
