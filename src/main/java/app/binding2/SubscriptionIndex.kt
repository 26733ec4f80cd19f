/*
 * Indexes which owners want which unique IDs per type key, in both directions, and keeps each
 * owner's request context per type and ID. updateUniqueIds edits the forward and reverse ID maps
 * together through detachOwner. updateContexts, putContexts and removeOwnerType edit only the
 * context map, so callers update IDs and contexts as separate steps.
 */
package app.binding2

import app.subscription2.SubscriptionArgs
import subscription.SubscriptionOwner

internal class SubscriptionIndex {
    /**
     * Forward index: type key to unique ID to the owners wanting that ID.
     */
    private val ownersByTypeKey = mutableMapOf<String, MutableMap<String, MutableSet<SubscriptionOwner>>>()
    /**
     * Reverse index of the same links, owner to type key to IDs; updateUniqueIds and detachOwner
     * keep both maps in step.
     */
    private val uniqueIdsByOwner = mutableMapOf<SubscriptionOwner, MutableMap<String, MutableSet<String>>>()
    private val contextsByOwner = mutableMapOf<SubscriptionOwner, MutableMap<String, Map<String, SubscriptionRequestContext>>>()

    fun uniqueIdsFor(typeKey: String): Set<String> {
        return ownersByTypeKey[typeKey]?.keys?.toSet().orEmpty()
    }

    fun ownersFor(typeKey: String, uniqueId: String): Set<SubscriptionOwner> {
        return ownersByTypeKey[typeKey]?.get(uniqueId)?.toSet().orEmpty()
    }

    fun hasUniqueIds(owner: SubscriptionOwner): Boolean {
        return uniqueIdsByOwner[owner]?.any { (_, ids) -> ids.isNotEmpty() } == true
    }

    fun ownerIdSnapshot(): Map<String, Set<String>> {
        return ownersByTypeKey.mapValues { (_, idsToOwners) -> idsToOwners.keys.toSet() }
    }

    fun collectContexts(
        typeKey: String,
        uniqueIds: Set<String>,
    ): Map<String, SubscriptionRequestContext> {
        if (uniqueIds.isEmpty()) return emptyMap()
        val collected = mutableMapOf<String, SubscriptionRequestContext>()
        // mutableMapOf keeps insertion order, so when two owners hold contexts for the same ID,
        // the owner added first supplies it.
        contextsByOwner.values.forEach { byType ->
            val contexts = byType[typeKey] ?: return@forEach
            contexts.forEach { (uniqueId, context) ->
                if (uniqueId in uniqueIds && uniqueId !in collected) {
                    collected[uniqueId] = context
                }
            }
        }
        return collected.toMap()
    }

    fun removeOwnerType(typeKey: String, owner: SubscriptionOwner): Boolean {
        // Checked before removal so the result reports whether anything was dropped.
        val hadContexts = contextsByOwner[owner]?.containsKey(typeKey) == true
        contextsByOwner[owner]?.remove(typeKey)
        if (contextsByOwner[owner].isNullOrEmpty()) {
            contextsByOwner.remove(owner)
        }
        return hadContexts
    }

    fun updateUniqueIds(
        typeKey: String,
        owner: SubscriptionOwner,
        nextUniqueIds: Set<String>,
    ): Boolean {
        val idsToOwners = ownersByTypeKey.getOrPut(typeKey) { mutableMapOf() }
        val currentIds = uniqueIdsByOwner[owner]?.get(typeKey)?.toSet().orEmpty()
        // An unchanged set returns false without touching either index; for example {a,b} against
        // {b,a} compares equal.
        if (currentIds == nextUniqueIds) return false

        // Disconnect the owner from IDs that are no longer desired in this type.
        currentIds.forEach { id ->
            if (id !in nextUniqueIds) detachOwner(typeKey, idsToOwners, owner, id)
        }

        // Connect the owner to every desired ID in this type.
        nextUniqueIds.forEach { id ->
            idsToOwners.getOrPut(id) { mutableSetOf() }.add(owner)
            // Adding is idempotent, so an ID kept from the current set, such as b when moving from
            // {a,b} to {b,c}, stays linked once.
            uniqueIdsByOwner
                .getOrPut(owner) { mutableMapOf() }
                .getOrPut(typeKey) { mutableSetOf() }
                .add(id)
        }

        if (idsToOwners.isEmpty()) {
            ownersByTypeKey.remove(typeKey)
        } else {
            ownersByTypeKey[typeKey] = idsToOwners
        }
        return true
    }

    // Rebuild the owner's contexts for this type from the incoming args, its current contexts and the applied contexts.
    fun updateContexts(
        owner: SubscriptionOwner,
        typeKey: String,
        ownerDesiredIds: Set<String>,
        incomingUniqueIds: Set<String>,
        args: SubscriptionArgs,
        appliedContexts: Map<String, SubscriptionRequestContext>,
    ): Boolean {
        if (ownerDesiredIds.isEmpty()) return removeOwnerType(typeKey, owner)

        val currentContexts = contextsByOwner[owner]?.get(typeKey) ?: emptyMap()
        val nextContexts = ownerDesiredIds.associateWith { uniqueId ->
            when {
                // An incoming ID takes a snapshot of args, but Empty args keep the ID's previous
                // args, or Empty if it had none; other IDs keep their current context, then the
                // applied one, then a default.
                uniqueId in incomingUniqueIds ->
                    SubscriptionRequestContext(
                        if (args == SubscriptionArgs.Empty) currentContexts[uniqueId]?.args ?: SubscriptionArgs.Empty else args.snapshot(),
                    )
                else ->
                    currentContexts[uniqueId]
                        ?: appliedContexts[uniqueId]
                        ?: SubscriptionRequestContext()
            }
        }
        // Data class equality compares args per ID, so a rebuild with identical contexts reports
        // no change.
        if (currentContexts == nextContexts) return false
        putContexts(owner, typeKey, nextContexts)
        return true
    }

    // Keep the per-owner context cache in sync with the current desired state.
    fun putContexts(
        owner: SubscriptionOwner,
        typeKey: String,
        contexts: Map<String, SubscriptionRequestContext>,
    ) {
        // An empty map removes the type entry rather than storing it, the same outcome as
        // updateContexts with no desired IDs.
        if (contexts.isEmpty()) {
            removeOwnerType(typeKey, owner)
            return
        }
        // A copy is stored so later changes to the caller's map do not reach the index.
        contextsByOwner
            .getOrPut(owner) { mutableMapOf() }[typeKey] = contexts.toMap()
    }

    // Tear down the reverse-index links when an owner leaves an ID.
    private fun detachOwner(
        typeKey: String,
        idsToOwners: MutableMap<String, MutableSet<SubscriptionOwner>>,
        owner: SubscriptionOwner,
        uniqueId: String,
    ) {
        idsToOwners[uniqueId]?.remove(owner)
        // Each level is pruned once empty, bottom up: the ID's owner set, the owner's ID set for
        // the type, the owner itself, then the type key.
        if (idsToOwners[uniqueId]?.isEmpty() == true) {
            idsToOwners.remove(uniqueId)
        }
        uniqueIdsByOwner[owner]?.get(typeKey)?.remove(uniqueId)
        if (uniqueIdsByOwner[owner]?.get(typeKey)?.isEmpty() == true) {
            uniqueIdsByOwner[owner]?.remove(typeKey)
        }
        if (uniqueIdsByOwner[owner]?.isEmpty() == true) {
            uniqueIdsByOwner.remove(owner)
        }
        if (idsToOwners.isEmpty()) {
            ownersByTypeKey.remove(typeKey)
        }
    }

    fun clearAll() {
        ownersByTypeKey.clear()
        uniqueIdsByOwner.clear()
        contextsByOwner.clear()
    }
}
