/*
 * Routes subscription operations for direct-socket specs either to per-request dispatch or to a
 * shared SocketBatchSender, depending on whether the spec's protocol is in SUBSCRIBE_ID_BATCH
 * mode. Each public operation first reads the spec's directSocketProtocol and returns after a
 * warning when it is absent. Per-item dispatch trims the items, then fetches a sender, credentials
 * and a registry subscribeId in that order, builds one BatchRequest and throws IOException when
 * the sender returns false. Batch-mode specs are instead reconciled against a desired map of
 * unique ids, queued on release and dropped from the queue on flush. Unique ids and plain item ids
 * convert through a "code#item=" prefix.
 */
package app.batching

import app.binding2.SessionScope
import app.binding2.SubscribeIdRegistry
import app.credentials.CredentialsProviderType
import logging.Logger
import batch.BatchRequest
import app.subscription2.DirectSocketProtocol
import app.subscription2.ItemSetMode
import app.subscription2.SpecKind
import app.subscription2.SubscriptionArgs
import app.subscription2.SubscriptionSpec
import app.subscription3.SpecKeyResolver
import app.subscription3.SpecSubscriptionManager
import app.text.trimNonEmpty
import java.io.IOException
import java.util.UUID
import subscription2.SubscriptionManager

/**
 * Subscription manager for [SpecKind.DIRECT_SOCKET] specs.
 *
 * Specs in [ItemSetMode.SUBSCRIBE_ID_BATCH] mode are reconciled through [batcher]; other specs
 * send one [BatchRequest] per operation through the sender returned by `requestSenderProvider`.
 *
 * SubscribeIds come from [SubscribeIdRegistry], keyed by
 *   (socketTag, specCode, filterKey).
 */
class DirectSocketSubscriptionManager private constructor(
    private val credentialsProvider: CredentialsProviderType,
    private val requestSender: (socketTag: String, request: BatchRequest) -> Boolean,
    private val subscribeIdFactory: () -> String,
    private val requestSenderProvider: () -> (String, BatchRequest) -> Boolean,
) : SpecSubscriptionManager, SpecKeyResolver {

    /** Production constructor: wires the repository's credentials and socket senders. */
    constructor(
        repository: SubscriptionManager,
        /** Defaults to random upper-case UUIDs. */
        subscribeIdFactory: () -> String = ::generateSubscribeId,
    ) : this(
        credentialsProvider = repository.getCredentials,
        requestSender = { socketTag, request -> repository.sendOverSocket(socketTag, request) },
        subscribeIdFactory = subscribeIdFactory,
        requestSenderProvider = repository::captureDirectSender,
    )

    /**
     * One batcher per manager, built from the same credentials, sender, id factory and sender
     * provider as per-item dispatch, so both paths share the same wiring.
     */
    private val batcher = SocketBatchSender(
        credentialsProvider, requestSender, subscribeIdFactory, requestSenderProvider
    )

    override val transport: SpecKind = SpecKind.DIRECT_SOCKET

    /**
     * Sends the protocol's staticFirstFilterKeys rather than caller items, and does not check the
     * batch mode, so batch-mode specs still get this single request.
     */
    override suspend fun subscribeAll(spec: SubscriptionSpec, args: SubscriptionArgs) {
        SessionScope.withSession {
            val state = currentSubscribeState(spec) ?: return@withSession
            dispatchSubscribe(spec, state, state.staticFirstFilterKeys)
        }
    }

    override suspend fun unsubscribeAll(spec: SubscriptionSpec, args: SubscriptionArgs) {
        SessionScope.withSession {
            val state = currentSubscribeState(spec) ?: return@withSession
            dispatchUnsubscribe(spec, state, state.staticFirstFilterKeys)
        }
    }

    /**
     * Batch-mode specs return here after an info log, since their items go through
     * updateSubscriptions and the batcher; other specs get one request for the given items.
     */
    override suspend fun subscribeItems(spec: SubscriptionSpec, items: List<String>) {
        SessionScope.withSession {
            val state = currentSubscribeState(spec) ?: return@withSession
            if (isSubscribeIdBatch(spec, state)) return@withSession
            dispatchSubscribe(spec, state, items)
        }
    }

    override suspend fun unsubscribeItems(spec: SubscriptionSpec, items: List<String>) {
        SessionScope.withSession {
            val state = currentSubscribeState(spec) ?: return@withSession
            if (isSubscribeIdBatch(spec, state)) return@withSession
            dispatchUnsubscribe(spec, state, items)
        }
    }

    /**
     * Only batch-mode specs are reconciled; a spec without a protocol returns before the mode
     * check, and a non-batch spec returns silently.
     */
    override suspend fun updateSubscriptions(spec: SubscriptionSpec, desired: Map<String, Set<String>>) {
        SessionScope.withSession {
            val state = currentSubscribeState(spec) ?: return@withSession
            if (!isBatchSpec(spec)) return@withSession
            // Each desired value holds unique ids, which become plain item ids in first-seen
            // order, with duplicates collapsed by the LinkedHashSet.
            val desiredFlat = desired.mapValues { extractItemIds(spec, it.value).toCollection(LinkedHashSet()) }
            batcher.reconcile(spec, state, desiredFlat)
        }
    }

    /**
     * Only batch-mode specs are handed to the batcher queue; release does nothing for other specs.
     */
    override fun release(spec: SubscriptionSpec) {
        if (isBatchSpec(spec)) {
            batcher.enqueueSpec(spec)
        }
    }

    /**
     * Yields at most one key: the resolver's result for this spec with a null second argument, or
     * an empty set with a warning when no resolver is set.
     */
    override fun resolveKeys(spec: SubscriptionSpec, args: SubscriptionArgs): Set<String> {
        val resolver = spec.messageTopicResolver
        if (resolver == null) {
            Logger.w("[direct-spec] spec=${spec.code} has messageTopicResolver=null")
            return emptySet()
        }
        return setOf(resolver.resolve(spec, null))
    }

    /** Returns the spec's direct socket protocol, or null (with a warning) when it has none. */
    private fun currentSubscribeState(spec: SubscriptionSpec): DirectSocketProtocol? {
        val state = spec.directSocketProtocol
        if (state == null) {
            Logger.w("[direct-spec] spec=${spec.code} has directSocketProtocol=null")
        }
        return state
    }

    /** True when the spec is batched by subscribeId, so per-item dispatch is skipped. */
    private fun isSubscribeIdBatch(spec: SubscriptionSpec, state: DirectSocketProtocol): Boolean {
        if (state.itemSetMode == ItemSetMode.SUBSCRIBE_ID_BATCH) {
            Logger.i("[direct-spec] spec=${spec.code} mode=SUBSCRIBE_ID_BATCH -> dispatching subscribe-id batches")
            return true
        }
        return false
    }

    /** Sends one subscribe BatchRequest for all trimmed items under the registry's subscribeId. */
    private fun dispatchSubscribe(spec: SubscriptionSpec, state: DirectSocketProtocol, items: List<String>) {
        // When SessionScope.current() returns null, every checkActive call below is skipped;
        // otherwise the session is checked before any work and again after each fetch.
        val session = SessionScope.current()
        session?.checkActive()

        val trimmed = items.trimNonEmpty()
        if (trimmed.isEmpty()) {
            Logger.w("[direct-spec] spec=${spec.code} dispatchSubscribe: no items to send")
            return
        }
        Logger.i("[direct-spec] spec=${spec.code} subscribeItems count=${trimmed.size} mode=${state.itemSetMode}")

        // Order is sender, then credentials, then subscribeId, with a session check after each;
        // the sender comes from requestSenderProvider on every call, not from requestSender.
        val sender = requestSenderProvider()
        session?.checkActive()
        val creds = credentialsProvider.current()
        session?.checkActive()
        // Because both dispatch methods pass the same socketTag, spec code and creds.gwc, a
        // subscribe and its later unsubscribe look up the same registry key; creds.gwc is also
        // sent as the request's filterKey.
        val subscribeId = SubscribeIdRegistry.getOrCreateSubscribeId(
            socketTag = spec.socketTag,
            specCode = spec.code,
            filterKey = creds.gwc,
            subscribeIdPrefix = state.subscribeIdPrefix,
            generate = subscribeIdFactory,
        )
        session?.checkActive()

        val request = BatchRequest(
            code = state.filter,
            keys = trimmed,
            token = creds.token,
            subscribeId = subscribeId,
            subscribeType = state.subscribeType,
            filterKey = creds.gwc,
            secondFilterKeys = state.secondFilterKeys,
            subscribeCategory = state.subscribeCategory,
        )
        // A false return from the sender becomes an IOException, so the rejection reaches the
        // caller instead of being lost.
        if (!sender(spec.socketTag, request)) {
            throw IOException("Direct socket subscribe dispatch rejected, spec=${spec.code}")
        }
    }

    /** Mirrors [dispatchSubscribe] with the unsubscribe type. Empty item lists are ignored. */
    private fun dispatchUnsubscribe(spec: SubscriptionSpec, state: DirectSocketProtocol, items: List<String>) {
        val session = SessionScope.current()
        session?.checkActive()

        val trimmed = items.trimNonEmpty()
        // Unlike dispatchSubscribe, an empty trimmed list returns without any warning.
        if (trimmed.isEmpty()) return

        Logger.i("[direct-spec] spec=${spec.code} unsubscribeItems count=${trimmed.size}")
        val sender = requestSenderProvider()
        session?.checkActive()

        val creds = credentialsProvider.current()
        session?.checkActive()
        val subscribeId = SubscribeIdRegistry.getOrCreateSubscribeId(
            socketTag = spec.socketTag,
            specCode = spec.code,
            filterKey = creds.gwc,
            subscribeIdPrefix = state.subscribeIdPrefix,
            generate = subscribeIdFactory,
        )
        session?.checkActive()

        val request = BatchRequest(
            code = state.filter,
            keys = trimmed,
            token = creds.token,
            subscribeId = subscribeId,
            subscribeType = state.unsubscribeType,
            filterKey = creds.gwc,
            secondFilterKeys = state.secondFilterKeys,
            subscribeCategory = state.subscribeCategory,
        )
        // Same rejection rule as subscribe: a false return from the sender throws with the spec
        // code in the message.
        if (!sender(spec.socketTag, request)) {
            throw IOException("Direct socket unsubscribe dispatch rejected, spec=${spec.code}")
        }
    }

    /**
     * A spec without a protocol compares null to the mode and so is not a batch spec.
     */
    override fun isBatchSpec(spec: SubscriptionSpec): Boolean =
        spec.directSocketProtocol?.itemSetMode == ItemSetMode.SUBSCRIBE_ID_BATCH

    /**
     * Example: code "Q" and items "A", "A", "B" give the set {"Q#item=A", "Q#item=B"}, since the
     * result is a set.
     */
    override fun buildItemIds(spec: SubscriptionSpec, items: List<String>): Set<String> =
        items.trimNonEmpty().mapTo(mutableSetOf()) { "${spec.code}#item=$it" }

    /**
     * Inverse of buildItemIds for this spec only. Example with code "Q": "Q#item=A", "R#item=B",
     * "Q#item= " and "Q#item=C" give ["A", "C"]; other specs' ids and blank items are skipped,
     * while input order and duplicates are kept.
     */
    override fun extractItemIds(spec: SubscriptionSpec, uniqueIds: Collection<String>): List<String> {
        val prefix = "${spec.code}#item="
        return buildList {
            for (uniqueId in uniqueIds) {
                if (!uniqueId.startsWith(prefix)) continue
                val itemId = uniqueId.removePrefix(prefix)
                if (itemId.isNotBlank()) add(itemId)
            }
        }
    }

    /**
     * Flushing delegates to clearQueue on the batcher; per-item dispatch keeps no queue here.
     */
    override fun flush() {
        batcher.clearQueue()
    }

    companion object {
        /**
         * Used by the production constructor unless another factory is passed; the random UUID
         * string is upper-cased.
         */
        private fun generateSubscribeId(): String =
            UUID.randomUUID().toString().uppercase()
    }
}
