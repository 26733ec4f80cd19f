package app.home.adapter

/** The matrix card's tab choice: 0 rate, 1 local, 2 credit, 3 NCD, 4 bill ([DealMatrixAdapter]). */
fun interface MatrixTabListener {
    fun onSelected(tab: Int)
}

/** The credit tab's sub-tab choice ([DealMatrixAdapter]). */
fun interface CreditTabListener {
    fun onSelected(tab: Int)
}

/** The credit tab's setting icon tap ([DealMatrixAdapter]). */
fun interface SettingClickListener {
    fun onClick()
}
