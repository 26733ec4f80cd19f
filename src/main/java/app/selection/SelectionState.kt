/*
 * Keeps a selected flag and an index, and isSelectedAt is true only when the flag is set and the
 * index equals the position.
 */
package app.selection

class SelectionState(
    val owner: String
) {
    private var isSelected: Boolean = false
    private var selectedIndex: Int = -1

    fun isSelectedAt(position: Int): Boolean {
        return isSelected && selectedIndex == position
    }

    fun setSelected(selected: Boolean) {
        isSelected = selected
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }
}
