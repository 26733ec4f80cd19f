package app.bond.option

/**
 * 绑定某一轮横屏页面活跃会话与当前选中分组，防止异步结果在退出或切组后晚到。
 */
internal data class BondLandscapeSessionTarget(
    val session: Long,
    val groupKey: String,
    val selectionEpoch: Long,
)
