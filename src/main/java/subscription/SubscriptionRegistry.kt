/*
 * Reference-counts subscription keys across owners so each key goes to the server once, however
 * many bindings hold it. bind, release and rebind change the binding list and the holder counts
 * together under the object's lock. They then pass only the keys whose count crossed zero to send,
 * which runs the strategy call on an IO coroutine outside the lock. Nothing can be bound or sent
 * before SocketRegistry.register has run, because the strategies need its manager.
 */
package subscription

import app.subscription2.BatchSubscription
import app.subscription2.SubscriptionHandle
import app.subscription2.SpecKind
import app.subscription2.Subscription
import app.subscription2.SubscriptionArgs
import app.subscription2.SubscriptionSpec
import app.subscription3.BatchSubscriptionStrategy
import app.subscription3.BondBboBestStrategy
import app.subscription3.BondOptionGroupStrategy
import app.subscription3.CnexRealtimeStrategy
import app.subscription3.CreditMarketRateStrategy
import app.subscription3.DirectSocketStrategy
import app.subscription3.FundPriceStrategy
import app.subscription3.GatewayStrategy
import app.subscription3.JrScreenStrategy
import app.subscription3.NbMatrixStrategy
import app.subscription3.NcdQuoteStrategy
import app.subscription3.StrategyRegistry
import app.subscription3.SubscriptionStrategy
import app.subscription3.TbondFuturesStrategy
import eventbus.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import mn.ResubscribeEvent

/**
 * Keeps every owner's subscriptions. A key is subscribed when its first holder binds it and
 * unsubscribed when its last holder releases it; after a socket drop every bound key is
 * subscribed again (ResubscribeEvent). Requests run off the main thread; a failed one is dropped.
 */
object SubscriptionRegistry {
    /**
     * args and keys change on rebind; equality is identity, so release removes this exact binding.
     */
    private class Binding(val owner: SubscriptionOwner, val spec: SubscriptionSpec, var args: SubscriptionArgs?, var keys: Set<String>)

    /**
     * SupervisorJob keeps one failed request from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val bindings = mutableListOf<Binding>()
    /**
     * How many live bindings hold each prefixed key; a key absent here is held by none.
     */
    private val holders = HashMap<String, Int>()
    /**
     * Built on first use. It throws when no manager is registered, and only then starts listening
     * for ResubscribeEvent, so resubscription stays inactive until something is bound or sent.
     */
    private val strategies by lazy {
        val manager = requireNotNull(SocketRegistry.manager) { "the socket platform is not installed" }
        StrategyRegistry(
            listOf(
                JrScreenStrategy(manager), NbMatrixStrategy(manager), CnexRealtimeStrategy(manager), FundPriceStrategy(manager),
                NcdQuoteStrategy(manager), CreditMarketRateStrategy(manager), TbondFuturesStrategy(manager),
                BondOptionGroupStrategy(manager), BondBboBestStrategy(manager), GatewayStrategy(manager), DirectSocketStrategy(manager),
            ).associateBy { it.family },
        ).also { scope.launch { EventBus.observe(ResubscribeEvent::class.java).collect { resubscribeAll() } } }
    }

    /**
     * Throws for a family with no strategy; send resolves it before launching, so this failure
     * reaches the caller instead of being swallowed.
     */
    private fun strategy(spec: SubscriptionSpec) = requireNotNull(strategies.forFamily(spec.family)) { "no strategy for ${spec.family}" }

    /**
     * Keys are the strategy's keys prefixed by the spec code. For example, code X with keys a and
     * b gives X|a and X|b. A strategy of neither kind yields no keys, so nothing is held or sent.
     */
    private fun keysOf(spec: SubscriptionSpec, args: SubscriptionArgs?, items: List<String>): Set<String> =
        when (val s = strategy(spec)) {
            is SubscriptionStrategy -> s.buildKeys(spec, args ?: SubscriptionArgs.Empty).mapTo(LinkedHashSet()) { "${spec.code}|$it" }
            is BatchSubscriptionStrategy -> s.buildKeys(spec, items).mapTo(LinkedHashSet()) { "${spec.code}|$it" }
            else -> emptySet()
        }

    private fun send(spec: SubscriptionSpec, args: SubscriptionArgs?, keys: Set<String>, subscribe: Boolean) {
        if (keys.isEmpty()) return
        val strategy = strategy(spec)
        scope.launch {
            runCatching {
                when (strategy) {
                    is SubscriptionStrategy -> if (subscribe) strategy.subscribe(spec, args ?: SubscriptionArgs.Empty)
                        else strategy.unsubscribe(spec, args ?: SubscriptionArgs.Empty)
                    is BatchSubscriptionStrategy -> {
                        // Strips the spec-code prefix up to the first '|' before the strategy
                        // turns item keys into ids; the single-spec branch sends by args alone and
                        // ignores the key set.
                        val ids = strategy.extractIds(spec, keys.map { it.substringAfter('|') })
                        if (subscribe) strategy.subscribe(spec, ids) else strategy.unsubscribe(spec, ids)
                    }
                }
            }
        }
    }

    /** Counts the binding's keys in; returns the keys it is the first to hold. */
    private fun hold(keys: Set<String>): Set<String> = keys.filterTo(LinkedHashSet()) { key ->
        (holders[key] ?: 0).also { holders[key] = it + 1 } == 0
    }

    /** Counts the keys out; returns the keys no binding holds any more. */
    private fun drop(keys: Set<String>): Set<String> = keys.filterTo(LinkedHashSet()) { key ->
        val left = (holders[key] ?: 1) - 1
        // A key with no count is taken as held once, so dropping it reports it gone instead of
        // going negative.
        if (left <= 0) holders.remove(key) else holders[key] = left
        left <= 0
    }

    private fun bind(owner: SubscriptionOwner, spec: SubscriptionSpec, args: SubscriptionArgs?, items: List<String>): Binding {
        val keys = keysOf(spec, args, items)
        val binding = Binding(owner, spec, args, keys)
        val fresh = synchronized(this) {
            bindings += binding
            hold(keys)
        }
        // Only keys this binding is the first to hold are subscribed, so a second page binding X|a
        // sends nothing.
        send(spec, args, fresh, subscribe = true)
        return binding
    }

    private fun release(binding: Binding) {
        val gone = synchronized(this) {
            // A binding already released is not in the list, so a second release returns here and
            // sends nothing.
            if (!bindings.remove(binding)) return
            drop(binding.keys)
        }
        send(binding.spec, binding.args, gone, subscribe = false)
    }

    /**
     * Example with a sole holder: old keys X|a and X|b, new keys X|b and X|c. hold gives fresh X|c
     * and drop gives gone X|a, while X|b's count goes 1 to 2 to 1 without a request.
     */
    private fun rebind(binding: Binding, args: SubscriptionArgs?, items: List<String>) {
        val keys = keysOf(binding.spec, args, items)
        val oldArgs = binding.args
        val (fresh, gone) = synchronized(this) {
            if (binding !in bindings) return
            // Held before the old keys are dropped, so a key in both sets is not sent again.
            val fresh = hold(keys)
            val gone = drop(binding.keys)
            binding.args = args
            binding.keys = keys
            fresh to gone
        }
        // The old keys are unsubscribed with the args they were subscribed with.
        send(binding.spec, oldArgs, gone, subscribe = false)
        send(binding.spec, args, fresh, subscribe = true)
    }

    private fun resubscribeAll() {
        val current = synchronized(this) { bindings.toList() }
        // Every binding's keys are sent again whatever the counts; bindings with equal spec and
        // keys are sent once.
        current.distinctBy { it.spec to it.keys }.forEach { send(it.spec, it.args, it.keys, subscribe = true) }
    }

    fun bindSpec(owner: SubscriptionOwner, spec: SubscriptionSpec, args: SubscriptionArgs): SubscriptionHandle {
        val binding = bind(owner, spec, args, emptyList())
        return object : SubscriptionHandle {
            override fun release() = release(binding)
        }
    }

    fun bindSpecByOwnerId(ownerId: String, spec: SubscriptionSpec, args: SubscriptionArgs): SubscriptionHandle =
        bindSpec(SubscriptionOwner.ofOwner(ownerId), spec, args)

    fun bindUpdatableSpec(owner: SubscriptionOwner, spec: SubscriptionSpec, args: SubscriptionArgs): Subscription {
        val binding = bind(owner, spec, args, emptyList())
        return object : Subscription {
            override fun update(args: SubscriptionArgs) = rebind(binding, args, emptyList())
            override fun release() = release(binding)
        }
    }

    fun bindListSpec(owner: SubscriptionOwner, spec: SubscriptionSpec, items: List<Any?>): BatchSubscription {
        // Null items are dropped and the rest are keyed by toString; a list binding has no args.
        val binding = bind(owner, spec, null, items.mapNotNull { it?.toString() })
        return object : BatchSubscription {
            override fun replace(items: List<Any?>) = rebind(binding, null, items.mapNotNull { it?.toString() })
            override fun release() = release(binding)
        }
    }

    /** Sends the subscription once more without holding it (the server keeps it until the socket drops). */
    fun notifySpec(owner: SubscriptionOwner, spec: SubscriptionSpec, args: SubscriptionArgs) {
        // No binding is made, so resubscribeAll won't send this again and release can't undo it.
        send(spec, args, keysOf(spec, args, emptyList()), subscribe = true)
    }

    /** The owners whose bindings of the family hold the item. */
    fun ownersOf(family: SpecKind, item: String): List<SubscriptionOwner> = synchronized(this) {
        bindings.filter { it.spec.family == family && "${it.spec.code}|$item" in it.keys }.map { it.owner }.distinct()
    }

    fun isSubscribed(owner: SubscriptionOwner): Boolean = synchronized(this) { bindings.any { it.owner == owner } }

    fun unsubscribe(owner: SubscriptionOwner) {
        // The owner's bindings are copied under the lock, then released one by one, each release
        // taking the lock again.
        synchronized(this) { bindings.filter { it.owner == owner } }.forEach(::release)
    }
}
