/*
 * Process-wide cache that gives out one subscription id per socket tag, spec code and user id
 * combination. The id is created on the first request and the same string is returned afterward
 * until clear empties the cache; every access goes through one lock.
 */
package app.binding2

internal object SubscribeIdRegistry {

    private val lock = Any()

    private val idsByKey = mutableMapOf<SubscribeIdKey, String>()

    fun clear() {
        synchronized(lock) {
            idsByKey.clear()
        }
    }

    /**
     * 根据锁-分类-标识-生成订阅id
     */
    fun getOrCreateSubscribeId(
        socketTag: String,
        specCode: String,
        userId: String,
        subscribeIdPrefix: String,
        idFactory: () -> String
    ): String {
        synchronized(lock) {
            val key = SubscribeIdKey(socketTag, specCode, userId)
            val cached = idsByKey[key]
            if (cached != null) return cached

            // The prefix and factory are used only when the key is new, so a later call with a
            // different prefix for the same key still gets the cached id.
            val subscribeId = subscribeIdPrefix + idFactory()
            idsByKey[key] = subscribeId

            return subscribeId
        }
    }

    data class SubscribeIdKey(
        val socketTag: String,
        val specCode: String,
        val userId: String
    )
}
