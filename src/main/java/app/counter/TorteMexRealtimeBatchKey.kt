/*
 * Identifies a realtime update bucket by group key and ISIN.
 */
package app.counter

internal data class TorteMexRealtimeBatchKey(
    val groupKey: String,
    val isin: String,
)
