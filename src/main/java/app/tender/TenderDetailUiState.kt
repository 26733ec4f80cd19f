/*
 * Screen state with a title, two untyped lists and a flag; fields default to empty or false.
 */
package app.tender

data class TenderDetailUiState(
    val title: String = "",
    val prices: List<Any> = emptyList(),
    val uploaders: List<Any> = emptyList(),
    val isPriceEmpty: Boolean = false
)
