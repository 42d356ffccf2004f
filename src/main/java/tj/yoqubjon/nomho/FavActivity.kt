/*
 * Reads every name whose fav column is 1 from the nom table and lists it in a RecyclerView built
 * in code, with no layout file; ResultAdapter draws each row with its star.
 */
package tj.yoqubjon.nomho

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import data.DatabaseHelper

/** Lists the names marked as favourites. */
class FavActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val items = ArrayList<RecyclerItem>()
        DatabaseHelper(this).use { helper ->
            helper.readableDatabase.rawQuery("SELECT id, name FROM nom WHERE fav = ?", arrayOf("1")).use {
                // Index 1 is the name and index 0 the id, following the SELECT order, and they are
                // swapped into RecyclerItem's (name, id) order.
                while (it.moveToNext()) items.add(RecyclerItem(it.getString(1), it.getInt(0)))
            }
        }
        val recyclerView = RecyclerView(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = ResultAdapter(items, this)
        setContentView(recyclerView)
    }
}
