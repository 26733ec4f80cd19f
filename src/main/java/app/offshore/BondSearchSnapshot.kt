/*
 * Wraps search results in an untyped, nullable list of entries.
 */
package app.offshore

data class BondSearchSnapshot(
    val result: List<Any>?
)
