/*
 * Holds the theme attribute id that resolveThemeAttr resolves for radio tints.
 */
package app.settings;

public abstract class AttrRes {
    public static int themeColorAttr = 2130969359;
}
