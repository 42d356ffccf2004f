package tj.yoqubjon.nomho

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import data.DatabaseHelper

/** Lists names, each with a star that shows and toggles its favourite mark in the database. */
class ResultAdapter(private val items: MutableList<RecyclerItem>, private val context: Context) :
    RecyclerView.Adapter<ResultAdapter.Holder>() {

    // One connection serves every row while the adapter is shown; a search replaces the adapter,
    // which detaches this one and closes it.
    private val dbHelper = DatabaseHelper(context)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.nameView)
        val starView: ImageView = view.findViewById(R.id.starView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_name, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.nameView.text = item.name
        // Read from the database on every bind, not kept in the item, so a rebound row shows the
        // current mark; an unknown id reads as not favourite.
        var favorite = dbHelper.readableDatabase.rawQuery("SELECT fav FROM nom WHERE id = ?", arrayOf(item.id.toString()))
            .use { it.moveToFirst() && it.getInt(0) != 0 }
        showStar(holder.starView, favorite)
        // Set anew on each bind, so a recycled holder toggles its current item.
        holder.starView.setOnClickListener {
            favorite = !favorite
            dbHelper.writableDatabase.execSQL("UPDATE nom SET fav = ? WHERE id = ?", arrayOf<Any>(if (favorite) 1 else 0, item.id))
            showStar(holder.starView, favorite)
        }
    }

    /**
     * A later bind reopens the database through the helper.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) = dbHelper.close()

    private fun showStar(view: ImageView, favorite: Boolean) =
        view.setImageResource(if (favorite) R.drawable.star_on else R.drawable.star_off)
}
