/*
 * Pairs a group key with an epoch; batch keys match both.
 */
package app.stocklist.state

internal data class SelectionTarget(val groupKey: String, val epoch: Long)
