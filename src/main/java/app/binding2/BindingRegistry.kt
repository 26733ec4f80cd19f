/*
 * Keeps three indexes under one lock: subscription handles per owner and spec code (a set each),
 * at most one pending handle per owner and spec code, and request entries by binding id. Each
 * entry holds its pending requests keyed by a Long id. Binding methods add, remove and collect
 * handles, and prune maps left empty. Request methods look up, mark or drain entries, and draining
 * returns callbacks instead of calling them. markMatchingRequests, getUniqueIdsBySpec and
 * findRequestArgs share one test for a live request: entry condition false, request not completed,
 * and callbacks able to deliver.
 */
package app.binding2

import app.subscription2.SubscriptionHandle
import app.subscription2.SubscriptionArgs
import app.subscription2.SubscriptionResult
import subscription.SubscriptionOwner
import java.util.Collections
import java.util.IdentityHashMap

internal class BindingRegistry {
    private val lock = Any()
    /**
     * Maps owner to spec code to handles. removeBinding drops a spec's set once it is empty and
     * the owner once it has no specs.
     */
    private val bindingsByOwner = mutableMapOf<SubscriptionOwner, MutableMap<String, MutableSet<SubscriptionHandle>>>()
    /**
     * Holds one pending handle per owner and spec code, and addPendingBinding overwrites any
     * earlier one.
     */
    private val pendingByOwner = mutableMapOf<SubscriptionOwner, MutableMap<String, SubscriptionHandle>>()
    private val requestsById = mutableMapOf<String, RequestEntry>()

    fun addBinding(owner: SubscriptionOwner, specCode: String, binding: SubscriptionHandle) {
        synchronized(lock) {
            val bySpec = bindingsByOwner.getOrPut(owner) { mutableMapOf() }
            val bindings = bySpec.getOrPut(specCode) { mutableSetOf() }
            bindings.add(binding)
        }
    }

    fun removeBinding(owner: SubscriptionOwner, specCode: String, binding: SubscriptionHandle) {
        synchronized(lock) {
            val bySpec = bindingsByOwner[owner] ?: return
            val bindings = bySpec[specCode] ?: return
            bindings.remove(binding)
            if (bindings.isEmpty()) {
                bySpec.remove(specCode)
            }
            if (bySpec.isEmpty()) {
                bindingsByOwner.remove(owner)
            }
        }
    }

    fun addPendingBinding(owner: SubscriptionOwner, specCode: String, binding: SubscriptionHandle) {
        synchronized(lock) {
            val bySpec = pendingByOwner.getOrPut(owner) { mutableMapOf() }
            bySpec[specCode] = binding
        }
    }

    fun removePendingBinding(owner: SubscriptionOwner, specCode: String, binding: SubscriptionHandle) {
        synchronized(lock) {
            val bySpec = pendingByOwner[owner] ?: return
            // This is an identity check. If h1 was replaced by h2 for the same spec, removing h1
            // leaves h2 in place.
            if (bySpec[specCode] === binding) {
                bySpec.remove(specCode)
            }
            if (bySpec.isEmpty()) {
                pendingByOwner.remove(owner)
            }
        }
    }

    fun getPendingBinding(owner: SubscriptionOwner, specCode: String): SubscriptionHandle? {
        synchronized(lock) {
            return pendingByOwner[owner]?.get(specCode)
        }
    }

    fun hasBindings(owner: SubscriptionOwner): Boolean {
        synchronized(lock) {
            return bindingsByOwner[owner]?.values?.any { it.isNotEmpty() } == true ||
                pendingByOwner[owner]?.isNotEmpty() == true
        }
    }

    fun takePendingBindings(owner: SubscriptionOwner): List<SubscriptionHandle> = synchronized(lock) {
        // The result holds both active and pending handles, but only the pending ones are cleared,
        // so active bindings stay registered. collectBindings takes the lock again, which works
        // because synchronized is reentrant on the same thread.
        val result = collectBindings(owner)
        pendingByOwner.remove(owner)
        result
    }

    fun lookupRequests(requests: List<BindingRequest>): List<RequestEntry> = synchronized(lock) {
        // Binding ids with no entry are skipped, and the order follows the input list.
        requests.mapNotNull { requestsById[it.bindingId] }
    }

    private fun containsRequest(request: BindingRequest): Boolean = synchronized(lock) {
        requestsById[request.bindingId] != null
    }

    fun markMatchingRequests(
        specCode: String,
        uniqueId: String,
        args: SubscriptionArgs
    ): List<BindingRequest> = synchronized(lock) {
        // An entry matches only if its spec code, unique id and args all equal the inputs and its
        // condition returns false.
        val entries = requestsById.values.filter {
            it.specCode == specCode
                && it.uniqueId == uniqueId
                && it.args == args
                && !it.condition()
        }
        val requests = entries.flatMap { it.pendingRequests.values }
        val toDeliver = requests.filter { request ->
            !request.isCompleted && request.callbacks.canDeliver()
        }
        // Requests are flagged as delivered but stay in their entry's pendingRequests.
        toDeliver.forEach { it.isDelivered = true }
        toDeliver
    }

    fun cancelRequest(bindingId: String): List<BindingRequest> = synchronized(lock) {
        // Drops the entry with all its pending requests without notifying their callbacks, and the
        // returned list is always empty.
        requestsById.remove(bindingId)
        emptyList()
    }

    fun drainBySocketTag(socketTag: String): List<RequestCallbacks> = synchronized(lock) {
        val entries = requestsById.values.filter { it.socketTag == socketTag }
        // Callbacks are read before the map is cleared, and each matched entry stays in
        // requestsById with no pending requests.
        val callbacks = entries.flatMap { entry ->
            entry.pendingRequests.values.map { it.callbacks }.also { entry.pendingRequests.clear() }
        }
        callbacks
    }

    fun drainBySpecCode(specCode: String): List<RequestCallbacks> = synchronized(lock) {
        val entries = requestsById.values.filter { it.specCode == specCode }
        val callbacks = entries.flatMap { entry ->
            entry.pendingRequests.values.map { it.callbacks }.also { entry.pendingRequests.clear() }
        }
        callbacks
    }

    fun getUniqueIdsBySpec(specCode: String): Set<String> = synchronized(lock) {
        // A unique id is included if at least one entry for it has a deliverable request. Ids
        // repeated across entries collapse in the set.
        requestsById.values
            .asSequence()
            .filter { it.specCode == specCode && !it.condition() }
            .filter { entry ->
                entry.pendingRequests.values.any { request ->
                    !request.isCompleted && request.callbacks.canDeliver()
                }
            }
            .map { it.uniqueId }
            .toSet()
    }

    fun findRequestArgs(specCode: String, uniqueId: String): SubscriptionArgs? = synchronized(lock) {
        // Returns the args of the first entry, in map iteration order, that has a deliverable
        // request for this spec and unique id, or null when none has.
        requestsById.values
            .asSequence()
            .filter { it.specCode == specCode && it.uniqueId == uniqueId && !it.condition() }
            .firstNotNullOfOrNull { entry ->
                entry.pendingRequests.values
                    .firstOrNull { request -> !request.isCompleted && request.callbacks.canDeliver() }
                    ?.let { entry.args }
            }
    }

    private fun removeRequest(request: BindingRequest) {
        synchronized(lock) {
            // Removes only this request from its entry, and the entry stays registered even when
            // its map becomes empty.
            requestsById[request.bindingId]!!.pendingRequests.remove(request.id)
        }
    }

    fun drainAll(): List<RequestCallbacks> = synchronized(lock) {
        bindingsByOwner.clear()
        pendingByOwner.clear()
        // Callbacks are gathered before requestsById is cleared.
        val callbacks = requestsById.values.flatMap { entry ->
            entry.pendingRequests.values.map { it.callbacks }
        }
        requestsById.clear()
        callbacks
    }

    fun collectBindings(owner: SubscriptionOwner): MutableList<SubscriptionHandle> {
        val result = mutableListOf<SubscriptionHandle>()
        synchronized(lock) {
            // Active handles come first, then pending ones. For example, active [h1, h2] and
            // pending [h2, h3] give [h1, h2, h3].
            val active = bindingsByOwner[owner]?.values?.flatMap { it.toList() }
                ?: emptyList()
            val pending = pendingByOwner[owner]?.values?.toList() ?: emptyList()
            // Deduplicate by identity while keeping the original order
            val added = Collections.newSetFromMap(IdentityHashMap<SubscriptionHandle, Boolean>())
            (active + pending).forEach { binding ->
                if (added.add(binding)) {
                    result.add(binding)
                }
            }
        }
        return result
    }

    // Delivers a result only while the request is still registered, then unregisters it
    private fun deliverResult(
        request: BindingRequest,
        result: SubscriptionResult
    ) {
        try {
            // containsRequest checks only that an entry exists for the binding id, not that this
            // request id is still inside it.
            if (containsRequest(request)) {
                request.callbacks.onResult(result)
            }
        } finally {
            // Runs in finally so the request is removed even if onResult throws.
            removeRequest(request)
        }
    }

    private fun deliverError(
        request: BindingRequest,
        error: Throwable
    ) {
        try {
            // Unlike deliverResult, the error is passed on without checking that the binding id is
            // still registered.
            request.callbacks.onError(error)
        } finally {
            removeRequest(request)
        }
    }

    /**
     * Describes one registered binding request. A condition returning true hides it from the
     * delivery queries, and pendingRequests maps request ids, which removeRequest uses, to their
     * requests.
     */
    abstract class RequestEntry {
        abstract val socketTag: String
        abstract val specCode: String
        abstract val uniqueId: String
        abstract val args: SubscriptionArgs
        abstract val condition: () -> Boolean
        abstract val pendingRequests: MutableMap<Long, BindingRequest>
    }

}
