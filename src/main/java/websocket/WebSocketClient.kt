/*
 * Manages one OkHttp WebSocket for a single tag. start connects, the listener sends a token login
 * on open, and a code-0 "login" reply flushes queued outbound messages and notifies the platform.
 * Each connect, disconnect and close bumps a generation counter, and listener and scheduled
 * callbacks act only while their captured generation still matches. All mutable state is guarded
 * by stateLock, and platform callbacks are gathered under it and delivered afterwards by
 * runPendingTasks and dispatchEvents. Other inbound messages pass through a bounded channel to
 * coroutine loops whose number follows load, and failures reconnect with growing delays.
 */
package websocket

import com.melretra.qeubee.websocket.consumer.data.resp.MessageMetadata
import connection.ConnectionState
import connection.SocketEvent
import credentials.CredentialsProviderType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import app.websocket.message.MessageDispatcher
import app.network.NetworkClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import app.websocket.WebSocketPlatform
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/*
 * Owns one WebSocket connection and its lifecycle for WebSocketPlatform.
 */
internal class WebSocketClient(
    private val tag: String,
    private val url: String,
    private val credentialsProvider: CredentialsProviderType,
    private val manager: WebSocketPlatform,
    private val platformGeneration: Long
) {
    /**
     * Shared by every connection attempt; close shuts down its dispatcher executor and evicts its
     * pool, so it cannot be reused after close.
     */
    private val client = NetworkClient.createDefaultBuilder()
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .connectTimeout(30, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()
    /**
     * Guards every mutable var below except the volatile state, plus the three deques.
     */
    private val stateLock = Any()
    /**
     * Messages waiting for login or for a retry; enqueueMessage caps it at 512 entries.
     */
    private val outbox = ArrayDeque<PendingMessage>()
    /**
     * onSent callbacks of messages that went out, posted to the manager only after the lock is
     * released.
     */
    private val pendingTasks = ArrayDeque<Runnable>()
    /**
     * Failed-send events recorded by trySend and handed to the manager by dispatchEvents.
     */
    private val pendingEvents = ArrayDeque<SocketEvent>()
    /**
     * A single thread runs both heartbeats and reconnect attempts, so those tasks never run
     * concurrently with each other.
     */
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "WebSocket-$tag")
    }
    /**
     * Written under stateLock; volatile makes the latest value visible to any thread reading it
     * without the lock.
     */
    @Volatile private var state = ConnectionState.DISCONNECTED
    private var closed = false
    /**
     * Incremented by connect, disconnect and close; a listener compares its captured source value
     * against it in isCurrent.
     */
    private var generation = 0L
    private var loggedIn = false
    /**
     * Set while flushOutbox runs so a nested flush returns at once instead of sending the same
     * head message twice.
     */
    private var sending = false
    private var shouldTryResubscribe = false
    /**
     * Reset by start and by a successful login; scheduleReconnect stops scheduling once it passes
     * 10.
     */
    private var reconnectAttempts = 0
    private var webSocket: WebSocket? = null
    private var reconnectFuture: ScheduledFuture<*>? = null
    private var heartbeatFuture: ScheduledFuture<*>? = null
    /**
     * Counts outbound messages evicted by the outbox cap, separate from dropped, which counts
     * inbound channel drops.
     */
    private var droppedCount = 0
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }
    /**
     * SupervisorJob keeps one failing dispatch loop from cancelling the others or the scaling
     * coroutine.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * received, processed and dropped are sampled every 2 s by the scaling coroutine started in
     * onMessage.
     */
    private val received = AtomicInteger()
    private val processed = AtomicInteger()
    private val dropped = AtomicInteger()
    /**
     * With DROP_OLDEST a full buffer never suspends trySend; the oldest queued message is
     * discarded and counted by the undelivered-element callback.
     */
    private val channel: Channel<String> = Channel(512, BufferOverflow.DROP_OLDEST) {
        dropped.incrementAndGet()
    }
    private val dispatchJobs = mutableListOf<Job>()

    /*
     * Closes the active connection and permanently disables reconnects.
     * Usage:
     *
     *   WebSocketClient(...).close()
     */
    fun close() {
        synchronized(stateLock) {
            if (closed) return

            closed = true
            // Bumping the generation makes every later callback from the old socket fail
            // isCurrent.
            generation++
            loggedIn = false
            reconnectFuture?.cancel(false)
            heartbeatFuture?.cancel(false)
            webSocket?.close(1000, "User initiated close")
            webSocket = null
            outbox.clear()
            // Closing the channel ends the for loops in the dispatch jobs, and cancelling the
            // scope stops the scaling coroutine.
            channel.close()
            scope.cancel()
            state = ConnectionState.DISCONNECTED
            // Also drops any pending heartbeat or reconnect task, so nothing can reopen the
            // socket.
            executor.shutdownNow()
            client.dispatcher.executorService.shutdown()
            client.connectionPool.evictAll()
        }
    }

    /**
     * Callers start and the reconnect task already hold stateLock, so the lock is re-entered here
     * and the runPendingTasks and dispatchEvents calls at the end return at once; those callers
     * run them again after releasing the lock.
     */
    private fun connect() {
        synchronized(stateLock) {
            if (closed) return@synchronized

            reconnectFuture?.cancel(false)
            reconnectFuture = null
            heartbeatFuture?.cancel(false)
            state = ConnectionState.CONNECTING
            loggedIn = false
            // The listener captures this value, so callbacks from any earlier socket are ignored
            // from here on.
            val connectionGeneration = ++generation
            webSocket?.cancel()
            webSocket = null

            try {
                val soc = client.newWebSocket(
                    Request.Builder().url(url).build(),
                    createListener(connectionGeneration)
                )
                // The socket is kept only if no other connect, disconnect or close changed the
                // generation during newWebSocket.
                if (generation == connectionGeneration && !closed) {
                    webSocket = soc
                } else {
                    soc.cancel()
                }
            } catch (e: Exception) {
                // A synchronous failure in newWebSocket is treated like a connection failure.
                disconnect()
                scheduleReconnect()
            }
        }
        runPendingTasks()
        dispatchEvents()
    }

    /**
     * Requires stateLock to be held. The generation bump invalidates the dropped socket's later
     * callbacks, and completeTag tells the manager the tag is no longer connected.
     */
    private fun disconnect() {
        generation += 1
        webSocket?.cancel()
        webSocket = null
        state = ConnectionState.DISCONNECTED
        loggedIn = false
        // After any disconnect, later onLoggedIn calls receive shouldTryResubscribe = true. Only a first login
        // with no earlier disconnect reports false.
        shouldTryResubscribe = true
        heartbeatFuture?.cancel(false)
        heartbeatFuture = null
        manager.completeTag(tag, platformGeneration)
    }

    private fun enqueueMessage(message: PendingMessage) {
        outbox.addLast(message)
        // For example, the 513th queued message evicts the oldest one and raises droppedCount to
        // 1.
        if (outbox.size > 512) {
            outbox.removeFirst()
            droppedCount++
        }
    }

    /**
     * Runs under stateLock from the listener. The first call starts one dispatch loop and the
     * scaling coroutine; every call counts the message and queues it on the channel.
     */
    private fun onMessage(text: String) {
        if (!throttleStarted) {
            throttleStarted = true
            startDispatchLoop()
            // Every 2 s: adds a dispatch loop when inbound falls behind, removes one after sustained idle.
            scope.launch {
                var lastReceived = 0
                var lastProcessed = 0
                var lastDropped = 0
                var idleTicks = 0
                while (isActive) {
                    delay(2000)
                    val r = received.get()
                    val p = processed.get()
                    val d = dropped.get()
                    // Rates are per second over the 2 s window, but rdrop is the raw drop count.
                    // For example, 300 received and 100 processed give rate 150 and rprocess 50,
                    // and 150 > 75 with 150 > 50 adds a loop if fewer than 6 exist.
                    val rate = (r - lastReceived) / 2
                    val rprocess = (p - lastProcessed) / 2
                    val rdrop = d - lastDropped
                    val need = rdrop >= 3 || (rate > rprocess * 1.5 && rate > 50)
                    // Idle means under 10 messages per second with no drops in the window.
                    val idle = rate < 10 && rdrop == 0
                    if (need && dispatchJobs.size < 6) {
                        startDispatchLoop()
                        idleTicks = 0
                    } else if (idle && dispatchJobs.size > 1) {
                        // Three idle ticks in a row, about 6 s, cancel the newest loop; the size
                        // check keeps at least one running.
                        if (++idleTicks >= 3) {
                            dispatchJobs.removeAt(dispatchJobs.lastIndex).cancel()
                            idleTicks = 0
                        }
                    } else if (!idle) {
                        idleTicks = 0
                    }

                    lastReceived = r
                    lastProcessed = p
                    lastDropped = d
                }
            }
        }
        received.incrementAndGet()
        channel.trySend(text)
    }

    /**
     * The outbound queue is flushed while the state lock is held so only one sender can write, then `sending` is cleared in `finally`.
     * Tasks are drained under the lock and executed outside it; events snapshot under the lock and deliver outside it.
     */
    private fun flushOutbox(trigger: SocketEvent.SendEvent.Stage = SocketEvent.SendEvent.Stage.FLUSH): Boolean {
        // A call made while a flush is in progress reports success and leaves the sending to that
        // flush.
        if (sending) return true

        sending = true
        try {
            while (!outbox.isEmpty() && !closed) {
                val message = outbox.first()
                // A failed send leaves the message at the head, so the next flush retries it
                // first.
                if (!trySend(webSocket, message.payload, trigger)) return false

                // The message is removed only if it is still the head after the send; otherwise
                // the flush stops and reports failure.
                if (closed || outbox.firstOrNull() !== message) return false
                outbox.removeFirst()
                // The callback is queued rather than run, because stateLock is still held here.
                message.onSent?.let(pendingTasks::addLast)
            }
            return !closed
        } finally {
            sending = false
        }
    }

    /**
     * Passes when no socket is stored yet, so a socket of the current generation is accepted
     * before it is recorded.
     */
    private fun isCurrent(source: Long, webSocket: WebSocket): Boolean =
        !closed && generation == source && (this.webSocket == null || this.webSocket === webSocket)

    /**
     * For example, {"code":0,"category":"login"} matches, while a string code such as "0" does
     * not, because code must be a non-string 0.
     */
    private fun isLoginReply(payload: JsonObject): Boolean {
        val code = payload["code"] as? JsonPrimitive ?: return false
        val category = payload["category"] as? JsonPrimitive ?: return false
        return !code.isString &&
            code.intOrNull == 0 &&
            category.isString &&
            category.contentOrNull == "login"
    }

    /**
     * OkHttp listener bridge that validates callback generation before mutating client
     * state.
     */
    private fun createListener(source: Long):
        WebSocketListener = object : WebSocketListener() {
        // Sends a {"token": ...} login, then starts the heartbeat only if that send succeeded.
        override fun onOpen(connection: WebSocket, response: Response) {
            synchronized(stateLock) {
                if (!isCurrent(source, connection)) return@synchronized

                webSocket = connection
                state = ConnectionState.CONNECTED
                val token = credentialsProvider.current().token
                val payload = buildJsonObject { put("token", JsonPrimitive(token)) }.toString()
                val sent = trySend(connection, payload, SocketEvent.SendEvent.Stage.LOGIN)
                if (!isCurrent(source, connection)) return@synchronized

                if (!sent) {
                    disconnect()
                    connection.cancel()
                    scheduleReconnect()
                    return@synchronized
                }

                heartbeatFuture?.cancel(false)
                // Runs every 3 s from time zero on the executor. Each run re-checks isCurrent, so
                // a replaced socket sends nothing, and a failed heartbeat only queues an event
                // without disconnecting.
                heartbeatFuture =
                    executor.scheduleWithFixedDelay({
                        synchronized(stateLock) {
                            if (isCurrent(source, connection)) {
                                trySend(connection, "心跳保持", SocketEvent.SendEvent.Stage.HEARTBEAT)
                            }
                        }
                        dispatchEvents()
                    }, 0, 3, TimeUnit.SECONDS)
                // Only this one tag value is reported to the manager, together with the connection
                // generation.
                if (tag == "nb_ws_url") {
                    manager.reportNbWsUrl(tag, platformGeneration, source)
                }
            }
            // Delivers any failed-send events from the login after the lock is released.
            dispatchEvents()
        }

        // The login reply is handled here; every other non-blank JSON object goes on to the
        // dispatch channel.
        override fun onMessage(connection: WebSocket, payload: String) {
            synchronized(stateLock) {
                if (!isCurrent(source, connection) || payload.isBlank()) return@synchronized

                val message = parseJson(payload) ?: return@synchronized
                if (isLoginReply(message)) {
                    // Duplicate login replies on the same connection are ignored.
                    if (loggedIn) return@synchronized

                    // The outbox is flushed before loggedIn is set, so messages queued earlier go
                    // out before any new send can flush them.
                    if (!flushOutbox()) {
                        disconnect()
                        connection.cancel()
                        scheduleReconnect()
                        return@synchronized
                    }
                    loggedIn = true
                    reconnectAttempts = 0
                    // Reports false only for a first login with no earlier disconnect; every later
                    // login reports true.
                    manager.finishTag(tag, shouldTryResubscribe, platformGeneration)
                    shouldTryResubscribe = true
                    return@synchronized
                }

                this@WebSocketClient.onMessage(payload)
            }
            runPendingTasks()
            dispatchEvents()
        }

        override fun onFailure(connection: WebSocket, throwable: Throwable, response: Response?) {
            synchronized(stateLock) {
                if (!isCurrent(source, connection)) return@synchronized
                disconnect()
                scheduleReconnect()
            }
            dispatchEvents()
        }

        // Unlike onFailure, a normal close disconnects without scheduling a reconnect.
        override fun onClosed(connection: WebSocket, code: Int, reason: String) {
            synchronized(stateLock) {
                if (isCurrent(source, connection)) {
                    disconnect()
                }
            }
        }
    }

    /**
     * The draining flag lets one thread drain the queue while others return. Each task is removed
     * under the lock and posted outside it, so tasks added meanwhile are also posted.
     */
    private fun runPendingTasks() {
        if (Thread.holdsLock(stateLock)) return
        synchronized(stateLock) {
            if (draining) return
            draining = true
        }
        while (true) {
            val task = synchronized(stateLock) {
                if (pendingTasks.isEmpty()) {
                    draining = false
                    return
                }
                pendingTasks.removeFirst()
            }
            manager.post(task)
        }
    }

    /**
     * Takes a snapshot and clears it under the lock, then delivers outside it; an exception from
     * enqueueEvent is swallowed so the remaining events are still delivered.
     */
    private fun dispatchEvents() {
        if (Thread.holdsLock(stateLock)) return
        val events = synchronized(stateLock) {
            pendingEvents.toList().also { pendingEvents.clear() }
        }
        events.forEach {
            try {
                manager.enqueueEvent(it)
            } catch (e: Throwable) {
            }
        }
    }

    private var draining = false

    /**
     * Valid JSON that is not an object also yields null; kotlinx SerializationException extends
     * IllegalArgumentException and is caught here.
     */
    private fun parseJson(text: String): JsonObject? =
        try {
            json.parseToJsonElement(text) as? JsonObject
        } catch (e: IllegalArgumentException) {
            null
        }

    /**
     * Runs with stateLock held and does nothing while a reconnect is still pending. Attempt 1
     * waits 0 s, attempt n waits 2^(n-1) s (2, 4, … 512 s at attempt 10), and attempt 11 schedules
     * nothing.
     */
    private fun scheduleReconnect() {
        if (closed) return
        reconnectFuture?.takeIf { !it.isDone }?.let { return }

        reconnectAttempts++
        if (reconnectAttempts > 10) {
            return
        }
        val delay = when (reconnectAttempts) {
            1 -> 0L
            else -> 1L shl (reconnectAttempts - 1)
        }
        reconnectFuture =
            executor.schedule({
                try {
                    synchronized(stateLock) {
                        // Cleared first so connect, and any scheduleReconnect it triggers, does
                        // not see this running task as pending.
                        reconnectFuture = null
                        connect()
                    }
                } finally {
                    // Runs after the lock is released, so the events and tasks produced by connect
                    // are delivered.
                    runPendingTasks()
                    dispatchEvents()
                }
            }, delay, TimeUnit.SECONDS)
    }

    private var throttleStarted = false

    /**
     * All loops consume the same channel, so each message goes to exactly one loop and order
     * across loops is not preserved.
     */
    private fun startDispatchLoop() {
        val job = scope.launch {
            for (raw in channel) {
                coroutineContext.ensureActive()
                try {
                    val obj = parseJson(raw) ?: continue
                    val metadata = try {
                        json.decodeFromJsonElement(MessageMetadata.Companion.serializer(), obj)
                    } catch (e: IllegalArgumentException) {
                        continue
                    }
                    // Error codes 10002 and 10003 and the categories in CATEGORIES are not
                    // dispatched.
                    if (metadata.code != 10002 && metadata.code != 10003
                        && metadata.category !in CATEGORIES
                    ) {
                        MessageDispatcher.dispatchMessage(raw, tag, metadata, obj)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                } finally {
                    // A message is counted as processed only if its loop was not cancelled, which
                    // keeps the throughput rate used for scaling accurate.
                    if (coroutineContext.isActive) processed.incrementAndGet()
                }
            }
        }
        dispatchJobs.add(job)
    }

    /**
     * Returns true when the payload was queued, not when it was sent. Before login it waits in the
     * outbox until the login reply flushes it, and a failed flush after login forces a reconnect.
     */
    fun send(payload: String, onSent: Runnable?): Boolean {
        val queued = synchronized(stateLock) {
            if (!closed && !payload.isBlank()) {
                enqueueMessage(PendingMessage(payload, onSent))
                if (loggedIn && !sending && !flushOutbox(SocketEvent.SendEvent.Stage.SEND)) {
                    disconnect()
                    scheduleReconnect()
                }
                true
            } else {
                false
            }
        }
        runPendingTasks()
        dispatchEvents()
        return queued
    }

    // Failed sends are queued as events for the platform.
    private fun trySend(socket: WebSocket?, payload: String, stage: SocketEvent.SendEvent.Stage): Boolean {
        // A null socket counts as a failure with a null error; otherwise OkHttp's send result
        // decides.
        var sent = false
        var error: String? = null
        if (socket != null) {
            try {
                sent = socket.send(payload)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                error = e.javaClass.name
            }
        }
        if (!sent) {
            pendingEvents.addLast(SocketEvent.SendEvent(tag, stage, payload.length, error))
        }
        return sent
    }

    /**
     * Only a client that is not closed and is DISCONNECTED connects, and its reconnect counter is
     * reset first.
     */
    fun start() {
        synchronized(stateLock) {
            if (!closed && state == ConnectionState.DISCONNECTED) {
                reconnectAttempts = 0
                connect()
            }
        }
        runPendingTasks()
        dispatchEvents()
    }

    /**
     * onSent is queued to the manager once the payload has been handed to the socket.
     */
    private data class PendingMessage(val payload: String, val onSent: Runnable?)

    private companion object {
        /**
         * Messages with these categories are filtered out by startDispatchLoop instead of reaching
         * MessageDispatcher.
         */
        val CATEGORIES =
            setOf("login", "filter", "mobile", "wf_qeubee_news")
    }

}
