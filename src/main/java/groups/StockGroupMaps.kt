package groups

import app.bond.option.StockOptionGroup

/** The stock groups as the group dialogs list them: name, key (the id as text), id and whether the group is followed. */
fun List<StockOptionGroup>.toGroupMaps(): List<Map<String, Any>> = map { group ->
    mapOf(
        "groupName" to group.name,
        "groupKey" to group.id.toString(),
        "groupId" to group.id,
        "checked" to group.isAttention,
    )
}
