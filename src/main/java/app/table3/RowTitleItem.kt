/*
 * Holds a row's title: a required main title, an optional id, and an optional subtitle with a
 * suffix.
 */
package app.table3

data class RowTitleItem(
    val id: String? = null,
    val mainTitle: String,
    val subTitle: String? = null,
    val subTitleSuffix: String? = null
)
