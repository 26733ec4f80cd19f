/*
 * Immutable news entry; type and point code have defaults when omitted.
 */
package app.home.matrix

data class ImportantNewsItemData(
  val key: String,
  val title: String,
  val type: String = "NEWS_CATEGORY",
  val pointCode: String = "",
)
