@file:JvmName("BondGroupMaps")

package groups

import app.bond.option.BondOptionGroup

/** The bond groups as the group dialogs list them: name, key and whether the group is checked (none yet). */
fun List<BondOptionGroup>.toGroupMaps(): List<Map<String, Any>> = map { group ->
    mapOf(
        "groupName" to group.name,
        "groupKey" to group.key,
        "checked" to false,
    )
}
