package app.favorite2

/**
 * 分组加载结果。
 *
 * [defaultGroupCreated] 标记加载过程中是否创建了默认组。
 */
data class FavoriteGroupLoadResult<T>(
    val groups: List<T>?,
    val defaultGroupCreated: Boolean
)
