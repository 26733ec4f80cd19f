/*
 * Tracks which unique ids each owner key, binding id and spec code wants, and reports which ids
 * gained their first or lost their last reference across all bindings. applyChanges diffs the
 * previous and next id sets into SubscriptionBindingKey records, grouped per spec and unique id in
 * pendingKeysByOwner. It then stores the next set and returns the first-added ids as changed and
 * the last-removed ids as removed. Alongside this, entriesByOwner keeps desired chunks:
 * updateAndReplace writes one REPLACE chunk, mergeUniqueIds appends one MERGE chunk per added
 * batch, and collectEntries unions them by chunk id for a spec.
 */
package app.binding2

internal class SpecStateStore {
    /**
     * Maps owner key to binding id to spec code to unique ids. It supplies the previous set for
     * every diff, and storeUniqueIds prunes any level left empty.
     */
    private val uniqueIdsByOwner = mutableMapOf<String, MutableMap<String, MutableMap<String, MutableSet<String>>>>()
    // specCode -> uniqueId -> keys currently referencing that uniqueId
    private val pendingKeysByOwner = mutableMapOf<String, MutableMap<String, MutableSet<SubscriptionBindingKey>>>()
    /**
     * Maps owner key to binding id to spec code to desired chunks, and storeEntries prunes any
     * level left empty.
     */
    private val entriesByOwner = mutableMapOf<String, MutableMap<String, MutableMap<String, MutableList<BindingDesiredChunk>>>>()
    /**
     * Suffixes MERGE chunk ids so each merge gets its own id. clear resets it, so ids from before
     * a clear can appear again.
     */
    private var counter = 0L

    /**
     * Keyed by chunkId across all owners. REPLACE ids contain only bindingId, so the same
     * bindingId under two owners shares one chunkId, and their ids are combined under it.
     */
    fun collectEntries(specCode: String): Map<String, Set<String>> {
        val result = mutableMapOf<String, Set<String>>()
        // Walks every owner and binding. MERGE chunks stay under separate keys because of their
        // counter suffix.
        entriesByOwner.values.forEach { owners ->
            owners.values.forEach { bySpec ->
                bySpec[specCode].orEmpty().forEach { chunk ->
                    result[chunk.chunkId] = result[chunk.chunkId].orEmpty() + chunk.uniqueIds
                }
            }
        }
        return result
    }

    private fun addMergeEntry(ownerKey: String, bindingId: String, specCode: String, uniqueIds: Set<String>) {
        val forOwner = entriesByOwner.getOrPut(ownerKey) { mutableMapOf() }
        val forBinding = forOwner.getOrPut(bindingId) { mutableMapOf() }
        val entries = forBinding.getOrPut(specCode) { mutableListOf() }
        // The chunk holds only the newly added ids, not the merged total.
        entries.add(
            BindingDesiredChunk(
                chunkId = "$bindingId:${BindingChunkKind.MERGE.tag}-${++counter}",
                uniqueIds = uniqueIds.toSet()
            )
        )
    }

    fun getUniqueIds(ownerKey: String, bindingId: String, specCode: String): Set<String> {
        // Returns a snapshot, so callers cannot change the stored set.
        return uniqueIdsByOwner[ownerKey]?.get(bindingId)?.get(specCode)?.toSet().orEmpty()
    }

    fun clear() {
        uniqueIdsByOwner.clear()
        pendingKeysByOwner.clear()
        entriesByOwner.clear()
        counter = 0L
    }

    // Returns true when the last key for the unique id was removed
    private fun removeKey(key: SubscriptionBindingKey): Boolean {
        val specResult = pendingKeysByOwner[key.specCode] ?: return false
        val keys = specResult[key.uniqueId] ?: return false
        // Only this key is removed, so keys from other owners or bindings keep the unique id
        // referenced.
        keys.remove(key)
        if (keys.isNotEmpty()) {
            return false
        }
        specResult.remove(key.uniqueId)
        if (specResult.isEmpty()) {
            pendingKeysByOwner.remove(key.specCode)
        }
        return true
    }

    fun mergeUniqueIds(
        ownerKey: String,
        bindingId: String,
        specCode: String,
        incomingUniqueIds: Set<String>
    ): BindingMutation {
        val existing = getUniqueIds(ownerKey, bindingId, specCode)
        val added = incomingUniqueIds - existing
        // A merge never removes ids that are missing from incoming. For example, existing {a, b}
        // with incoming {b} returns an empty mutation and touches no state.
        if (added.isEmpty()) {
            return BindingMutation(changed = emptySet(), removed = emptySet())
        }
        val merged = existing + added
        // For example, existing {a, b} with incoming {b, c} gives added {c} and merged {a, b, c}.
        // c is reported as changed only if no other key already referenced it, and a MERGE chunk
        // {c} is appended.
        val changes = computeChanges(ownerKey, bindingId, specCode, merged)
        addMergeEntry(ownerKey, bindingId, specCode, added)
        return changes
    }

    fun getUniqueIdsForSpec(ownerKey: String, specCode: String): Set<String> {
        // Returns the union across all of the owner's bindings for this spec.
        return uniqueIdsByOwner[ownerKey]
            ?.values
            ?.flatMap { it[specCode].orEmpty() }
            ?.toSet()
            .orEmpty()
    }

    fun removeAndReturn(
        ownerKey: String,
        bindingId: String,
        specCode: String
    ): BindingMutation {
        val previous = getUniqueIds(ownerKey, bindingId, specCode)
        // Chunks are dropped even when no ids were stored.
        storeEntries(ownerKey, bindingId, specCode, emptyList())
        if (previous.isEmpty()) {
            return BindingMutation(changed = emptySet(), removed = emptySet())
        }
        val removed = mutableSetOf<String>()
        previous.forEach { uniqueId ->
            val key = SubscriptionBindingKey(ownerKey, bindingId, specCode, uniqueId)
            // An id is reported as removed only when this was its last key across owners and
            // bindings.
            if (removeKey(key)) {
                removed.add(uniqueId)
            }
        }
        storeUniqueIds(ownerKey, bindingId, specCode, emptySet())
        return BindingMutation(changed = emptySet(), removed = removed)
    }

    fun updateAndReplace(
        ownerKey: String,
        bindingId: String,
        specCode: String,
        nextUniqueIds: Set<String>
    ): BindingMutation {
        val changes = computeChanges(ownerKey, bindingId, specCode, nextUniqueIds)
        // Replaces the whole chunk list, including earlier MERGE chunks, with a single REPLACE
        // chunk. An empty next set removes the entries instead.
        replaceEntry(ownerKey, bindingId, specCode, nextUniqueIds)
        return changes
    }

    private fun replaceEntry(
        ownerKey: String,
        bindingId: String,
        specCode: String,
        uniqueIds: Set<String>
    ) {
        val chunks = if (uniqueIds.isEmpty()) {
            emptyList()
        } else {
            listOf(
                BindingDesiredChunk(
                    chunkId = "$bindingId:${BindingChunkKind.REPLACE.tag}",
                    uniqueIds = uniqueIds.toSet()
                )
            )
        }
        storeEntries(ownerKey, bindingId, specCode, chunks)
    }

    fun computeChanges(
        ownerKey: String,
        bindingId: String,
        specCode: String,
        nextUniqueIds: Set<String>
    ): BindingMutation {
        val previous = getUniqueIds(ownerKey, bindingId, specCode)
        return applyChanges(ownerKey, bindingId, specCode, previous, nextUniqueIds)
    }

    private fun applyChanges(
        ownerKey: String,
        bindingId: String,
        specCode: String,
        previous: Set<String>,
        nextUniqueIds: Set<String>
    ): BindingMutation {
        // Equal sets return early without touching keys or the stored set.
        if (previous == nextUniqueIds) {
            return BindingMutation(changed = emptySet(), removed = emptySet())
        }
        // Keys carry owner, binding and spec, so the same unique id from two bindings gives
        // distinct keys that share one per-id set.
        val previousKeys = previous.mapTo(mutableSetOf()) {
            SubscriptionBindingKey(ownerKey, bindingId, specCode, it)
        }
        val currentKeys = nextUniqueIds.mapTo(mutableSetOf()) {
            SubscriptionBindingKey(ownerKey, bindingId, specCode, it)
        }
        val changed = mutableSetOf<String>()
        val removed = mutableSetOf<String>()
        (currentKeys - previousKeys).forEach { key ->
            val forSpec = pendingKeysByOwner.getOrPut(key.specCode) { mutableMapOf() }
            val keys = forSpec.getOrPut(key.uniqueId) { mutableSetOf() }
            // Changed means first reference. If another binding already holds x, adding x here
            // puts a second key in the set but does not report x.
            if (keys.isEmpty()) {
                changed.add(key.uniqueId)
            }
            keys.add(key)
        }
        (previousKeys - currentKeys).forEach { key ->
            if (removeKey(key)) {
                // The id is reported only when removeKey found this to be its last key.
                removed.add(key.uniqueId)
            }
        }
        // An empty next set prunes the path rather than storing an empty set.
        storeUniqueIds(ownerKey, bindingId, specCode, nextUniqueIds)
        return BindingMutation(changed = changed, removed = removed)
    }

    private fun storeUniqueIds(
        ownerKey: String,
        bindingId: String,
        specCode: String,
        uniqueIds: Set<String>
    ) {
        // Empty input deletes the spec's entry, along with any binding or owner map it leaves
        // empty.
        if (uniqueIds.isEmpty()) {
            val forOwner = uniqueIdsByOwner[ownerKey] ?: return
            val forBinding = forOwner[bindingId] ?: return
            forBinding.remove(specCode)
            if (forBinding.isEmpty()) {
                forOwner.remove(bindingId)
            }
            if (forOwner.isEmpty()) {
                uniqueIdsByOwner.remove(ownerKey)
            }
            return
        }
        val forOwner = uniqueIdsByOwner.getOrPut(ownerKey) { mutableMapOf() }
        val forBinding = forOwner.getOrPut(bindingId) { mutableMapOf() }
        // toMutableSet stores a new set, so later changes to the caller's set do not reach the
        // store.
        forBinding[specCode] = uniqueIds.toMutableSet()
    }

    private fun storeEntries(
        ownerKey: String,
        bindingId: String,
        specCode: String,
        entries: List<BindingDesiredChunk>
    ) {
        if (entries.isEmpty()) {
            val forOwner = entriesByOwner[ownerKey] ?: return
            val forBinding = forOwner[bindingId] ?: return
            forBinding.remove(specCode)
            if (forBinding.isEmpty()) {
                forOwner.remove(bindingId)
            }
            if (forOwner.isEmpty()) {
                entriesByOwner.remove(ownerKey)
            }
            return
        }
        val forOwner = entriesByOwner.getOrPut(ownerKey) { mutableMapOf() }
        val forBinding = forOwner.getOrPut(bindingId) { mutableMapOf() }
        forBinding[specCode] = entries.toMutableList()
    }
}
