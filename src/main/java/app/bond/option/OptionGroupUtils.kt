package app.bond.option

/**
 * 分组从 fromIndex 移到 toIndex 时求邻居 key：向前移取 toIndex - 1 处的 key（前面没有分组时为"-1"），
 * 向后移取 toIndex 处的 key。
 *
 * @return 下标无效、位置未变、被移动分组的 key 为空或邻居 key 为空时返回 null
 */
fun List<FavoriteGroup>.findNeighborKey(fromIndex: Int, toIndex: Int): String? {
    val movingGroup = getOrNull(fromIndex) ?: return null
    if (fromIndex == toIndex) return null
    if (toIndex < 0 || toIndex >= size) return null
    if (movingGroup.key.isBlank()) return null

    return if (toIndex < fromIndex) {
        val beforeNeighbor = getOrNull(toIndex - 1)?.key ?: "-1"
        beforeNeighbor.takeIf { it.isNotBlank() }
    } else {
        val afterNeighbor = getOrNull(toIndex)?.key
        afterNeighbor?.takeIf { it.isNotBlank() }
    }
}
