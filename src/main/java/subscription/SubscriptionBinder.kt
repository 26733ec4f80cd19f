/*
 * Gives one facade for binding owners to subscription specs, and forwards every bind and notify to
 * SubscriptionRegistry. Typed, futures and group binds take a fixed spec from SubscriptionSpecs
 * and wrap the key in its argument type. The list and gateway owner-id variants first build an
 * OWNER-scoped SubscriptionOwner. Group and gateway binds get an updatable Subscription and wrap
 * it in a private adapter that forwards update and release. A separate coroutine scope runs
 * subscriber requests on the IO dispatcher without waiting for them.
 */
package subscription

import app.subscription2.BatchSubscription
import app.subscription2.GatewaySubscription
import app.subscription2.GroupSubscription
import app.subscription2.SubscriptionHandle
import app.subscription2.SpecKind
import app.subscription2.Subscription
import app.subscription2.SubscriptionArgs
import app.subscription2.SubscriptionSpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.subscriptionargs.FuturesKeyArg
import app.subscriptionargs.GroupKeyArg
import specs.SubscriptionSpecs
import app.creditrate.TypeRef

/**
 * SubscriptionBinder 统一提供订阅绑定入口，委托给 SubscriptionRegistry。
 */
object SubscriptionBinder {
    /**
     * Uses SubscriptionSpecs.typedSpec() and passes the TypeRef itself as the args.
     */
    fun bindTyped(owner: SubscriptionOwner, type: TypeRef): SubscriptionHandle =
        SubscriptionRegistry.bindSpec(owner, SubscriptionSpecs.typedSpec(), type)

    /**
     * Wraps the raw futures key in FuturesKeyArg before delegating.
     */
    fun bindFutures(owner: SubscriptionOwner, futuresKey: String): SubscriptionHandle =
        SubscriptionRegistry.bindSpec(owner, SubscriptionSpecs.futuresSpec(), FuturesKeyArg(futuresKey))

    /**
     * Binds through the updatable path, so the returned adapter can later switch the group key
     * through updateGroup instead of binding again.
     */
    fun bindGroup(owner: SubscriptionOwner, groupKey: String): GroupSubscription =
        GroupSubscriptionImpl(SubscriptionRegistry.bindUpdatableSpec(owner, SubscriptionSpecs.groupSpec(), GroupKeyArg(groupKey)))

    /**
     * A blank owner string throws in SubscriptionOwner's init before anything is bound.
     */
    fun bindListByOwnerId(
        owner: String,
        spec: SubscriptionSpec,
        items: List<Any?> = emptyList()
    ): BatchSubscription = bindList(SubscriptionOwner.ofOwner(owner), spec, items)

    fun bindList(
        owner: SubscriptionOwner,
        spec: SubscriptionSpec,
        items: List<Any?> = emptyList()
    ): BatchSubscription = SubscriptionRegistry.bindListSpec(owner, spec, items)

    fun bindGateway(owner: SubscriptionOwner, spec: SubscriptionSpec, args: SubscriptionArgs): GatewaySubscription {
        // Rejects any non-GATEWAY spec with IllegalArgumentException before the registry is
        // called, so a wrong spec is never bound.
        require(spec.family == SpecKind.GATEWAY) { "bindGateway requires GATEWAY spec" }
        return GatewaySubscriptionImpl(SubscriptionRegistry.bindUpdatableSpec(owner, spec, args))
    }

    /**
     * 以字符串 ownerId 绑定 Gateway 订阅（映射到 OWNER 域）。
     */
    fun bindGatewayByOwnerId(
        owner: String,
        spec: SubscriptionSpec,
        args: SubscriptionArgs
    ): GatewaySubscription = bindGateway(SubscriptionOwner.ofOwner(owner), spec, args)

    /**
     * 以字符串 ownerId 订阅。
     */
    fun bindByOwnerId(
        ownerId: String,
        spec: SubscriptionSpec,
        args: SubscriptionArgs = SubscriptionArgs.Empty
    ): SubscriptionHandle = SubscriptionRegistry.bindSpecByOwnerId(ownerId, spec, args)

    /** Binds the owner to a route of SubscriptionRoutes. */
    fun bindSubscription(owner: SubscriptionOwner, route: SubscriptionSpec): SubscriptionHandle =
        SubscriptionRegistry.bindSpec(owner, route, SubscriptionArgs.Empty)

    /**
     * Unlike bindSubscription, this lets the caller pass args, and they default to
     * SubscriptionArgs.Empty.
     */
    fun bindSpec(
        owner: SubscriptionOwner,
        spec: SubscriptionSpec,
        args: SubscriptionArgs = SubscriptionArgs.Empty
    ): SubscriptionHandle = SubscriptionRegistry.bindSpec(owner, spec, args)

    fun notifySpec(
        owner: SubscriptionOwner,
        spec: SubscriptionSpec,
        args: SubscriptionArgs = SubscriptionArgs.Empty
    ) {
        SubscriptionRegistry.notifySpec(owner, spec, args)
    }

    /**
     * With SupervisorJob, one failing request does not cancel the scope or the other requests, and
     * Dispatchers.IO keeps the work off the caller's thread.
     */
    private val requests = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Sends a subscriber's request for the owner off the main thread; a failed one is dropped.
     */
    fun subscribe(owner: SubscriptionOwner, subscriber: suspend () -> Unit) {
        // runCatching swallows every exception, so the caller never hears of a failure and returns
        // without waiting for the subscriber.
        requests.launch { runCatching { subscriber() } }
    }

    /**
     * Adapts a Subscription so callers pass group keys instead of SubscriptionArgs.
     */
    private class GroupSubscriptionImpl(private val subscription: Subscription) : GroupSubscription {
        /**
         * Wraps the new key in GroupKeyArg, the same argument type bindGroup used at bind time.
         */
        override fun updateGroup(groupKey: String) {
            subscription.update(GroupKeyArg(groupKey))
        }

        override fun release() {
            subscription.release()
        }
    }

    /**
     * Forwards update and release unchanged, and update does not repeat the GATEWAY check from
     * bindGateway.
     */
    private class GatewaySubscriptionImpl(private val subscription: Subscription) : GatewaySubscription {
        override fun update(args: SubscriptionArgs) {
            subscription.update(args)
        }

        override fun release() {
            subscription.release()
        }
    }
}
