/*
 * Holds at most one tab request until the UI is ready; a later deferred tab replaces an earlier
 * one.
 */
package app.option.ui

internal class PendingTabHolder {
    private var pendingTab: OptionTab? = null

    fun deferTab(
        tab: OptionTab,
        isUIReady: Boolean
    ): OptionTab? {
        if (isUIReady) {
            return tab
        }

        pendingTab = tab
        return null
    }

    fun takePendingTab(
        availableTabs: Set<OptionTab>
    ): OptionTab? {
        // The stored tab is returned only if it is still available, and it is cleared in every
        // case, so it is given out at most once.
        val tab = pendingTab?.takeIf { it in availableTabs }
        pendingTab = null
        return tab
    }
}
