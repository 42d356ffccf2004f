/*
 * Searches a bundled SQLite table named nom by name and lists the matches in a RecyclerView, with
 * six buttons that type extra Cyrillic letters into the search field. onCreate first refreshes the
 * database through DatabaseHelper, then wires the views in initViews, then fills the full list.
 * Each text change goes through the TextWatcher into loadResults, which refills the shared items
 * list and attaches a fresh ResultAdapter. The back key shows a promo dialog while the "app"
 * preferences hold a non-empty title. Otherwise it shows an exit ad once one has loaded, and
 * finishes when none has.
 */
package tj.yoqubjon.nomho

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.messaging.FirebaseMessaging
import com.yandex.mobile.ads.nativeads.NativeAd

import java.io.IOException
import java.util.Locale

import app.settings.AdManager
import app.settings.ThemeDialogsKt.showDarkModeDialog
import app.settings.ThemeDialogsKt.configureNotificationPermission

import data.DatabaseHelper

class MainActivity : AppCompatActivity() {
    private lateinit var dbHelper: DatabaseHelper
    private lateinit var database: SQLiteDatabase
    private lateinit var recyclerView: RecyclerView
    /**
     * Replaced with a new instance on every loadResults call rather than being updated in place.
     */
    private var adapter: ResultAdapter? = null
    /**
     * The one list reused by every query; ResultAdapter is handed this same instance, so it must
     * not be cleared while an adapter still shows it.
     */
    private lateinit var items: MutableList<RecyclerItem>
    private lateinit var searchField: EditText
    private lateinit var subtitleView: TextView
    private lateinit var keyButton1: TextView
    private lateinit var keyButton2: TextView
    private lateinit var keyButton3: TextView
    private lateinit var keyButton4: TextView
    private lateinit var keyButton5: TextView
    private lateinit var keyButton6: TextView
    /**
     * Stays null until the async callback in onCreate delivers an ad, and it decides which exit
     * path onBackPressed takes.
     */
    private var nativeAd: NativeAd? = null

    /**
     * Inserts at selectionStart without replacing any selected range, then puts the cursor one
     * character later, which fits because each letter is one character. For "Ал" with the cursor
     * at 2, pressing ӣ gives "Алӣ" with the cursor at 3. The insert fires the TextWatcher, so
     * results refresh too.
     */
    private fun insertLetter(letter: String?) {
        val position = searchField.selectionStart
        searchField.text.insert(position, letter)
        searchField.requestFocus()
        searchField.setSelection(position + 1)
    }

    /**
     * In the non-default case the first pattern filters rows whose name contains the input. The
     * second, a prefix pattern, evaluates to 1 or 0, so sorting it DESC lists names that start
     * with the input before names that only contain it. The default case ignores both strings and
     * returns every row.
     */
    private fun loadResults(fastSearchQuery: String, searchQuery: String, isDefault: Boolean) {
        items.clear()
        val sql: String = if (isDefault) {
            "SELECT * FROM nom"
        } else {
            """
        SELECT * FROM nom
        WHERE name LIKE ?
        ORDER BY (name LIKE ?) DESC
        """
        }
        // Search patterns are bound as arguments rather than inserted into the SQL text
        val args: Array<String>? = if (isDefault) null else arrayOf(fastSearchQuery, searchQuery)
        // Fetches the writable handle again on each query instead of relying on the one opened in
        // onCreate.
        database = dbHelper.writableDatabase
        val cursor = database.rawQuery(sql, args)
        // On an empty result the cursor is already past the end here, so the loop is skipped and
        // the list stays empty.
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            // Column 1 is read as the item text and column 0 as its integer, so this depends on
            // the column order of nom.
            items.add(RecyclerItem(cursor.getString(1), cursor.getInt(0)))
            cursor.moveToNext()
        }
        cursor.close()
        // A new adapter on every query also resets the list's scroll position.
        adapter = ResultAdapter(items, this)
        recyclerView.adapter = adapter
    }

    private fun initViews() {
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        items = ArrayList()
        searchField = findViewById(R.id.searchField)
        subtitleView = findViewById(R.id.subtitleView)
        searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Clearing the field restores the full unfiltered list.
                if (searchField.text.toString().isEmpty()) {
                    loadResults("", "", true)
                } else {
                    val selectedText = s.toString()
                    // Capitalizes the first character and lowercases the rest, so "аЛИ" becomes
                    // "Али", and the patterns become "%Али%" and "Али%".
                    val input =
                        selectedText.substring(0, 1).uppercase(Locale.getDefault()) + selectedText.substring(
                            1
                        ).lowercase(Locale.getDefault())
                    val fastSearchQuery = "%$input%"
                    loadResults(fastSearchQuery, "$input%", false)
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })
        keyButton1 = findViewById(R.id.keyButton1)
        keyButton2 = findViewById(R.id.keyButton2)
        keyButton3 = findViewById(R.id.keyButton3)
        keyButton4 = findViewById(R.id.keyButton4)
        keyButton5 = findViewById(R.id.keyButton5)
        keyButton6 = findViewById(R.id.keyButton6)
        keyButton1.setOnClickListener { insertLetter("ғ") }
        keyButton2.setOnClickListener { insertLetter("қ") }
        keyButton3.setOnClickListener { insertLetter("ӣ") }
        keyButton4.setOnClickListener { insertLetter("ҷ") }
        keyButton5.setOnClickListener { insertLetter("ҳ") }
        keyButton6.setOnClickListener { insertLetter("ӯ") }
    }

    /**
     * The promo appears only while the stored title is non-empty. Both dialog buttons blank it, so
     * each promo is shown once.
     */
    override fun onBackPressed() {
        val sp = getSharedPreferences("app", MODE_PRIVATE)
        val title = sp.getString("title", "")
        if (title!!.isNotEmpty()) {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = dialog.window
            if (window != null) {
                val back = ColorDrawable(Color.TRANSPARENT)
                window.setBackgroundDrawable(back)
            }
            dialog.setContentView(R.layout.dialog_promo)
            dialog.findViewById<TextView>(R.id.dialogTitle).text = sp.getString("title", "")
            dialog.findViewById<TextView>(R.id.dialogMessage).text = sp.getString("message", "")
            dialog.findViewById<TextView>(R.id.dialogBottomTitle).text = sp.getString("bottom_title", "")
            dialog.findViewById<ImageView>(R.id.dialogAccept).setOnClickListener {
                val editor = sp.edit()
                editor.putString("title", "")
                editor.apply()
                dialog.dismiss()
                val appUrl = sp.getString("app_url", "")
                val type = sp.getString("type", "")
                var i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(appUrl)
                // A "package" type opens the store page for app_url as an id, and "url" keeps the
                // plain VIEW intent on app_url. Any other type reopens this activity.
                if (type == "package") {
                    i = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appUrl"))
                } else if (type == "url") {
                } else {
                    i = Intent(this, MainActivity::class.java)
                }
                try {
                    startActivity(i)
                } catch (anfe: ActivityNotFoundException) {
                    // With no store app, a package promo falls back to its web page as rate app does.
                    if (type != "package") throw anfe
                    startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appUrl"))
                    )
                }
            }
            dialog.findViewById<ImageView>(R.id.dialogCancel).setOnClickListener {
                val editor = sp.edit()
                editor.putString("title", "")
                editor.apply()
                dialog.dismiss()
                // Cancel carries on with the normal back behaviour after closing the dialog.
                super.onBackPressed()
            }
            dialog.show()
        } else {
            // Copied into a local value so the null check holds while the mutable field could
            // change.
            val exitNativeAd = nativeAd
            if (exitNativeAd != null) {

                // The exit ad's callback performs the actual back navigation.
                AdManager.showExitAd(this, exitNativeAd) {
                        super.onBackPressed()
                }
            } else {
                finish()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        dbHelper = DatabaseHelper(this)
        // The database update must finish before the writable handle is opened. A failed update is
        // rethrown as an Error, which stops the app at startup.
        try {
            dbHelper.updateDatabase()
        } catch (ioe: IOException) {
            throw Error("UnableToUpdateDatabase")
        }
        database = dbHelper.writableDatabase
        // Must run before loadResults, which uses the lateinit list and RecyclerView set here.
        initViews()
        loadResults("", "", true)
        // A separate preferences file from the promo's "app" file. The flag is written only on
        // success, so a failed subscription is retried on the next launch.
        val sp = getSharedPreferences("nomho", MODE_PRIVATE)
        val fcmSubscribed = sp.getBoolean("fcm_subscribed", false)
        if (!fcmSubscribed) {
            FirebaseMessaging.getInstance().subscribeToTopic("nomho").addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val editor = sp.edit()
                    editor.putBoolean("fcm_subscribed", true)
                    editor.apply()
                }
            }
        }
        configureNotificationPermission(this, "", "")
        val frameLayout: ViewGroup = findViewById(R.id.frameLayout)
        AdManager.loadBanner(this, "YOUR_BANNER_AD_UNIT_ID", frameLayout)
        // The ad may arrive after the user has already pressed back, in which case that press
        // simply finishes the activity.
        AdManager.loadNativeAd(this, "YOUR_NATIVE_AD_UNIT_ID") { ad ->
            nativeAd = ad
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    @SuppressLint("NonConstantResourceId")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Tries the store app through a market URI first and falls back to the web store page when
        // no app handles it.
        if (id == R.id.rateApp) {
            val appPackageName = packageName
            try {
                startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }
        } else if (id == R.id.shareApp) {
            // Shares a plain-text store link built from this app's package name.
            val sendIntent = Intent(Intent.ACTION_SEND)
            val appPackageName = packageName
            sendIntent.type = "text/plain"
            sendIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                resources.getString(R.string.shareSubject)
            )
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=$appPackageName"
            )
            val chooser = Intent.createChooser(sendIntent, "Поделиться")
            startActivity(chooser)
        } else if (id == R.id.about) {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = dialog.window
            if (window != null) {
                val back = ColorDrawable(Color.TRANSPARENT)
                window.setBackgroundDrawable(back)
            }
            dialog.setContentView(R.layout.dialog_info)
            dialog.show()
        } else if (id == R.id.favorites) {
            startActivity(Intent(this@MainActivity, FavActivity::class.java))
        } else if (id == R.id.ixtis) {
            startActivity(Intent(this@MainActivity, IxtisActivity::class.java))
        } else if (id == R.id.devPage) {
            // Same market-then-web fallback as rating, but for the developer page.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse("market://dev?id=1234567890123456789")
                    )
                )
            } catch (ignored: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/dev?id=1234567890123456789")
                    )
                )
            }
        }
        else if (id == R.id.themeSettings) {
            showDarkModeDialog(this)
        }

        // Every branch falls through to the superclass result instead of returning true for a
        // handled item.
        return super.onOptionsItemSelected(item)
    }
}
