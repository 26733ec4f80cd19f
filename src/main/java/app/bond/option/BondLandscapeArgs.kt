/*
 * Carries a group's key, name, sort field and sort type as strings.
 */
package app.bond.option

data class BondLandscapeArgs(
    val groupKey: String,
    val groupName: String,
    val sortField: String,
    val sortType: String
)
