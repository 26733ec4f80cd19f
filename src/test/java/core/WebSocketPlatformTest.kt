/*
 * Runs WebSocketPlatform end to end against a MockWebServer that upgrades every request to a
 * WebSocket. It covers connect, a token login per channel, a batch subscription, two pushed
 * messages reaching EventBus, and a reconnect after the server side's input is cut. The server
 * listener records each client message with its path in received and queues each opened server
 * socket in sockets. next and socket wait on these, so the test can expect a message or reach a
 * channel's server end by path. Events are awaited in coroutines started UNDISPATCHED, so their
 * observers are registered before the push is sent.
 */
package core

import app.config.NetworkConfigurator
import app.websocket.WebSocketPlatform
import app.websocket.WebSocketPlatformConfig
import batch.BatchRequest
import app.util.AppHelper
import com.melretra.qeubee.websocket.consumer.data.resp.AskBidItem
import com.melretra.qeubee.websocket.consumer.data.resp.JrScreenSocketBean
import app.subscription2.IdentityShape
import app.subscription2.SpecKind
import app.subscription2.SubscriptionSpec
import eventbus.PageTopics
import subscription.SubscriptionBinder
import subscription.SubscriptionOwner
import eventbus.EventBus
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import mn.ResubscribeEvent
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.internal.ws.RealWebSocket
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import state.SocketCredentials
import subscription.SocketRegistry
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WebSocketPlatformTest {
    private val server = MockWebServer()
    /**
     * Written from OkHttp's listener threads and read by the test thread, so every access holds
     * its lock.
     */
    private val received = mutableListOf<Pair<String, String>>()
    private val sockets = LinkedBlockingQueue<Pair<String, WebSocket>>()
    /**
     * Server sockets already taken off the queue, by path; only the test thread touches this map.
     */
    private val opened = mutableMapOf<String, WebSocket>()
    private lateinit var platform: WebSocketPlatform

    @After
    fun stop() {
        platform.disconnect()
        server.shutdown()
    }

    /** The server side: every channel logs in with {"token":...} and is answered with the login reply. */
    private fun serve() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                // The path without its leading slash, which is the channel key that the URL
                // provider put there.
                val path = request.path!!.substring(1)
                override fun onOpen(webSocket: WebSocket, response: Response) { sockets.add(path to webSocket) }
                // Answers a close with a close so that the closing handshake completes.
                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(code, null) }
                override fun onMessage(webSocket: WebSocket, text: String) {
                    synchronized(received) { received.add(path to text) }
                    // Only a login message gets a reply; other messages are just recorded.
                    if (text.startsWith("{\"token\"")) webSocket.send("""{"code":0,"category":"login"}""")
                }
            })
        }
        server.start()
    }

    /** Takes the first message the server got on path that starts with start, waiting up to 10 s. */
    private fun next(path: String, start: String): String {
        // 200 tries 50 ms apart give the 10 s limit.
        repeat(200) {
            synchronized(received) {
                // A matched message is removed so that a later call cannot match it again.
                received.firstOrNull { it.first == path && it.second.startsWith(start) }?.let { received.remove(it); return it.second }
            }
            Thread.sleep(50)
        }
        error("no '$start' on $path")
    }

    /** The server side of the socket on path, once it has opened. */
    private fun socket(path: String): WebSocket = opened[path]
        ?: generateSequence { sockets.poll(10, TimeUnit.SECONDS) }.onEach { opened[it.first] = it.second }.first { it.first == path }.second

    @Test
    fun logsInSubscribesDispatchesAndResubscribesAfterADrop() = runBlocking {
        AppHelper.getInstance().init(RuntimeEnvironment.getApplication())
        serve()
        NetworkConfigurator.configure()
        platform = WebSocketPlatform(WebSocketPlatformConfig.create(
            socketUrlProvider = { key -> server.url("/$key").toString() },
            credentialsProvider = { SocketCredentials("u1", "tok", "mac") },
            reportFailure = { _, _ -> },
        ))
        // The nb channel's path carries the user id after its key, as the wait below shows.
        platform.connect("u1")
        assertEquals("""{"token":"tok"}""", next("visitor_ws_url", "{\"token\""))
        // The result is unused; this only waits until the nb channel has logged in.
        next("nb_ws_urlu1", "{\"token\"")

        // subscribe through the registered subscription service: the request goes out once logged in
        val request = BatchRequest("bond", listOf("K1"), "tok", "s1", "SUB", null, null, null)
        // The registered manager accepts the request for the visitor channel, and it reaches the
        // wire after the login above.
        assertTrue(SocketRegistry.manager!!.sendOverSocket("visitor_ws_url", request))
        // Only the code and the keys are checked on the wire.
        assertTrue(next("visitor_ws_url", "{\"code\":\"bond\"").contains("\"keys\":[\"K1\"]"))

        // a pushed message reaches its handler, which posts the decoded bean to the pages' bus
        val item = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { EventBus.observe(AskBidItem::class.java).first() } }
        val visitor = socket("visitor_ws_url")
        visitor.send("""{"category":"AskBid","content":{"acpBankType":"A","securityTerm":"1Y","orientation":"bid","price":"1.95"}}""")
        assertEquals("1.95", item.await().price)

        // a JR screen tick pushed on the nb channel reaches the page that subscribed its index
        val jrScreen = SubscriptionSpec("JR_SCREEN", SpecKind.JR_SCREEN, IdentityShape.ITEM_SET_BY_REGISTER_IDS, "nb_ws_url",
            category = "jrscreen", messageTopicResolver = null)
        val page = SubscriptionBinder.bindList(SubscriptionOwner.ofPage("home"), jrScreen, listOf("000300"))
        val tick = async(start = CoroutineStart.UNDISPATCHED) {
            withTimeout(10_000) { EventBus.observeKey(PageTopics.pageTopic("home")).first() }
        }
        // The outer message field holds the real message as an escaped JSON string; its category
        // and subcategory route it to the topic of the page that bound index 000300.
        socket("nb_ws_urlu1").send("""{"message":"{\"category\":\"jrscreen\",\"subcategory\":\"000300\",\"content\":\"{}\"}"}""")
        assertEquals("000300", (tick.await() as JrScreenSocketBean).subcategory)
        page.release()

        // the server drops the connection: the channel reconnects, logs in again and pages are told
        // to resubscribe
        val resubscribe = async(start = CoroutineStart.UNDISPATCHED) {
            withTimeout(15_000) { EventBus.observe(ResubscribeEvent::class.java).first() }
        }
        // Reflection reaches the private streams field of OkHttp's server-side socket; closing its
        // source drops the connection without a close frame, so the client sees a failure instead
        // of going through onClosing.
        val streams = visitor.javaClass.getDeclaredField("streams").apply { isAccessible = true }
        (streams.get(visitor) as RealWebSocket.Streams).source.close()
        // A fresh login on the same path shows that the channel reconnected.
        next("visitor_ws_url", "{\"token\"")
        resubscribe.await()
        // Makes runBlocking yield Unit, since JUnit 4 rejects a test method that returns a value.
        Unit
    }
}
