/*
 * Caches one snapshot per key and coordinates loading it. Each load asks the store to return a
 * cached result, join a running request or start a new one. Only the caller that starts a request
 * runs the fetcher and completes the shared result that joining callers await. Load outcomes are
 * committed through the store, which hands back log events and evictions that this class publishes
 * and passes to the policy's observer. Invalidate, mutate and remove call the store directly and
 * log one event each. Logger and observer errors are swallowed by runCatching, so diagnostics
 * cannot fail a cache operation.
 */
package app.snapshot

import com.melretra.qeubee.network.response.BaseResp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so callers use the secondary constructor for a plain loader or
 * create for a response-returning loader.
 */
class SnapshotCache<K, T : Any> private constructor(
    private val policy: KeyedSnapshotPolicy<K, T>,
    private val loader: SnapshotFetcher<K, T>,
) {
    private val store = SnapshotStore(policy)

    constructor(
        policy: KeyedSnapshotPolicy<K, T>,
        loader: suspend (K) -> T,
    ) : this(policy, LoaderFetcher(loader))

    /**
     * Every value the loader returns becomes a Success, and an exception it throws reaches
     * process, which records it as a load failure.
     */
    private class LoaderFetcher<K, T>(
        private val loader: suspend (K) -> T,
    ) : SnapshotFetcher<K, T> {
        override suspend fun fetch(key: K): LoadResult<T> = LoadResult.Success(value = loader(key))
    }

    companion object {
        fun <K, T : Any> create(
            policy: KeyedSnapshotPolicy<K, T>,
            loader: suspend (K) -> BaseResp<out T?>,
            fallback: (() -> T)? = null,
        ): SnapshotCache<K, T> = SnapshotCache(policy, ResponseFetcher(loader, fallback))

        private class ResponseFetcher<K, T : Any>(
            private val loader: suspend (K) -> BaseResp<out T?>,
            private val fallback: (() -> T)?,
        ) : SnapshotFetcher<K, T> {
            // For example, a successful response with null content and fallback { emptyList() }
            // yields Success(emptyList()), while the same response with no fallback yields a
            // Failure that carries the response.
            override suspend fun fetch(key: K): LoadResult<T> {
                val resp = loader(key)
                val content = resp.content
                // The success flag is checked first, so content on an unsuccessful response is
                // ignored.
                if (!resp.success) return LoadResult.Failure(response = resp)
                if (content != null) return LoadResult.Success(value = content)
                fallback?.let { return LoadResult.Success(value = it.invoke()) }
                return LoadResult.Failure(response = resp)
            }
        }
    }

    suspend fun invalidate(key: K, source: String): Long {
        // A blank source throws IllegalArgumentException before the store is touched.
        require(source.isNotBlank()) { "Snapshot invalidation source must not be blank" }
        val keyName = policy.diagnostics.keyLabel(key)
        val generation = store.invalidate(key)
        publishEvent(
            SnapshotLogEvent(
                type = SnapshotEventType.INVALIDATED,
                keyName = keyName,
                source = source,
                generation = generation,
            ),
        )
        return generation
    }

    suspend fun load(key: K, request: SnapshotRequest): CacheResult<T> {
        val keyName = policy.diagnostics.keyLabel(key)
        // Each branch publishes the store's events before it returns, awaits or starts a load.
        when (val outcome = store.requestSnapshot(key, keyName, request)) {
            is ReconcileOutcome.Cached -> {
                outcome.events.forEach(::publishEvent)
                return outcome.result
            }

            is ReconcileOutcome.Join -> {
                outcome.events.forEach(::publishEvent)
                // The starting caller's process completes or cancels this shared result, so a
                // cancelled start makes this await throw cancellation.
                return outcome.inFlight.result.await()
            }

            is ReconcileOutcome.Start -> {
                outcome.events.forEach(::publishEvent)
                return process(key, keyName, request, outcome.inFlight)
            }
        }
    }

    /**
     * The log detail reads "unchanged_or_missing" whenever the result is null or its
     * contentChanged is false.
     */
    suspend fun mutate(key: K, source: String, mutation: (T) -> T): SnapshotMutationResult<T>? {
        require(source.isNotBlank()) { "Snapshot mutation source must not be blank" }
        val keyName = policy.diagnostics.keyLabel(key)
        val commit = store.applyMutation(key, source, mutation)
        publishEvent(
            SnapshotLogEvent(
                type = SnapshotEventType.MUTATED,
                keyName = keyName,
                source = source,
                generation = commit.generation,
                detail = if (commit.result?.contentChanged == true) "updated" else "unchanged_or_missing",
            ),
        )
        // A mutation can also cause an eviction, which is sent to the observer and the log like
        // load evictions.
        commit.eviction?.let(::evict)
        return commit.result
    }

    suspend fun remove(key: K, source: String): T? {
        require(source.isNotBlank()) { "Snapshot removal source must not be blank" }
        val keyName = policy.diagnostics.keyLabel(key)
        // The removed value comes back from the store with the generation that is logged.
        val removal = store.evict(key)
        publishEvent(
            SnapshotLogEvent(
                type = SnapshotEventType.REMOVED,
                keyName = keyName,
                source = source,
                generation = removal.generation,
            ),
        )
        return removal.value
    }

    // Runs the load for a started request, completes the shared result and always releases the request.
    private suspend fun process(
        key: K,
        keyName: String,
        request: SnapshotRequest,
        inFlight: InFlight<T>,
    ): CacheResult<T> {
        try {
            // The content key is the string form of the policy's signature for the fetched value,
            // so both outcomes commit through the store under the same inFlight handle.
            val commit = when (val loadResult = loader.fetch(key)) {
                is LoadResult.Success ->
                    store.executeLoad(
                        key = key,
                        keyName = keyName,
                        request = request,
                        inFlight = inFlight,
                        value = loadResult.value,
                        contentKey = policy.content.signatureOf(loadResult.value).toString(),
                    )

                is LoadResult.Failure ->
                    store.handleLoadFailure(
                        key = key,
                        keyName = keyName,
                        request = request,
                        inFlight = inFlight,
                        error = loadResult.error,
                        response = loadResult.response,
                    )
            }
            commit.events.forEach(::publishEvent)
            // Events and evictions are handled before the shared result is completed, so joining
            // callers resume only after they are logged.
            commit.evictions.forEach(::evict)
            inFlight.result.complete(commit.result)
            return commit.result
        } catch (cancelled: CancellationException) {
            inFlight.result.cancel(cancelled)
            publishEvent(SnapshotLogEvent.forRequest(SnapshotEventType.REQUEST_CANCELLED, keyName, request, inFlight))
            throw cancelled
        } catch (error: Throwable) {
            // Any other throwable, including one from executeLoad or a loader exception, becomes a
            // failure commit with no response.
            val failure = store.handleLoadFailure(
                key = key,
                keyName = keyName,
                request = request,
                inFlight = inFlight,
                error = error,
                response = null,
            )
            failure.events.forEach(::publishEvent)
            inFlight.result.complete(failure.result)
            return failure.result
        } finally {
            // This covers a throw inside a catch block, which would otherwise leave joining
            // callers waiting forever.
            if (!inFlight.result.isCompleted) {
                inFlight.result.cancel()
            }
            // NonCancellable lets this suspending release run even in a cancelled coroutine, so
            // the key's in-flight entry is still cleared.
            withContext(NonCancellable) {
                store.releaseRequest(key, inFlight)
            }
        }
    }

    private fun evict(eviction: SnapshotEviction<K>) {
        // The observer and the log run in separate runCatching blocks, so a throwing observer does
        // not stop the EVICTED event.
        runCatching { policy.evictionObserver.onEviction(eviction) }
        runCatching {
            publishEvent(
                SnapshotLogEvent(
                    type = SnapshotEventType.EVICTED,
                    keyName = policy.diagnostics.keyLabel(eviction.key),
                    source = eviction.source,
                    generation = eviction.generation,
                ),
            )
        }
    }

    private fun publishEvent(event: SnapshotLogEvent) {
        runCatching { policy.diagnostics.logger.onEvent(event) }
    }
}
