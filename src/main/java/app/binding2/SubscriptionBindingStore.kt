/*
 * Keeps, per type key, a set of bound unique ids plus an optional request context for each id, and
 * protects delayed updates with a version check. A caller takes currentGuard before starting work,
 * then applies the result through addIfGuardValid or removeIfGuardValid. Those calls do nothing
 * and return false if removeTypes or incrementCount bumped that type's count, or invalidateAll
 * bumped the generation, in between. The class holds no lock of its own.
 */
package app.binding2

internal class SubscriptionBindingStore {

    private val uniqueIdsByType = mutableMapOf<String, MutableSet<String>>()
    private val contextsByType = mutableMapOf<String, MutableMap<String, SubscriptionRequestContext>>()
    /**
     * Per-type change counter; a missing entry counts as 0, and together with generation it forms
     * the guard value.
     */
    private val countsByType = mutableMapOf<String, Long>()
    /**
     * Advanced only by invalidateAll, which clears the per-type counts back to 0, so a guard taken
     * before a full invalidation cannot match afterward.
     */
    private var generation = 0L

    fun getUniqueIds(typeKey: String): Set<String> {
        return uniqueIdsByType[typeKey]?.toSet().orEmpty()
    }

    /**
     * 标记更新
     */
    fun incrementCount(typeKey: String) {

        // Any guard already taken for this type stops matching; for example, count 2 becomes 3, so
        // a guard holding 2 fails isGuardValid.
        countsByType[typeKey] = (countsByType[typeKey] ?: 0L) + 1L
    }

    fun currentGuard(typeKey: String): BindingGuard {

        return BindingGuard(
            generation = generation,
            count = countsByType[typeKey] ?: 0L
        )
    }

    fun invalidateAll() {
        generation++
        uniqueIdsByType.clear()
        contextsByType.clear()
        countsByType.clear()
    }

    /**
     * 清空了bindings集合
     */
    fun removeTypes(typeKeys: Collection<String>): Int {

        var removedById = 0

        // Each listed type's count is bumped even when it has no bindings, so pending guarded
        // writes for that type are rejected.
        typeKeys.forEach { typeKey ->

            incrementCount(typeKey = typeKey)

            // The sum covers the ids dropped across all given types; a repeated type key adds 0
            // the second time because the first pass already removed it.
            removedById += uniqueIdsByType[typeKey]
                .orEmpty()
                .size

            uniqueIdsByType.remove(typeKey)
            contextsByType.remove(typeKey)
        }

        return removedById
    }

    fun getContexts(
        typeKey: String,
        uniqueIds: Set<String>
    ): Map<String, SubscriptionRequestContext> {

        if (uniqueIds.isEmpty()) return mapOf()

        // Only requested ids that have a stored context appear in the result; ids without one are
        // simply absent.
        return contextsByType[typeKey]
            ?.filterKeys {
                uniqueIds.contains(element = it)
            }
            .orEmpty()
    }

    fun addBindings(
        typeKey: String,
        uniqueIds: Collection<String>,
        contexts: Map<String, SubscriptionRequestContext>
    ) {

        if (uniqueIds.isEmpty()) return

        // Ids are bound even when contexts has no entry for them, so an id can exist without a
        // context.
        val set = uniqueIdsByType.getOrPut(key = typeKey) { mutableSetOf() }

        set.addAll(elements = uniqueIds)

        if (contexts.isNotEmpty()) {

            val map = contextsByType.getOrPut(key = typeKey) { mutableMapOf() }

            // Only ids passed in this call are copied; extra keys in contexts are ignored.
            uniqueIds.forEach { uniqueId ->

                val context = contexts[uniqueId] ?: return@forEach

                map[uniqueId] = context
            }
        }
    }

    // 仅当 guard 仍然有效时才添加
    fun addIfGuardValid(
        typeKey: String,
        guard: BindingGuard,
        uniqueIds: Collection<String>,
        contexts: Map<String, SubscriptionRequestContext> = mapOf()
    ): Boolean {

        if (!isGuardValid(
                typeKey = typeKey,
                guard = guard
            )
        ) return false

        addBindings(
            typeKey = typeKey,
            uniqueIds = uniqueIds,
            contexts = contexts
        )

        return true
    }

    fun isGuardValid(
        typeKey: String,
        guard: BindingGuard
    ): Boolean {

        // Both the generation and this type's count must equal the values captured when the guard
        // was taken.
        return generation == guard.generation &&
                (countsByType[typeKey] ?: 0L) == guard.count
    }

    /**
     * 从bindings集合中 清除掉 uniqueIds key
     */
    fun removeBindings(typeKey: String, uniqueIds: Collection<String>) {
        if (uniqueIds.isEmpty()) return
        val bindingById = uniqueIdsByType[typeKey] ?: return
        bindingById.removeAll(elements = uniqueIds.toSet())
        val contextById = contextsByType[typeKey]
        if (contextById != null) {
            uniqueIds.forEach(action = contextById::remove)
            // Empty inner collections are dropped, so the type then looks the same to getUniqueIds
            // and getContexts as one never added.
            if (contextById.isEmpty()) contextsByType.remove(key = typeKey)
        }
        if (bindingById.isEmpty()) uniqueIdsByType.remove(key = typeKey)
    }

    fun removeIfGuardValid(
        typeKey: String,
        guard: BindingGuard,
        uniqueIds: Collection<String>
    ): Boolean {

        if (!isGuardValid(
                typeKey = typeKey,
                guard = guard
            )
        ) return false

        removeBindings(
            typeKey = typeKey,
            uniqueIds = uniqueIds
        )

        return true
    }
}
