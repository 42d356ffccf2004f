/*
 * Process-wide singleton that turns a saved theme name into AppCompat's default night mode. It is
 * used both at startup and when the picker changes the choice. setDefaultNightMode is global, so
 * one call affects every AppCompat activity.
 */
package app.settings;

import androidx.appcompat.app.AppCompatDelegate;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeManager {
    public static final ThemeManager INSTANCE = new ThemeManager();

    private ThemeManager() {
    }

    /**
     * Each known name maps to one setDefaultNightMode argument. Any other string, including empty, changes
     * nothing, so the current mode stays.
     */
    public final void applyThemePreference(String themePreference) {
        Intrinsics.checkNotNullParameter(themePreference, "themePreference");
        // Matching uses String.equals and is case-sensitive, so "dark" falls through to default
        // and changes nothing.
        switch (themePreference) {
            case "System":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
            case "Dark":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case "Light":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "Auto-battery":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
                break;
            default:
                break;
        }
    }
}
