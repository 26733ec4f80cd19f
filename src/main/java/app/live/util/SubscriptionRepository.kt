/*
 * Runs one-shot unsubscribe calls to the market and lending services on a background coroutine
 * scope, and sends playback progress uploads one at a time through an upload queue. Keyed
 * unsubscribe work is registered under a lock by owner and name. A newer job for the same key
 * replaces and cancels the older one, and only the job still registered when it finishes releases
 * its platform token and removes its map entry. Progress payloads are sent as the queue hands them
 * out, and a payload whose identity no longer matches the current session is reported to the queue
 * as failed without a network call.
 */
package app.live.util

import com.blankj.utilcode.util.LogUtils

import app.network.NetworkClient
import app.util.SessionManager
import app.websocket.PlatformHolder
import com.melretra.qeubee.mobile.commonpage.api.ApiServiceLending
import com.melretra.qeubee.mobile.market.api.ApiServiceMarket
import com.melretra.qeubee.websocket.subscription.data.api.req.BestQuoteSubscriptionReq
import com.melretra.qeubee.websocket.subscription.data.api.req.CfetsSubscriptionReq
import com.melretra.qeubee.websocket.subscription.data.api.req.ExchangeSubscriptionReq
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import playback.PlaybackAccessPolicy
import playback.PlaybackProgressIdentity
import playback.PlaybackProgressUploadPayload
import playback.PlaybackProgressUploadQueue
import progress.PlaybackProgressRepository

/**
 * 订阅仓库，统一管理活动周期内的订阅状态。
 *
 * 维护所有订阅的生命周期，包括注册和取消。
 *
 * 特性：
 * - 管理所有活动订阅
 * - 使用原子化的取消-注册流程，避免竞态窗口
 */
object SubscriptionRepository {
    /**
     * 订阅标识键。
     */
    private class SubscriptionKey(val owner: String, val name: String) {
        /**
         * Value equality on owner and name, so two keys built from the same strings find the same
         * entry in subscriptions.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SubscriptionKey) return false
            if (owner != other.owner) return false
            if (name != other.name) return false
            return true
        }

        /**
         * Uses the usual 31-multiplier combination, so keys that are equal by owner and name also
         * hash equally.
         */
        override fun hashCode(): Int {
            var result = owner.hashCode()
            result = 31 * result + name.hashCode()
            return result
        }

        override fun toString(): String {
            return "UnsubscribeKey(owner=$owner, name=$name)"
        }
    }

    /**
     * 协程作用域，使用 SupervisorJob：即使某个子协程失败，其他协程继续执行。
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Guards subscriptions and the register-or-remove steps around it, because a plain mutable map
     * is touched from the caller's thread and from job completion handlers.
     */
    private val lock = Any()

    /**
     * 标识已注册的订阅。
     */
    private val subscriptions = mutableMapOf<SubscriptionKey, Job>()

    /**
     * Service proxies are built on first use rather than when the object is initialised.
     */
    private val marketApiLazy = lazy { NetworkClient.createService(ApiServiceMarket::class.java) }
    private val lendingApiLazy = lazy { NetworkClient.createService(ApiServiceLending::class.java) }
    private val uploadQueue = PlaybackProgressUploadQueue()

    private val marketApi: ApiServiceMarket get() = marketApiLazy.value
    private val lendingApi: ApiServiceLending get() = lendingApiLazy.value

    /**
     * 将载荷加入上传队列，并依次上传队列返回的后续载荷。
     */
    fun uploadProgress(payload: PlaybackProgressUploadPayload) {
        // A null result means the queue has nothing to send right now, so no coroutine is started.
        val next = uploadQueue.requestUpload(payload) ?: return
        scope.launch {
            var current: PlaybackProgressUploadPayload? = next
            // Sends one payload at a time; completeUpload takes the result and returns the next
            // payload, or null to end the loop.
            while (current != null) {
                val ok = sendProgress(current)
                current = uploadQueue.completeUpload(current, ok)
            }
        }
    }

    /**
     * Exceptions become false, so a failed send is reported to the queue instead of ending the
     * upload loop.
     */
    private suspend fun sendProgress(payload: PlaybackProgressUploadPayload): Boolean {
        return try {
            val key = payload.uploadKey.identity
            // 身份已变化的载荷不再上传
            if (key != currentIdentity()) return false
            val query = mutableMapOf<String, String>().apply {
                putAll(payload.queryMap)
            }
            val response = PlaybackProgressRepository().uploadProgress(query)
            // A null content counts as success; for example, success=true with content=null yields
            // true, while content=false yields false.
            response.success && response.content != false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Snapshot of the session's user id, mobile and logged-in flag, compared against each
     * payload's identity before sending.
     */
    fun currentIdentity(): PlaybackProgressIdentity {
        return PlaybackProgressIdentity(
            SessionManager.getUserId(),
            SessionManager.getMobile(),
            PlaybackAccessPolicy.isLoggedIn
        )
    }

    fun reportProgress(
        liveId: String,
        startTime: Long,
        lastTime: Long,
        identity: PlaybackProgressIdentity,
        isReplay: Boolean
    ): PlaybackProgressUploadPayload? {
        // When create returns null, nothing is queued and null is returned to the caller.
        val payload = PlaybackProgressUploadPayload.create(liveId, startTime, lastTime, identity.userId, identity.mobile, identity.isVisitor, isReplay)
            ?: return null
        uploadProgress(payload)
        return payload
    }

    /**
     * 以 owner/name 为键登记并启动任务；同键的旧任务会被取消。
     * 任务结束时若仍为当前登记的任务，则归还令牌并移除登记。
     */
    private fun unsubscribe(
        pageNameClazz: String,
        subscribeways: String,
        func: suspend () -> Unit
    ) {
        val key = SubscriptionKey(pageNameClazz, subscribeways)
        val (old, newJob) = synchronized(lock) {
            val platform = PlatformHolder.requireInstance()
            // The token is issued inside the lock, so issuing it, registering the job and
            // installing its completion handler happen together.
            val registration = platform.issueToken("visitor_ws_url", pageNameClazz, subscribeways)
            // Started lazily so the job cannot finish before it is in the map with its completion
            // handler attached; otherwise the handler would find no entry and the token would
            // never be released.
            val job = scope.launch(start = CoroutineStart.LAZY) {
                try {
                    func()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // put returns the job that was registered under the same key, if any.
            val previous = subscriptions.put(key, job)
            job.invokeOnCompletion { cause ->
                synchronized(lock) {
                    // A job that a newer one has replaced under the same key does nothing here. It
                    // neither releases its token nor removes the newer entry.
                    if (subscriptions[key] !== job) return@invokeOnCompletion
                    try {
                        registration?.let { platform.releaseToken(it) }
                    } finally {
                        // The entry is removed even if releasing the token throws.
                        subscriptions.remove(key)
                    }
                }
            }
            previous to job
        }
        // Cancelled after the map already points to the new job, so the old job's completion
        // handler sees it was replaced and leaves the token and entry alone.
        old?.cancel()
        newJob.start()
    }


    /**
     * Each public call uses its own fixed name, so two unsubscribeCbbo calls from the same page
     * replace each other while different kinds run side by side.
     */
    fun unsubscribeCbbo(pageNameClazz: String, request: CfetsSubscriptionReq) {
        unsubscribe(pageNameClazz, "bondcbbo") {
            marketApi.unSubscribeCBboByBondKey(request)
        }
    }


    fun unsubscribeCTrade(pageNameClazz: String, request: CfetsSubscriptionReq) {
        unsubscribe(pageNameClazz, "bondctrade") {
            marketApi.unSubscribeCTradeByBondKey(request)
        }
    }


    fun unsubscribeXQuote(
        pageNameClazz: String,
        request: ExchangeSubscriptionReq
    ) {
        unsubscribe(pageNameClazz, "bondxquote") {
            marketApi.unSubscribeXQuoteByBondKey(request)
        }
    }


    fun unsubscribeXTrade(
        pageNameClazz: String,
        request: ExchangeSubscriptionReq
    ) {
        unsubscribe(pageNameClazz, "bondxtrade") {
            marketApi.unSubscribeXTradeByBondKey(request)
        }
    }


    fun unsubscribeBrokerBbo(
        pageNameClazz: String,
        request: BestQuoteSubscriptionReq
    ) {
        unsubscribe(pageNameClazz, "bondbbo") {
            marketApi.unsubscribeBrokerBbo(request)
        }
    }


    /**
     * Bypasses the keyed registry: calls are not replaced by later ones, no token is issued, and
     * failures are logged with only the exception class name.
     */
    fun unsubscribeLending(
        fundCode: String,
        fundType: String,
        userId: String,
        mac: String,
        token: String
    ) {
        scope.launch {
            try {
                lendingApi.requestLendingUnSub(
                    fundCode, fundType, userId, mac, token
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LogUtils.dTag(
                    "QBWsSubscription",
                    "event=lending_unsubscribe_failed component=GlobalRepoUtil errorType=${e.javaClass.simpleName}"
                )
            }
        }
    }

    fun unsubscribeBondTrade(
        pageNameClazz: String,
        bondKey: String,
        listedMarket: String,
        userId: String,
        token: String,
        mac: String
    ) {
        unsubscribe(pageNameClazz, "qbmobilebond_trade") {
            // Bond key and market are joined with a dot, e.g. "K1" and "SH" become "K1.SH".
            marketApi.unsubscribeTrade("$bondKey.$listedMarket", userId, mac, token)
        }
    }
}
