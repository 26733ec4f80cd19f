/*
 * Focus group identified by key, with a display name.
 */
package app.ncd2

data class NcdFocusGroupUiItem(
    val key: String,
    val name: String,
)
