package tj.yoqubjon.nomho

import android.app.Application
import app.settings.AppInitKt
import com.google.firebase.FirebaseApp

class NomhoApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Started from the app's own option strings when no init provider has done it already.
        FirebaseApp.initializeApp(this)
        // Applied here, before any activity exists, so the first screen opens in the stored mode.
        AppInitKt.applyStoredTheme(this)
        AppInitKt.initYandexMetrica(this, getString(R.string.appmetrica_key))
        AppInitKt.initAds(this)
    }
}
