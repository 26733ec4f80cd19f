/*
 * One favorite entry, with a nullable id, category and order.
 */
package app.bond.option

data class FavoriteMember(
    val id: Long?,
    val item: String,
    val itemName: String,
    val category: String?,
    val order: Long?
)
