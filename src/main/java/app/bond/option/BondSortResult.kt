package app.bond.option

/** The sort the landscape page hands back to the portrait page: group, column code and direction name. */
data class BondSortResult(
    val groupKey: String,
    val sortField: String,
    val sortType: String
)
