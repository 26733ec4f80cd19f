package app.bond.option

/**
 * An item to add to favourite groups: its code, its category (the product type) and its name.
 */
data class FavoriteAddItem(
    val itemId: String,
    val prodType: String,
    val itemName: String,
)
