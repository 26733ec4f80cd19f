package app.bond.option

/**
 * 收藏分组查询入参
 */
data class FavoriteGroupQueryInput(
    val pageNum: Int,
    val pageSize: Int,
    val category: String,
    val categories: List<String>? = null,
    val subCategory: String? = null,
    val subCategories: List<String>? = null,
    val keyword: String? = null,
    val caller: String? = null,
)
