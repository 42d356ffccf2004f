package app.settings

import android.app.Activity
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdLoader

/** The app's ads: a banner, and a native ad shown on the way out. */
object AdManager {
    /** Puts a banner for adUnitId into container and loads it. */
    fun loadBanner(activity: Activity, adUnitId: String, container: ViewGroup) {
        val banner = BannerAdView(activity)
        banner.setAdUnitId(adUnitId)
        // Clearing first keeps one banner per container, as its only child, however often this is
        // called.
        container.removeAllViews()
        container.addView(banner)
        banner.loadAd()
    }

    /** Loads a native ad; onLoaded gets it once it arrives. */
    fun loadNativeAd(activity: Activity, adUnitId: String, onLoaded: (NativeAd) -> Unit) {
        NativeAdLoader(activity).loadAd(adUnitId) { ad -> onLoaded(ad) }
    }

    /** Shows nativeAd in a dialog whose exit button runs onExit; cancelling it stays. */
    fun showExitAd(activity: Activity, nativeAd: NativeAd, onExit: () -> Unit) {
        // Back also cancels the dialog without running onExit, as the negative button does.
        AlertDialog.Builder(activity)
            .setView(nativeAd.createView(activity))
            .setPositiveButton("Выход") { _, _ -> onExit() }
            .setNegativeButton("Отмена", null)
            .show()
    }
}
