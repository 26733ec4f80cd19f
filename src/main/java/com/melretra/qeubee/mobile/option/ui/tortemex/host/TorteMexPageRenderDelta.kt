/*
 * Holds one flag for each page part that needs re-rendering. Deltas combine with merge, which ORs
 * each flag, so a part stays marked once any merged delta marks it. hasAnyChange lets callers skip
 * work when every flag is false.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

data class TorteMexPageRenderDelta(
    val itemsChanged: Boolean,
    val headerChanged: Boolean,
    val tableChanged: Boolean,
    val bodyChanged: Boolean,
    val refreshChanged: Boolean,
    val pagingRowsChanged: Boolean
) {

    fun hasAnyChange(): Boolean {
        return itemsChanged ||
            headerChanged ||
            tableChanged ||
            bodyChanged ||
            refreshChanged ||
            pagingRowsChanged
    }

    fun merge(other: TorteMexPageRenderDelta): TorteMexPageRenderDelta {
        return TorteMexPageRenderDelta(
            itemsChanged = itemsChanged || other.itemsChanged,
            headerChanged = headerChanged || other.headerChanged,
            tableChanged = tableChanged || other.tableChanged,
            bodyChanged = bodyChanged || other.bodyChanged,
            refreshChanged = refreshChanged || other.refreshChanged,
            pagingRowsChanged = pagingRowsChanged || other.pagingRowsChanged
        )
    }

    /**
     * NONE and ALL are shared single instances, so noChanges and allChanged return the same object
     * on each call. Because this is a data class, they still compare equal by value to freshly
     * built deltas.
     */
    companion object {
        private val NONE = TorteMexPageRenderDelta(
            itemsChanged = false,
            headerChanged = false,
            tableChanged = false,
            bodyChanged = false,
            refreshChanged = false,
            pagingRowsChanged = false
        )
        private val ALL = TorteMexPageRenderDelta(
            itemsChanged = true,
            headerChanged = true,
            tableChanged = true,
            bodyChanged = true,
            refreshChanged = true,
            pagingRowsChanged = true
        )
        fun noChanges(): TorteMexPageRenderDelta = NONE
        fun allChanged(): TorteMexPageRenderDelta = ALL
    }
}
