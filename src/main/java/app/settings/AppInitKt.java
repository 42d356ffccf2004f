/*
 * Application startup helpers, each taking the Application as its receiver: they restore the saved
 * night mode, activate the metrics library with a key, and start the ads SDK. applyStoredTheme
 * reads the same preferences file and ui_mode key that the theme picker in ThemeDialogsKt writes.
 */
package app.settings;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.mobile.ads.common.MobileAds;

import kotlin.jvm.internal.Intrinsics;

public abstract class AppInitKt {
    public static final void applyStoredTheme(Application application) {
        Intrinsics.checkNotNullParameter(application, "<this>");
        SharedPreferences sharedPreferences = application.getSharedPreferences("theme_prefs_key", Context.MODE_PRIVATE);
        String uiMode = sharedPreferences.getString("ui_mode", "");
        // getString is nullable by signature; an empty string leaves ThemeManager's night mode
        // unchanged.
        if (uiMode == null) {
            uiMode = "";
        }
        ThemeManager.INSTANCE.applyThemePreference(uiMode);
    }

    public static final void initYandexMetrica(Application application, String appMetricaKey) {
        Intrinsics.checkNotNullParameter(application, "<this>");
        Intrinsics.checkNotNullParameter(appMetricaKey, "appMetricaKey");
        // The config is built only from the given key, with nothing else set on the builder.
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(appMetricaKey).build();
        YandexMetrica.activate(application.getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(application);
    }

    public static final void initAds(Application application) {
        Intrinsics.checkNotNullParameter(application, "<this>");
        // The completion callback only writes a debug log.
        MobileAds.initialize(application, () -> logAdsInitialized());
    }

    private static final void logAdsInitialized() {
        Log.d("YANDEX_MOBILE_ADS_TAG", "SDK initialized");
    }
}
