/*
 * Holds favorite-button state: the group keys an item belongs to, plus loading and mutating flags
 * that together form isBusy.
 */
package app.tortemex.favorite

internal data class TorteMexDetailFavoriteUiState(
    val membershipGroupKeys: Set<String> = emptySet(),
    val hasLoaded: Boolean = false,
    val isLoadingGroups: Boolean = false,
    val isMutating: Boolean = false,
) {
    val isBusy: Boolean
        get() = isLoadingGroups || isMutating

    fun hasMembershipGroups(): Boolean = membershipGroupKeys.isNotEmpty()
}
