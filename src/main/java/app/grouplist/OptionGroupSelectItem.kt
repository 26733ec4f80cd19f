/*
 * Holds one selectable group option: its value, display name and selection state.
 */
package app.grouplist

data class OptionGroupSelectItem(val value: String, val name: String, val isSelected: Boolean)
