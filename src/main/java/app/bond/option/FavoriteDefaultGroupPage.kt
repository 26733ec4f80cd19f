/*
 * Pairs a favorite group with its total and loaded members.
 */
package app.bond.option

data class FavoriteDefaultGroupPage(
    val group: FavoriteGroup,
    val total: Long,
    val members: List<FavoriteMember>,
)
