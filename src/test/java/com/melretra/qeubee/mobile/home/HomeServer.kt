package com.melretra.qeubee.mobile.home

import app.config.NetworkConfigurator
import com.blankj.utilcode.util.Utils
import login.MemoryPrefs
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The home screens' backend for tests: answers each path that ends with a key of [routes] with that
 * content wrapped as {status:200, content} (as {code:200, data} for the keys in [codeData], {retCode:0, data} for [retCodeData], {respCode:"00000000", text}
 * for [respText], {success:true, code:200, result} for [successResult], {meta:{errNum:0}, data} for [metaData]), anything else with 404. Points the app's base URL at itself,
 * and puts an in-memory store ([MemoryPrefs]) where MmkvProvider keeps its own. A request whose query or body holds a key of
 * [bodyRoutes] gets that key's content instead, in its route's form. The app's sockets (ws/...) open on [socket] when given.
 */
class HomeServer(private val routes: Map<String, String>, private val codeData: Set<String> = emptySet(), private val retCodeData: Set<String> = emptySet(), private val respText: Set<String> = emptySet(), private val successResult: Set<String> = emptySet(), private val metaData: Set<String> = emptySet(), private val bodyRoutes: Map<String, String> = emptyMap(), private val socket: WebSocketListener? = null) : AutoCloseable {
    private val server = MockWebServer()
    val requests = CopyOnWriteArrayList<RecordedRequest>()

    val prefs = MemoryPrefs.install()

    init {
        Utils.init(RuntimeEnvironment.getApplication())
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val path = request.path!!.substringBefore('?')
                if (socket != null && path.startsWith("/ws/")) return MockResponse().withWebSocketUpgrade(socket)
                val route = routes.entries.firstOrNull { path.endsWith(it.key) }
                    ?: return MockResponse().setResponseCode(404)
                val body = request.path!!.substringAfter('?', "") + request.body.clone().readUtf8()
                val content = bodyRoutes.entries.firstOrNull { it.key in body }?.value ?: route.value
                if (route.key in retCodeData) return MockResponse().setBody("""{"retCode":0,"retMsg":"","data":$content}""")
                if (route.key in codeData) return MockResponse().setBody("""{"code":200,"message":"","data":$content}""")
                if (route.key in respText) return MockResponse().setBody("""{"respCode":"00000000","respMsg":"","text":$content}""")
                if (route.key in metaData) return MockResponse().setBody("""{"meta":{"errNum":0},"data":$content}""")
                if (route.key in successResult) return MockResponse().setBody("""{"success":true,"code":200,"message":"","result":$content}""")
                return MockResponse().setBody("""{"status":200,"message":"","content":$content}""")
            }
        }
        server.start()
        System.setProperty("qeubee_release.url", server.url("/").toString())
        NetworkConfigurator.configure()
    }

    /** Runs the main looper until [done] holds or 10 s pass, letting requests come back. */
    fun await(done: () -> Boolean) {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
    }

    override fun close() {
        server.shutdown()
        System.clearProperty("qeubee_release.url")
    }
}
