/*
 * Carries the source and reason strings for a prefetch request.
 */
package app.activation

data class PagePrefetchContext(
    val source: String,
    val reason: String
)
