/*
 * Tests updateDatabase on the shipped asset: a copy already at DATABASE_VERSION keeps a favourite
 * set in it, while a copy set to version 0 is overwritten by the shipped file, which is expected
 * to hold no favourites.
 */
package data

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseHelperTest {
    private val helper = DatabaseHelper(RuntimeEnvironment.getApplication())

    private fun favourites() = helper.readableDatabase.rawQuery("SELECT COUNT(*) FROM nom WHERE fav = ?", arrayOf("1"))
        .use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun updateKeepsACurrentCopyAndReplacesAnOlderOne() {
        helper.updateDatabase()
        helper.writableDatabase.execSQL("UPDATE nom SET fav = ? WHERE id = ?", arrayOf<Any>(1, 1))
        // Closes the connection before updateDatabase opens the file itself to read its version
        // and may replace it.
        helper.close()
        helper.updateDatabase()
        assertEquals(1, favourites())

        helper.writableDatabase.version = 0
        helper.close()
        helper.updateDatabase()
        assertEquals(0, favourites())
    }
}
