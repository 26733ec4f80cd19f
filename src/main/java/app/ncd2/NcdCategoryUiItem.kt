/*
 * Category tab: title is shown, key is matched against row tags.
 */
package app.ncd2

data class NcdCategoryUiItem(
    val title: String,
    val key: String
)
