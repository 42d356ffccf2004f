package app.settings;

public final class ThemeManager {
    public static final ThemeManager INSTANCE = new ThemeManager();

    private ThemeManager() {
    }

    /**
     * Each known name maps to one g_2.M argument. Any other string, including empty, changes
     * nothing, so the current mode stays.
     */
    public final void applyThemePreference(String themePreference) {
        b7.n_2.g(themePreference, "themePreference");
        switch (themePreference) {
            case "System":
                androidx.appcompat.app.g_2.M(-1);
                break;
            case "Dark":
                androidx.appcompat.app.g_2.M(2);
                break;
            case "Light":
                androidx.appcompat.app.g_2.M(1);
                break;
            case "Auto-battery":
                androidx.appcompat.app.g_2.M(3);
                break;
            default:
                break;
        }
    }
}
