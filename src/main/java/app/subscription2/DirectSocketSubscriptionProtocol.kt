package app.subscription2

/**
 * 直接走 socket 的订阅协议配置。
 */
data class DirectSocketSubscriptionProtocol(
    /** 订阅的 filter 字段。 */
    val filter: String,
    /** 订阅消息类型。 */
    val subscribeType: String,
    /** 取消订阅消息类型。 */
    val unsubscribeType: String,
    /**
     * 推送集合写入模式。
     *
     * 默认使用 key diff。
     */
    val itemSetMode: ItemSetMode = ItemSetMode.KEY_DIFF,
    /** 订阅中保留的静态 filter key。 */
    val staticFirstFilterKeys: List<String?> = emptyList(),
    /** 订阅中保留的额外 filter key。 */
    val secondFilterKeys: List<String?>? = null,
    /** 订阅的 category，可为空。 */
    val subscribeCategory: String? = null,
    /** 动态订阅值的前缀。 */
    val subscribeIdPrefix: String = ""
) {

    /**
     * Only the filter and the two message types are checked. Blank values throw
     * IllegalArgumentException at construction, while keys, category and prefix may stay empty.
     */
    init {
        require(filter.isNotBlank()) { "Direct socket filter must not be blank" }
        require(subscribeType.isNotBlank()) { "Direct socket subscribeType must not be blank" }
        require(unsubscribeType.isNotBlank()) { "Direct socket unsubscribeType must not be blank" }
    }
}
