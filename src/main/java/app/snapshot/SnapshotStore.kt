/*
 * Every public method is synchronized, so the per-key states and the cache change under one lock.
 * A caller first calls requestSnapshot. A Cached outcome answers at once, and Join hands back
 * another caller's InFlight. Start obliges the caller to finish with executeLoad or
 * handleLoadFailure and then releaseRequest. Neither finishing call clears the in-flight slot, so
 * until releaseRequest runs with that same InFlight, later requests join it. Mutations,
 * invalidation and eviction only move counters that executeLoad compares with what the InFlight
 * captured at its start.
 */
package app.snapshot

import com.melretra.qeubee.network.response.BaseResp
import failure.LoadFailureReason
import kotlinx.coroutines.CompletableDeferred

/**
 * The keyed store behind [SnapshotCache]: the cached values (least recently used first out, fresh
 * for the policy's time), and per key a generation, the mutations made since the last commit and
 * the one load in flight.
 *
 * Invalidation and removal raise the generation, so a load that started before them is dropped.
 * Mutations made while a load ran are kept only if the reconcile policy allows every one of their
 * sources and merges them into the loaded value; otherwise the load is dropped.
 */
internal class SnapshotStore<K, T : Any>(private val policy: KeyedSnapshotPolicy<K, T>) {

    /**
     * A key can have a state without a cached value; the state holds the counters that outlive a
     * cache entry.
     */
    private class KeyState<T> {
        var generation = 0L
        /**
         * This only ever rises. A load records it at start, and any difference at commit means
         * mutations happened meanwhile.
         */
        var mutationRevision = 0L
        /**
         * Holds records since the last commit; a commit or evict clears it.
         */
        val mutations = ArrayList<SnapshotMutationRecord>()
        var inFlight: InFlight<T>? = null
        /**
         * Stays null until a load commits; a cache hit is refused while this source is in the
         * request's rejectedCacheSources.
         */
        var lastSource: String? = null
        /**
         * Set by invalidate and cleared only by a committed load, so a value can still be within
         * its time and not count as fresh.
         */
        var stale = false
    }

    private val cache = SwrCache<K, T>(
        policy.cache.maxSize,
        policy.cache.freshnessMillis,
        policy.diagnostics.nowProvider,
    )
    private val states = HashMap<K, KeyState<T>>()
    /**
     * Pre-incremented, so the first request id is 1.
     */
    private var nextRequestId = 0L

    private fun state(key: K) = states.getOrPut(key) { KeyState() }

    /**
     * With no entry, cachedAt and age are null.
     */
    private fun metadata(source: String, state: KeyState<T>, entry: SwrCacheEntry<T>?, requestId: Long?, window: SnapshotMutationWindow? = null) =
        SnapshotMetadata(source, state.generation, entry?.cachedAt, entry?.let(cache::entryAge), requestId, window)

    /** A fresh cached value answers at once; otherwise the caller joins the load in flight or starts one. */
    @Synchronized
    fun requestSnapshot(key: K, keyName: String, request: SnapshotRequest): ReconcileOutcome<T> {
        val state = state(key)
        val entry = cache.peek(key)
        if (entry != null && request.cacheMode == CacheMode.USE_IF_FRESH && !state.stale &&
            !cache.isExpired(entry) && state.lastSource !in request.rejectedCacheSources
        ) {
            val result = CacheResult.Fresh(entry.value, metadata(state.lastSource ?: request.source, state, entry, null))
            return ReconcileOutcome.Cached(result, listOf(SnapshotLogEvent(SnapshotEventType.CACHE_HIT, keyName, request.source, generation = state.generation)))
        }
        // A REVALIDATE request also joins a running load rather than starting a second one.
        state.inFlight?.let {
            return ReconcileOutcome.Join(it, listOf(SnapshotLogEvent.forRequest(SnapshotEventType.REQUEST_JOINED, keyName, request, it)))
        }
        // Captures the generation, the mutation revision and the cached value as they stand at
        // start; executeLoad judges the result against the first two.
        val inFlight = InFlight(state.generation, state.mutationRevision, 0L, entry?.value, ++nextRequestId, CompletableDeferred<CacheResult<T>>())
        state.inFlight = inFlight
        return ReconcileOutcome.Start(inFlight, listOf(SnapshotLogEvent.forRequest(SnapshotEventType.REQUEST_STARTED, keyName, request, inFlight)))
    }

    @Synchronized
    fun executeLoad(
        key: K,
        keyName: String,
        request: SnapshotRequest,
        inFlight: InFlight<T>,
        value: T,
        contentKey: String,
    ): LoadCommit<K, T> {
        val state = state(key)
        val current = cache.peek(key)?.value
        // For example, a load started at generation 2 after invalidate moved the key to 3 is
        // dropped, and the cache is left untouched.
        if (state.generation != inFlight.generation) {
            return dropped(keyName, request, inFlight, current, state, BarrierReason.GENERATION_CHANGED, null)
        }
        var committed = value
        var signature = contentKey
        var window: SnapshotMutationWindow? = null
        if (state.mutationRevision != inFlight.mutationRevision) {
            // Only records newer than the start count. With a start at revision 4 and current
            // revision 6, records 5 and 6 form the window, and their sources are deduplicated in
            // first-seen order.
            val sources = state.mutations.filter { it.revision > inFlight.mutationRevision }.mapTo(LinkedHashSet()) { it.source }
            window = SnapshotMutationWindow(inFlight.mutationRevision + 1, state.mutationRevision, sources)
            val reconcile = policy.reconcile
            // A merge needs a current value, a reconcile policy and every source allowed; a null
            // from merge drops the load too.
            val merged = if (current != null && reconcile != null && reconcile.allowedMutationSources.containsAll(sources)) {
                reconcile.merge(SnapshotReconcileInput(key, value, current, inFlight.requestStart, request, window))
            } else {
                null
            }
            if (merged == null) return dropped(keyName, request, inFlight, current, state, BarrierReason.MUTATED, window)
            committed = merged
            // The signature is recomputed because contentKey describes the fetched value, not the
            // merged one.
            signature = policy.content.signatureOf(merged).toString()
        }
        // The comparison is against the value before this commit; no earlier value counts as
        // changed.
        val changed = current == null || !policy.content.areEquivalent(current, committed)
        val write = cache.insert(key, committed, signature, policy.diagnostics.nowProvider())
        state.lastSource = request.source
        state.stale = false
        // The revision is not reset, so a load started later still records a comparable value.
        state.mutations.clear()
        val meta = metadata(request.source, state, write.entry, inFlight.requestId, window)
        val result = if (changed) CacheResult.Updated(committed, meta) else CacheResult.Unchanged(committed, meta)
        val evictions = write.eviction?.let { eviction ->
            @Suppress("UNCHECKED_CAST")
            val evictedKey = eviction.key as K
            val evictedState = states[evictedKey]
            // A key with a load running keeps its state, so that load's generation check still
            // applies; an unknown key reports generation 0.
            if (evictedState?.inFlight == null) states.remove(evictedKey)
            listOf(SnapshotEviction(evictedKey, request.source, evictedState?.generation ?: 0L))
        }.orEmpty()
        return LoadCommit(result, listOf(SnapshotLogEvent.forRequest(SnapshotEventType.LOADED, keyName, request, inFlight)), evictions)
    }

    /**
     * Changes neither cache nor state; returns the value still cached and both generations.
     */
    private fun dropped(
        keyName: String,
        request: SnapshotRequest,
        inFlight: InFlight<T>,
        current: T?,
        state: KeyState<T>,
        reason: BarrierReason,
        window: SnapshotMutationWindow?,
    ): LoadCommit<K, T> = LoadCommit(
        CacheResult.Dropped(current, inFlight.generation, state.generation, reason = reason, mutationWindow = window),
        listOf(SnapshotLogEvent.forRequest(SnapshotEventType.DROPPED, keyName, request, inFlight)),
    )

    /** The cached value stays; the failure carries the response's reason when it gives one. */
    @Synchronized
    fun handleLoadFailure(
        key: K,
        keyName: String,
        request: SnapshotRequest,
        inFlight: InFlight<T>,
        error: Throwable?,
        response: BaseResp<*>?,
    ): LoadCommit<K, T> {
        val state = state(key)
        // This marks only a key that is already cached.
        cache.recordFailure(key)
        val entry = cache.peek(key)
        // A thrown error comes first. Otherwise the response's displayMessage is used, or its
        // message when the displayMessage is blank. With neither, the error is null. Mutations and
        // staleness are kept.
        val failure = CacheResult.Failure(
            entry?.value,
            error ?: response?.let { IllegalStateException(it.displayMessage.ifBlank { it.message }) },
            metadata(request.source, state, entry, inFlight.requestId),
            reason = response?.failureReason ?: LoadFailureReason.LOAD_FAILED,
        )
        return LoadCommit(failure, listOf(SnapshotLogEvent.forRequest(SnapshotEventType.LOAD_FAILED, keyName, request, inFlight)))
    }

    /** Changes the cached value in place; a missing key is left alone and gives no result. */
    @Synchronized
    fun applyMutation(key: K, source: String, mutation: (T) -> T): MutationCommit<K, T> {
        val state = state(key)
        // No mutation is recorded here, so a running load is not dropped for it.
        val entry = cache.peek(key) ?: return MutationCommit(state.generation, null, null)
        val next = mutation(entry.value)
        // An equivalent result leaves the revision unchanged, so running loads are not dropped.
        val changed = !policy.content.areEquivalent(entry.value, next)
        if (changed) {
            cache.update(key) { next }
            state.mutationRevision += 1
            state.mutations += SnapshotMutationRecord(state.mutationRevision, source)
        }
        return MutationCommit(state.generation, SnapshotMutationResult(entry.value, next, changed, state.generation), null)
    }

    /** The value stays cached but is no longer fresh, and a load already running is dropped. */
    @Synchronized
    fun invalidate(key: K): Long {
        val state = state(key)
        // Mutation records are kept; the cache call only clears a recorded failure time.
        state.generation += 1
        state.stale = true
        cache.invalidate(key)
        return state.generation
    }

    @Synchronized
    fun evict(key: K): SnapshotRemoval<T> {
        val state = state(key)
        // The state stays in the map, so its raised generation still drops a load running for this
        // key.
        state.generation += 1
        state.mutations.clear()
        return SnapshotRemoval(state.generation, cache.remove(key)?.value)
    }

    @Synchronized
    fun releaseRequest(key: K, inFlight: InFlight<T>) {
        val state = states[key] ?: return
        // The identity check keeps an older load's release from clearing a newer load's slot.
        if (state.inFlight === inFlight) state.inFlight = null
    }
}
