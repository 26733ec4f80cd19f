/*
 * Turns a subscription spec plus an optional item into a message topic string. The companion
 * factories either capture a constant that is checked once at creation, or build the topic on each
 * call from the spec's category fields and the item. A null or blank required piece throws
 * IllegalArgumentException.
 */
package app.subscription2

/**
 * 消息主题生成策略。
 */
fun interface MessageTopicResolver {
    /**
     * Implementations may ignore either argument, and item may be null unless a factory below
     * rejects it.
     */
    fun resolve(spec: SubscriptionSpec, item: String?): String

    companion object {
        fun fixedTopic(messageTopic: String): MessageTopicResolver {
            require(messageTopic.isNotBlank()) { "messageTopic must not be blank" }
            return MessageTopicResolver { _, _ -> messageTopic }
        }

        /** 固定拼接 category 与 subCategory 的主题。 */
        fun concatTopic(category: String, subCategory: String): MessageTopicResolver {
            require(category.isNotBlank()) { "message topic category must not be blank" }
            require(subCategory.isNotBlank()) { "message topic subCategory must not be blank" }
            return fixedTopic(category + subCategory)
        }

        /**
         * These checks run on each resolve call, not at creation; category "A" and subCategory "B"
         * give "AB".
         */
        fun gatewayTopic(): MessageTopicResolver {
            return MessageTopicResolver { spec, _ ->
                val category = requireNotNull(spec.category) { "Gateway message topic requires category" }
                val subCategory = requireNotNull(spec.subCategory) { "Gateway message topic requires subCategory" }
                category + subCategory
            }
        }

        fun jrScreenTopic(): MessageTopicResolver {
            return MessageTopicResolver { _, item ->
                requireNotNull(item) { "JR_SCREEN message topic requires item" }
                require(item.isNotBlank()) { "JR_SCREEN message topic requires item" }
                item
            }
        }

        /**
         * A blank item is rejected but category is only null-checked here; category "X" with item
         * "7" gives "X7".
         */
        fun nbMatrixTopic(): MessageTopicResolver {
            return MessageTopicResolver { spec, item ->
                val category = requireNotNull(spec.category) { "NB_MATRIX message topic requires category" }
                requireNotNull(item) { "NB_MATRIX message topic requires item" }
                require(item.isNotBlank()) { "NB_MATRIX message topic requires item" }
                category + item
            }
        }
    }
}
