/*
 * Describes one socket subscription and rejects at construction any mix of fields that its family
 * and identity shape do not allow. The init block first runs validate for the per-family rules on
 * category, subCategory, filter and identityShape. It then checks itemField, extraArgKeys and
 * directSocketProtocol against shape and family. A failed check throws IllegalArgumentException,
 * so every built instance, including copy() results, already meets these rules.
 * messageTopicResolver is required but not checked.
 */
package app.subscription2

/**
 * Socket 订阅规格。
 */
data class SubscriptionSpec(
    /** 订阅请求的 code。 */
    val code: String,
    val family: SpecKind,
    val identityShape: IdentityShape,
    /** 订阅使用的 socket tag。 */
    val socketTag: String,
    val category: String? = null,
    val subCategory: String? = null,
    /** 订阅的 filter 字段；DIRECT_SOCKET 使用 directSocketProtocol.filter。 */
    val filter: String? = null,
    /** ITEM_SET_BY_TOPIC_ITEMS 时集合主键的字段。 */
    val itemField: String? = null,
    /** TOPIC_WITH_PARAMS 时必须提供的参数 key。 */
    val extraArgKeys: Set<String?> = emptySet(),
    /** DIRECT_SOCKET 使用的协议配置。 */
    val directSocketProtocol: DirectSocketSubscriptionProtocol? = null,
    /** 消息主题生成策略。 */
    val messageTopicResolver: MessageTopicResolver?
) {

    /**
     * Because validate runs first, a family mismatch wins: NB_MATRIX with TOPIC_ONLY fails on
     * identityShape, not on itemField.
     */
    init {
        validate()
        // itemField must match the shape exactly: non-blank for ITEM_SET_BY_TOPIC_ITEMS, and
        // strictly null otherwise, so even a blank string is rejected for other shapes.
        if (identityShape == IdentityShape.ITEM_SET_BY_TOPIC_ITEMS) {
            require(!itemField.isNullOrBlank()) {
                "itemField is required when identityShape=ITEM_SET_BY_TOPIC_ITEMS"
            }
        } else {
            require(itemField == null) {
                "itemField is only supported when identityShape=ITEM_SET_BY_TOPIC_ITEMS"
            }
        }
        // Same pairing for extraArgKeys: TOPIC_WITH_PARAMS needs at least one key, which may
        // itself be null since the set admits null entries, and every other shape needs the set
        // empty.
        if (identityShape == IdentityShape.TOPIC_WITH_PARAMS) {
            require(extraArgKeys.isNotEmpty()) {
                "extraArgKeys are required when identityShape=TOPIC_WITH_PARAMS"
            }
        } else {
            require(extraArgKeys.isEmpty()) {
                "extraArgKeys require identityShape=TOPIC_WITH_PARAMS"
            }
        }
        // DIRECT_SOCKET keeps its filter and message types in directSocketProtocol, which runs its
        // own blank checks when built; any other family must leave it null.
        if (family == SpecKind.DIRECT_SOCKET) {
            requireNotNull(directSocketProtocol) { "DIRECT_SOCKET requires directSocketProtocol" }
        } else {
            require(directSocketProtocol == null) {
                "directSocketProtocol is only supported by DIRECT_SOCKET"
            }
        }
    }

    /**
     * Checks only the rules tied to the family; the rules tied to identityShape alone live in
     * init. Since every property is val, a later call repeats the outcome of construction.
     */
    fun validate() {
        when (family) {
            // JR_SCREEN is the only family that requires ITEM_SET_BY_REGISTER_IDS, so init then
            // forces itemField to null and extraArgKeys to empty.
            SpecKind.JR_SCREEN -> {
                require(!category.isNullOrBlank()) { "JR_SCREEN requires category" }
                require(subCategory == null) { "JR_SCREEN does not support subCategory" }
                require(filter == null) { "JR_SCREEN does not support filter" }
                require(identityShape == IdentityShape.ITEM_SET_BY_REGISTER_IDS) {
                    "JR_SCREEN requires identityShape=ITEM_SET_BY_REGISTER_IDS"
                }
            }

            // GATEWAY alone leaves identityShape open and needs all three of category, subCategory
            // and filter, matching gatewayTopic.
            SpecKind.GATEWAY -> {
                require(!category.isNullOrBlank()) { "GATEWAY requires category" }
                require(!subCategory.isNullOrBlank()) { "GATEWAY requires subCategory" }
                require(!filter.isNullOrBlank()) { "GATEWAY requires filter" }
            }

            // This shape makes init demand a non-blank itemField, and the non-blank category here
            // is what nbMatrixTopic puts before each item.
            SpecKind.NB_MATRIX -> {
                require(!category.isNullOrBlank()) { "NB_MATRIX requires category" }
                require(subCategory == null) { "NB_MATRIX does not support subCategory" }
                require(filter == null) { "NB_MATRIX does not support filter" }
                require(identityShape == IdentityShape.ITEM_SET_BY_TOPIC_ITEMS) {
                    "NB_MATRIX requires identityShape=ITEM_SET_BY_TOPIC_ITEMS"
                }
            }

            SpecKind.CNEX_REALTIME -> {
                require(category == null) { "CNEX_REALTIME does not support category" }
                require(subCategory == null) { "CNEX_REALTIME does not support subCategory" }
                require(filter == null) { "CNEX_REALTIME does not support filter" }
                require(identityShape == IdentityShape.TOPIC_ONLY) {
                    "CNEX_REALTIME requires identityShape=TOPIC_ONLY"
                }
            }

            SpecKind.FUND_PRICE,
            SpecKind.NCD_QUOTE -> {
                require(category == null) { "$family does not support category" }
                require(subCategory == null) { "$family does not support subCategory" }
                require(filter == null) { "$family does not support filter" }
                require(identityShape == IdentityShape.TOPIC_ONLY) {
                    "$family requires identityShape=TOPIC_ONLY"
                }
            }

            // With TOPIC_WITH_PARAMS init also requires extraArgKeys; with TOPIC_ONLY it requires
            // them empty.
            SpecKind.CREDIT_MARKET_RATE -> {
                require(category == null) { "CREDIT_MARKET_RATE does not support category" }
                require(subCategory == null) { "CREDIT_MARKET_RATE does not support subCategory" }
                require(filter == null) { "CREDIT_MARKET_RATE does not support filter" }
                require(
                    identityShape == IdentityShape.TOPIC_ONLY ||
                        identityShape == IdentityShape.TOPIC_WITH_PARAMS
                ) {
                    "CREDIT_MARKET_RATE requires identityShape=TOPIC_ONLY or TOPIC_WITH_PARAMS"
                }
            }

            // filter must be null because it is read from directSocketProtocol.filter instead;
            // ITEM_SET_BY_TOPIC_ITEMS also makes init demand itemField.
            SpecKind.DIRECT_SOCKET -> {
                require(category == null) { "DIRECT_SOCKET does not support category" }
                require(subCategory == null) { "DIRECT_SOCKET does not support subCategory" }
                require(filter == null) { "DIRECT_SOCKET stores filter in directSocketProtocol" }
                require(
                    identityShape == IdentityShape.TOPIC_ONLY ||
                        identityShape == IdentityShape.ITEM_SET_BY_TOPIC_ITEMS
                ) {
                    "DIRECT_SOCKET requires identityShape=TOPIC_ONLY or ITEM_SET_BY_TOPIC_ITEMS"
                }
            }

            SpecKind.TBOND_FUTURES -> {
                require(category == null) { "TBOND_FUTURES does not support category" }
                require(subCategory == null) { "TBOND_FUTURES does not support subCategory" }
                require(filter == null) { "TBOND_FUTURES does not support filter" }
                require(
                    identityShape == IdentityShape.TOPIC_ONLY ||
                        identityShape == IdentityShape.TOPIC_WITH_PARAMS
                ) {
                    "TBOND_FUTURES requires identityShape=TOPIC_ONLY or TOPIC_WITH_PARAMS"
                }
            }

            // Only TOPIC_WITH_PARAMS is allowed, so a BOND_OPTION_GROUP spec cannot be built
            // without extraArgKeys.
            SpecKind.BOND_OPTION_GROUP -> {
                require(category == null) { "BOND_OPTION_GROUP does not support category" }
                require(subCategory == null) { "BOND_OPTION_GROUP does not support subCategory" }
                require(filter == null) { "BOND_OPTION_GROUP does not support filter" }
                require(identityShape == IdentityShape.TOPIC_WITH_PARAMS) {
                    "BOND_OPTION_GROUP requires identityShape=TOPIC_WITH_PARAMS"
                }
            }

            // Like NB_MATRIX it needs ITEM_SET_BY_TOPIC_ITEMS and so an itemField, but it takes no
            // category at all.
            SpecKind.BOND_BBO_BEST -> {
                require(category == null) { "BOND_BBO_BEST does not support category" }
                require(subCategory == null) { "BOND_BBO_BEST does not support subCategory" }
                require(filter == null) { "BOND_BBO_BEST does not support filter" }
                require(identityShape == IdentityShape.ITEM_SET_BY_TOPIC_ITEMS) {
                    "BOND_BBO_BEST requires identityShape=ITEM_SET_BY_TOPIC_ITEMS"
                }
            }
        }
    }
}
