/*
 * Immutable sort state for the landscape bond list; toggleSort returns the next state and leaves
 * the receiver unchanged.
 */
package app.bond.option

import com.melretra.qeubee.ui.cell.helper.TabSortOrder

data class BondLandscapeSortState(
    val field: SortField = SortField.DEAL,
    val direction: TabSortOrder = TabSortOrder.NONE,
) {
    fun toggleSort(clickedField: SortField): BondLandscapeSortState = when {
        // A new column always starts descending. The same column cycles NONE → DESC → ASC → NONE.
        field != clickedField -> BondLandscapeSortState(clickedField, TabSortOrder.DESC)
        else -> when (direction) {
            TabSortOrder.NONE -> copy(direction = TabSortOrder.DESC)
            TabSortOrder.DESC -> copy(direction = TabSortOrder.ASC)
            TabSortOrder.ASC -> copy(direction = TabSortOrder.NONE)
        }
    }
}
