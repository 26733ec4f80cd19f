/*
 * Holds optional per-column overrides for width in pixels, text sizes in dp, colors and main-text
 * font weight; null means no override.
 */
package app.table3

data class TableColumnStyle(
    val widthPx: Int? = null,
    val mainTextSizeDp: Float? = null,
    val subTextSizeDp: Float? = null,
    val mainTextColor: Int? = null,
    val subTextColor: Int? = null,
    val mainTextFontWeight: Int? = null
)
