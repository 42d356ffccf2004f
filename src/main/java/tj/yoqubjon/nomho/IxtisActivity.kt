/*
 * Shows the R.array.ixtis strings in a plain ListView, one entry per row, using the platform's
 * simple_list_item_1 layout; the ListView is the whole content view.
 */
package tj.yoqubjon.nomho

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity

/** Lists the abbreviations used in the dictionary with their meanings. */
class IxtisActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listView = ListView(this)
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, resources.getStringArray(R.array.ixtis))
        setContentView(listView)
    }
}
