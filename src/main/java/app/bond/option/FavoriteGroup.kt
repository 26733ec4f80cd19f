/*
 * Favorite group value; order, total and intId may be null.
 */
package app.bond.option

data class FavoriteGroup(
    val key: String,
    val name: String,
    val order: Int?,
    val isDefault: Boolean,
    val total: Int? = null,
    internal val intId: Long? = null,
)
