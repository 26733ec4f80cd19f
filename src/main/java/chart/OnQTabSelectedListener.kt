package chart

/**
 * Tab 选中回调，position 为选中 Tab 的序号
 */
fun interface OnQTabSelectedListener {
    fun onSelected(position: Int)
}
