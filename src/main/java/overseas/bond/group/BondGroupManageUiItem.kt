/*
 * Describes one group row: its key, name, checked state and allowed actions.
 */
package overseas.bond.group

data class BondGroupManageUiItem(
    val groupKey: String,
    val groupName: String,
    val isChecked: Boolean,
    val isLocked: Boolean,
    val canRename: Boolean,
    val canDelete: Boolean
)
