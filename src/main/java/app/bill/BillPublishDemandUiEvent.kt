/*
 * Value event pairing a quote ID with a revoked flag.
 */
package app.bill

internal data class BillPublishDemandUiEvent(val quoteId: String, val revoked: Boolean)
