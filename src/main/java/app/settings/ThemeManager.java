package app.settings;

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
        switch (themePreference) {
            case "System":
                androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(-1);
                break;
            case "Dark":
                androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(2);
                break;
            case "Light":
                androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(1);
                break;
            case "Auto-battery":
                androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(3);
                break;
            default:
                break;
        }
    }
}
