package tj.yoqubjon.nomho

/** One row of the names list: the name and its id in the nom table. */
data class RecyclerItem(val name: String, val id: Int)
