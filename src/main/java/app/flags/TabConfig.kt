/*
 * Pairs a tab's key with its displayed title as an immutable value.
 */
package app.flags

data class TabConfig(
    val key: String,
    val title: String
)
