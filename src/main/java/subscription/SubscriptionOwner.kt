/*
 * Identifies a subscriber by scope and a non-blank id, with factories for the PAGE, OWNER and
 * GLOBAL scopes.
 */
package subscription

/**
 * 订阅归属：把“谁订阅”收敛为单一值对象。
 *
 * 约定：
 * - ownerId 必须非空。
 */
data class SubscriptionOwner(
    val scope: SubscriptionScope,
    val ownerId: String
) {
    init {
        // Whitespace-only ids fail too, because isNotBlank rejects them.
        require(ownerId.isNotBlank()) { "ownerId 不能为空" }
    }

    /**
     * For example, ofPage("home") gives PAGE[home].
     */
    fun describe(): String = "${scope.name}[$ownerId]"

    companion object {
        fun ofPage(pageId: String) = SubscriptionOwner(SubscriptionScope.PAGE, pageId)
        fun ofOwner(ownerId: String) = SubscriptionOwner(SubscriptionScope.OWNER, ownerId)
        fun ofGlobal(ownerId: String) = SubscriptionOwner(SubscriptionScope.GLOBAL, ownerId)
    }
}
