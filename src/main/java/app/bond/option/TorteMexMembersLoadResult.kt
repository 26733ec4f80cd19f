/*
 * Carries one member load's items, server total, completeness flag and failure.
 */
package app.bond.option

internal data class TorteMexMembersLoadResult(
    val items: List<TorteMexOptionItem>,
    val serverTotal: Long,
    val isClientComplete: Boolean,
    val failure: Throwable?
)
