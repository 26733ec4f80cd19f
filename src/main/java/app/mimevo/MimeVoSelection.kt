/*
 * Resolves the chosen tab from primaryTab and secondaryIndex, and derives the request key and term
 * label from it.
 */
package app.mimevo

data class MimeVoSelection(
    val primaryTab: SpreadType,
    val secondaryIndex: Int,
    val displayMode: ViewMode,
    val termReference: SpreadTerm,
) {
    val isTermSpread: Boolean
        get() = selectedTab == SpreadKind.TERM_SPREAD

    /**
     * An index outside primaryTab's labels falls back to MATURITY.
     */
    val selectedTab: SpreadKind
        get() = primaryTab.defaultLabels().getOrNull(secondaryIndex)
            ?: SpreadKind.MATURITY

    val key: String
        get() = formatTab(selectedTab)

    val termLabel: String
        get() = if (isTermSpread) {
            // Non-term tabs always report "Y10".
            termReference.label
        } else {
            "Y10"
        }

    fun describeAllTabs(): String = primaryTab.defaultLabels().joinToString(",") { tab -> formatTab(tab) }

    private fun formatTab(tab: SpreadKind): String {
        // MATURITY and TERM_SPREAD are checked before primaryTab, so for them the suffix does not
        // depend on the primary tab.
        val suffix = when {
            tab == SpreadKind.MATURITY -> "maturity"
            tab == SpreadKind.TERM_SPREAD -> "term"
            primaryTab == SpreadType.RATE -> "yieldSpread"
            else -> "107"
        }
        return primaryTab.key + ":" + suffix
    }
}
