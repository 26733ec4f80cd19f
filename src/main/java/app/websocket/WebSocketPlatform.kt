/*
 * Runs the socket connection for one user at a time: connect opens one WebSocketClient per tag
 * under stateLock, and disconnect or a switch to another user tears them down through
 * resetConnection. Each connection raises generation, and callbacks such as finishTag, completeTag
 * and reconnectIfStale carry the generation they were started with, so work from an older
 * connection is dropped. Events and posted tasks that arrive while stateLock is held are queued,
 * then delivered by flushEvents and drainTasks after the public entry points release it. connect
 * and resetConnection take sessionLock inside stateLock, so code holding sessionLock must not wait
 * on stateLock.
 */
package app.websocket

import android.os.SystemClock
import websocket.WebSocketClient
import connection.SocketEvent
import eventbus.EventBus
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import mn.ResubscribeEvent
import nc.Logger
import on.ErrorLog
import subscription.SocketRegistry
import u1.CloseableUtils
import subscription2.SubscriptionManager
import app.callbacks.SocketSendSession
import zn.SocketRegistration

internal class WebSocketPlatform(private val config: WebSocketPlatformConfig) {
    private val stateLock = Any()
    private val queueLock = Any()
    /**
     * Guards pendingTasks and isDraining.
     */
    private val drainLock = Any()
    private val sessionLock = Any()
    /**
     * True while one thread runs the drain loop; other threads then only enqueue.
     */
    private var isDraining = false
    private var userId: String? = null
    private var connectionHandle: AutoCloseable? = null
    /**
     * Raised by connect and by resetConnection, so switching users raises it twice: the first
     * connect goes 0 to 1, then connect for another user resets to 2 and starts at 3, and
     * callbacks still carrying 1 are ignored.
     */
    @Volatile private var generation = 0L
    /**
     * elapsedRealtime of the last refresh started by the network callback; null means none yet for
     * this connection.
     */
    private var lastReconnectTime: Long? = null
    private var scope: CoroutineScope? = null
    private var flushJob: Job? = null
    /**
     * Tags that asked for a resubscribe since the idle timer last fired; the set drops duplicates.
     */
    private val activeTags = linkedSetOf<String>()
    private val channels = ConcurrentHashMap<String, WebSocketClient>()
    private val pendingEvents = ArrayDeque<SocketEvent>()
    private val pendingTasks = ArrayDeque<Runnable>()

    // 在平台层内部注册订阅能力
    init {
        SocketRegistry.register(
            SubscriptionManager(
                credentialsProvider = config.credentialsProvider,
                captureSendSession = ::captureSendSession,
            ),
        )
    }

    /**
     * Marks the tag logged in and, if asked, arms the idle timer; ignored once the generation has
     * changed or no scope exists, as after disconnect.
     */
    fun finishTag(
        tag: String,
        shouldTryResubscribe: Boolean,
        expectedGeneration: Long,
    ) {
        synchronized(sessionLock) {
            if (generation != expectedGeneration || scope == null) return
            SocketRegistry.markLoggedIn(tag)
            if (shouldTryResubscribe) {
                scheduleIdleTimeout(tag, expectedGeneration)
            }
        }
    }

    /**
     * The callback runs now unless this thread holds stateLock or another thread is already
     * draining, in which case a later or ongoing drain runs it.
     */
    fun post(callback: Runnable) {
        synchronized(drainLock) {
            pendingTasks.addLast(callback)
        }
        drainTasks()
    }

    fun completeTag(tag: String, expectedGeneration: Long) {
        synchronized(sessionLock) {
            if (generation != expectedGeneration || scope == null) return
            SocketRegistry.markDisconnected(tag)
        }
    }

    // While the state lock is held, events are buffered (at most 512) and delivered later by flushEvents.
    fun enqueueEvent(event: SocketEvent) {
        if (Thread.holdsLock(stateLock)) {
            synchronized(queueLock) {
                // When full, the oldest event is dropped, so a 513th enqueue removes the first
                // one.
                if (pendingEvents.size == 512) {
                    pendingEvents.removeFirst()
                }
                pendingEvents.addLast(event)
            }
            return
        }
        // Outside stateLock the event goes straight to the listener on the calling thread, so it
        // can overtake events still buffered.
        deliverEvent(event)
    }

    private fun flushEvents() {
        // Under stateLock nothing is flushed and the events wait for a later flush.
        if (Thread.holdsLock(stateLock)) return
        // Snapshot and clear under queueLock so delivery runs outside the lock and new events can
        // still be enqueued meanwhile.
        val eventsToSend = synchronized(queueLock) {
            val snapshot = pendingEvents.toList()
            pendingEvents.clear()
            snapshot
        }
        eventsToSend.forEach { event ->
            deliverEvent(event)
        }
    }

    fun reportNbWsUrl(
        tag: String,
        expectedGeneration: Long,
        timestamp: Long,
    ) {
        synchronized(sessionLock) {
            if (tag != "nb_ws_url" || generation != expectedGeneration || scope == null) return
            SocketRegistry.reportUrl(tag)
        }
        try {
            Logger
        } catch (_: Throwable) {
        }
    }

    private fun deliverEvent(event: SocketEvent) {
        // Listener failures are swallowed so one event cannot stop a flush loop or break the
        // caller.
        try {
            config.socketDiagnostics.handle(event)
        } catch (_: Throwable) {
        }
    }

    /**
     * These registry pass-throughs make no generation or scope check here, so they can be called
     * while disconnected.
     */
    fun isRegistered(category: String?, action: String?, label: String?): Boolean {
        return SocketRegistry.hasRegistration(category, action, label)
    }

    internal fun captureSendSession(): SocketSendSession {
        // The session sends to the clients present at capture time and returns false for a tag
        // that had no client; it keeps those client objects even after resetConnection closes
        // them.
        val channelSnapshot = synchronized(stateLock) {
            channels.toMap()
        }
        return SocketSendSession { tag, payload ->
            channelSnapshot[tag]?.send(payload, null) ?: false
        }
    }

    /**
     * Network callback: refreshes all channels for the generation it was subscribed under, at most
     * once per 2000 ms; a call at 10000 refreshes, one at 11500 returns (1500 < 2000), one at
     * 12000 refreshes again.
     */
    private fun reconnectIfStale(expectedGeneration: Long) {
        try {
            synchronized(stateLock) {
                if (userId == null || generation != expectedGeneration) return
                val now = SystemClock.elapsedRealtime()
                val lastReconnect = lastReconnectTime
                if (lastReconnect != null && now - lastReconnect < 2000) return
                lastReconnectTime = now
                refreshAll()
            }
        } finally {
            // Runs after stateLock is released so tasks and events queued during the refresh get
            // delivered.
            drainTasks()
            flushEvents()
        }
    }

    fun issueToken(category: String?, action: String?, label: String?): SocketRegistration {
        return SocketRegistry.issueToken(category, action, label)
    }

    fun releaseToken(token: SocketRegistration) {
        SocketRegistry.releaseToken(token)
    }

    /**
     * Each new tag restarts a 2000 ms timer, and when it fires for the current generation one
     * ResubscribeEvent is published; a tag already in activeTags returns without restarting, so
     * tag a at 0 ms and b at 1500 ms give one event near 3500 ms.
     */
    private fun scheduleIdleTimeout(tag: String, expectedGeneration: Long) {
        synchronized(sessionLock) {
            val scope = scope ?: return
            if (generation != expectedGeneration || !activeTags.add(tag)) return
            flushJob?.cancel()
            flushJob = scope.launch {
                delay(2000)
                synchronized(sessionLock) {
                    if (generation != expectedGeneration) return@launch
                    // A timer replaced by a later one may already be past its delay and waiting
                    // for the lock; this check stops it from publishing.
                    if (!coroutineContext.isActive || flushJob != coroutineContext[Job]) {
                        return@launch
                    }
                    activeTags.clear()
                    flushJob = null
                    EventBus.publish(ResubscribeEvent())
                }
            }
        }
    }

    fun register(category: String?, action: String?, label: String?) {
        SocketRegistry.addRegistration(category, action, label)
    }

    fun unregister(category: String?, action: String?, label: String?) {
        SocketRegistry.removeRegistration(category, action, label)
    }

    fun isRegisteredOnAnyChannel(category: String?, action: String?, label: String?): Boolean {
        return SocketRegistry.isRegisteredOnAnyChannel(category, action, label)
    }

    fun disconnect() {
        try {
            synchronized(stateLock) {
                resetConnection()
            }
        } finally {
            drainTasks()
            flushEvents()
        }
    }

    /**
     * Callers hold stateLock. generation rises first so callbacks from the closing clients fail
     * their checks, then the network subscription, timers, clients and registry are cleared.
     */
    private fun resetConnection() {
        userId = null
        generation += 1
        lastReconnectTime = null
        connectionHandle?.let(CloseableUtils::closeQuietly)
        connectionHandle = null
        synchronized(sessionLock) {
            flushJob?.cancel()
            flushJob = null
            activeTags.clear()
            // With scope null, finishTag, completeTag and reportNbWsUrl ignore further calls.
            scope?.cancel()
            scope = null
        }
        channels.values.forEach(WebSocketClient::close)
        channels.clear()
        SocketRegistry.reset()
    }

    fun connect(userId: String, force: Boolean = false) {
        // A blank id changes nothing, and no reset happens.
        if (userId.isBlank()) {
            Logger
            return
        }
        try {
            synchronized(stateLock) {
                // Same user without force only restarts the existing clients and keeps the
                // generation.
                if (this.userId == userId && !force) {
                    refreshAll()
                    return@synchronized
                }
                if (this.userId != null || force) {
                    resetConnection()
                }
                this.userId = userId
                generation += 1
                val expectedGeneration = generation
                synchronized(sessionLock) {
                    scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
                }
                SocketRegistry.markDisconnected("nb_ws_url")
                lastReconnectTime = null
                // The callback is bound to this connection's generation, and resetConnection
                // closes the handle.
                connectionHandle = config.networkAvailability.subscribe {
                    reconnectIfStale(expectedGeneration)
                }
                try {
                    // The nb_ws_url entry is the provider's value followed directly by userId,
                    // with no separator.
                    val tagUrls = mapOf(
                        "visitor_ws_url" to config.socketUrlProvider.urlFor("visitor_ws_url"),
                        "nb_ws_url" to config.socketUrlProvider.urlFor("nb_ws_url")?.let { "$it$userId" },
                        "pelmevex_ws_url" to config.socketUrlProvider.urlFor("pelmevex_ws_url"),
                    )
                    // If any of the three URLs is missing or blank, no client starts and
                    // everything is reset, leaving userId null.
                    if (tagUrls.any { (_, url) -> url.isNullOrBlank() }) {
                        Logger
                        resetConnection()
                        return@synchronized
                    }
                    // Each client is stored in channels before start, so a session captured during
                    // start already sees it.
                    tagUrls.forEach { (tag, url) ->
                        WebSocketClient(
                            tag = tag,
                            url = url.orEmpty(),
                            credentialsProvider = config.credentialsProvider,
                            manager = this,
                            platformGeneration = expectedGeneration,
                        ).also { client ->
                            channels[tag] = client
                            client.start()
                        }
                    }
                } catch (e: Exception) {
                    // Any failure while building or starting clients also closes those already
                    // started.
                    resetConnection()
                    ErrorLog
                }
            }
        } finally {
            drainTasks()
            flushEvents()
        }
    }

    private fun refreshAll() {
        // Starts each existing client again; the shown callers hold stateLock.
        channels.values.forEach(WebSocketClient::start)
    }

    // Runs queued tasks on a single thread at a time, never while the state lock is held.
    private fun drainTasks() {
        if (Thread.holdsLock(stateLock)) return
        synchronized(drainLock) {
            if (isDraining) return
            isDraining = true
        }
        while (true) {
            val nextTask = synchronized(drainLock) {
                // isDraining is cleared in the same lock hold that sees the queue empty, so a task
                // added right after is drained by whoever posts it.
                if (pendingTasks.isEmpty()) {
                    isDraining = false
                    return
                }
                pendingTasks.removeFirst()
            }
            try {
                // Tasks run without any lock held, and a failing task does not stop the rest.
                nextTask.run()
            } catch (_: Throwable) {
                ErrorLog
            }
        }
    }
}
