/*
 * Drives MainActivity, FavActivity and IxtisActivity under Robolectric through startApp and checks
 * what a user sees: search, the letter keys, favourite stars, the menu's intents, the promo and
 * exit-ad dialogs on back, the theme sheet, the banner and the notification permission flow. The
 * helpers read the list through listedNames, take the first content child, or press a dialog's
 * positive button and then drain the main looper. browserOnly and disableNotifications reshape the
 * shadow package and notification managers before a start, and the After hook resets the global
 * night mode.
 */
package tj.yoqubjon.nomho

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.yandex.mobile.ads.banner.BannerAdView
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This file holds the theme choice and, as the permission tests show, the notification denial
     * count and time.
     */
    private val themePrefs = app.getSharedPreferences("theme_prefs_key", Context.MODE_PRIVATE)

    private fun names(activity: MainActivity) = listedNames(activity.findViewById(R.id.recyclerView))

    /**
     * For FavActivity and IxtisActivity, this is the RecyclerView or ListView passed to
     * setContentView.
     */
    private fun content(activity: android.app.Activity) =
        activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    private fun clickDialogPositiveButton() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idles the main looper so any work the click posted runs before the test's next check.
        shadowOf(Looper.getMainLooper()).idle()
    }

    // The night mode is global: each test leaves the default, so that no later start is recreated.
    @After
    fun followSystemNightMode() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    // Only a web browser is installed: starting a market: link throws ActivityNotFoundException.
    private fun browserOnly() {
        val browser = ComponentName("browser", "Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        // checkActivities(true) makes startActivity throw when no registered activity matches, so
        // market: links fail while https links resolve to the browser component.
        shadowOf(app).checkActivities(true)
    }

    private fun disableNotifications() =
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)

    @Test
    fun searchListsNamesStartingWithTheTextFirstAndAnEmptyFieldListsAll() {
        val activity = startApp()
        val field = activity.findViewById<EditText>(R.id.searchField)
        // The lowercase query is expected to match capitalised names, with names that begin with
        // it listed before those that only contain it.
        field.setText("ал")
        assertEquals(listOf("Алӣ", "Алиҷон", "Муҳаммадалӣ", "Валӣ"), names(activity))
        field.setText("")
        assertEquals(30, names(activity).size)
    }

    @Test
    fun letterKeyInsertsItsLetterAtTheCursorAndReloads() {
        val activity = startApp()
        val field = activity.findViewById<EditText>(R.id.searchField)
        field.setText("Алион")
        // The cursor sits after the third character; keyButton4 is expected to insert its letter
        // there, move the cursor to 4, and reload a list with a single exact match.
        field.setSelection(3)
        activity.findViewById<View>(R.id.keyButton4).performClick()
        assertEquals("Алиҷон", field.text.toString())
        assertEquals(4, field.selectionStart)
        assertEquals(listOf("Алиҷон"), names(activity))
    }

    @Test
    fun starMarksANameForFavActivityAndUnmarkingDropsIt() {
        val activity = startApp()
        // Position 0 is the first row of the starting list, which FavActivity is expected to show
        // as the only favourite after one click.
        val star = activity.findViewById<RecyclerView>(R.id.recyclerView)
            .findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.starView)
        // Each call starts a fresh FavActivity, so it rereads the fav column after every click.
        fun favourites() = listedNames(content(Robolectric.setupActivity(FavActivity::class.java)) as RecyclerView)
        star.performClick()
        assertEquals(listOf("Алӣ"), favourites())
        star.performClick()
        assertEquals(emptyList<String>(), favourites())
    }

    @Test
    fun ixtisListsTheAbbreviations() {
        val list = content(Robolectric.setupActivity(IxtisActivity::class.java)) as ListView
        assertEquals(7, list.adapter.count)
        assertEquals("ар. — арабӣ", list.adapter.getItem(0))
    }

    @Test
    fun menuItemsStartWhatTheirBranchesSay() {
        val activity = startApp()
        // Returns the next intent the menu item started, or null when it started none, as with
        // About, which shows a dialog instead.
        fun click(id: Int): Intent? {
            shadowOf(activity).clickMenuItem(id)
            return shadowOf(activity).nextStartedActivity
        }
        assertEquals("market://details?id=tj.yoqubjon.nomho", click(R.id.rateApp)!!.dataString)
        val chooser = click(R.id.shareApp)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(activity.getString(R.string.shareSubject), share.getStringExtra(Intent.EXTRA_SUBJECT))
        assertNull(click(R.id.about))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(FavActivity::class.java.name, click(R.id.favorites)!!.component!!.className)
        assertEquals(IxtisActivity::class.java.name, click(R.id.ixtis)!!.component!!.className)
        assertEquals("market://dev?id=1234567890123456789", click(R.id.devPage)!!.dataString)

        // With no store app to take market: links, rating falls back to the web page.
        browserOnly()
        // After browserOnly the market: start throws, and the rate item is expected to start the
        // https store page instead.
        assertEquals("https://play.google.com/store/apps/details?id=tj.yoqubjon.nomho", click(R.id.rateApp)!!.dataString)
    }

    @Test
    fun promoOnBackOpensTheStorePageOnAcceptAndGoesBackOnCancel() {
        val prefs = app.getSharedPreferences("app", Context.MODE_PRIVATE)
        // A stored title, type package and app_url make the back press show a promo dialog;
        // accepting or cancelling is expected to clear title to an empty string, so each later
        // round stores it again.
        prefs.edit().putString("title", "Нав").putString("type", "package").putString("app_url", "tj.other").commit()
        val activity = startApp()
        activity.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogAccept).performClick()
        assertEquals("", prefs.getString("title", null))
        assertEquals("market://details?id=tj.other", shadowOf(activity).nextStartedActivity.dataString)

        prefs.edit().putString("title", "Нав").commit()
        val second = startApp()
        second.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogCancel).performClick()
        assertEquals("", prefs.getString("title", null))
        // Cancel is expected to carry on with the back press and finish the activity.
        assertTrue(second.isFinishing)

        // With no store app, accepting a package promo opens its web store page instead.
        browserOnly()
        prefs.edit().putString("title", "Нав").commit()
        val third = startApp()
        third.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogAccept).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=tj.other", shadowOf(third).nextStartedActivity.dataString)
    }

    @Test
    fun themeSheetStoresAndAppliesTheChosenModeAndChecksItNextTime() {
        val activity = startApp()
        shadowOf(activity).clickMenuItem(R.id.themeSettings)
        // Tapping darkOption is expected to store Dark under ui_mode and set the global default
        // night mode, which the After hook resets.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.darkOption).performClick()
        assertEquals("Dark", themePrefs.getString("ui_mode", null))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        shadowOf(activity).clickMenuItem(R.id.themeSettings)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<RadioButton>(R.id.darkRadio).isChecked)
    }

    @Test
    fun storedThemeIsAppliedAtStart() {
        themePrefs.edit().putString("ui_mode", "Light").commit()
        // Running the Application's onCreate again applies the stored theme, where Light maps to
        // MODE_NIGHT_NO.
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun bannerIsPutIntoFrameLayout() {
        val banner = startApp().findViewById<ViewGroup>(R.id.frameLayout).getChildAt(0)
        assertTrue(banner is BannerAdView)
    }

    @Test
    fun backShowsTheDeliveredExitAdAndLeavingItFinishes() {
        val activity = startApp()
        activity.onBackPressed()
        // startApp has idled the looper, so the native ad has arrived and back shows its dialog
        // instead of finishing.
        assertFalse(activity.isFinishing)
        clickDialogPositiveButton()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun notificationPermissionIsAskedAndADenialHoldsTheNextAsk() {
        disableNotifications()
        val activity = startApp()
        // With notifications off, startup is expected to request POST_NOTIFICATIONS.
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(POST_NOTIFICATIONS), request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(1, themePrefs.getInt("notify_not_allowed_count", 0))
        // A denial stores count 1 and the current time; the next start within the wait asks
        // nothing, so lastRequestedPermission stays null.
        assertTrue(System.currentTimeMillis() - themePrefs.getLong("notify_not_allowed_time", 0) < 60_000)
        assertNull(shadowOf(startApp()).lastRequestedPermission)
    }

    @Test
    fun aRecordedDenialWithARationaleDueOffersTheAppSettings() {
        disableNotifications()
        // Time 0 puts the recorded denial far in the past, and with a rationale due the start
        // shows a dialog whose positive button opens this app's settings page.
        themePrefs.edit().putInt("notify_not_allowed_count", 1).putLong("notify_not_allowed_time", 0).commit()
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(POST_NOTIFICATIONS, true)
        val activity = startApp()
        clickDialogPositiveButton()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:tj.yoqubjon.nomho", intent.dataString)
    }
}
