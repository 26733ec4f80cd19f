package app.home.adapter

/** The matrix detail header's sort tap: the tapped column's id ([HeaderMatrixDetailAdapter]). */
fun interface SortListener {
    fun onSort(columnId: String)
}

/** A header cell's tap: the cell's position in its row ([SortableHeaderAdapter]). */
fun interface HeaderClickListener {
    fun onClick(position: Int)
}

/** A matrix row cell's tap ([HomeMatrixCellAdapter]). */
fun interface OnCellClickListener {
    fun onClick()
}
