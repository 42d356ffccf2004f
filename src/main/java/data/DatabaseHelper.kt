package data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.io.IOException

/**
 * The app's names database, shipped in assets as nomho.db: table nom with id, name and fav (the
 * favourite mark, 0 or 1), in that column order.
 */
class DatabaseHelper(private val context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /** Copies the shipped database into place when the app has none or an older version of it. */
    @Throws(IOException::class)
    fun updateDatabase() {
        // Run this before the helper first opens the file: opening creates an empty database
        // stamped with the current version, which this check would then keep.
        val file = context.getDatabasePath(DATABASE_NAME)
        if (file.exists()) {
            val version = SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { it.version }
            if (version >= DATABASE_VERSION) return
        }
        file.parentFile?.mkdirs()
        // Overwrites the whole file, so favourite marks in an older copy are lost.
        context.assets.open(DATABASE_NAME).use { input -> file.outputStream().use { input.copyTo(it) } }
    }

    // The shipped file already holds the schema and the version, so there is nothing to create.
    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        const val DATABASE_NAME = "nomho.db"
        const val DATABASE_VERSION = 1
    }
}
