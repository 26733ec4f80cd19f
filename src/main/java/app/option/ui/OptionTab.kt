package app.option.ui

/** The Watchlist tab's pages, in their order on the tab bar; id keeps a saved page with its tab. */
enum class OptionTab(val label: String) {
    BOND("债券"), OVERSEAS_BOND("海外债"), STOCK("股票"), PELMEVEX("PelmeVex");

    val id: Long get() = ordinal.toLong()

    companion object {
        /** The tabs shown; the flag adds or removes none of them. */
        fun tabsFor(@Suppress("UNUSED_PARAMETER") compact: Boolean): List<OptionTab> = entries.toList()

        fun fromPosition(position: Int): OptionTab? = entries.getOrNull(position)
    }
}
