/*
 * Immutable field-and-direction sort state for bond lists. toggleSort returns the next state, and
 * the receiver is never modified.
 */
package app.bond.option

import com.melretra.qeubee.ui.cell.helper.TabSortOrder

data class BondSortState(
    val field: BondSortField = BondSortField.DEAL,
    val direction: TabSortOrder = TabSortOrder.NONE
) {
    fun toggleSort(clickedField: BondSortField): BondSortState {
        return if (field != clickedField) {
            // Switching columns discards the old direction and starts at DESC.
            BondSortState(clickedField, TabSortOrder.DESC)
        } else {
            val newDirection = when (direction) {
                TabSortOrder.NONE -> TabSortOrder.DESC
                TabSortOrder.DESC -> TabSortOrder.ASC
                TabSortOrder.ASC -> TabSortOrder.NONE
            }
            // The field stays the same here, so only the direction moves one step in the cycle.
            BondSortState(clickedField, newDirection)
        }
    }
}
