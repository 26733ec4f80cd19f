package app.subscription2

/**
 * How a subscription is identified: by its topic alone, by its topic and parameters, or as a set
 * of items (by topic items or by registered ids).
 */
enum class IdentityShape {
    TOPIC_ONLY,
    TOPIC_WITH_PARAMS,
    ITEM_SET_BY_TOPIC_ITEMS,
    ITEM_SET_BY_REGISTER_IDS,
}
