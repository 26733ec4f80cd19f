package com.melretra.qeubee.mobile.option

import app.config.NetworkConfigurator
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The watchlist's backend for tests: answers each path that ends with a key of [routes] with that body as
 * it stands (the stock APIs answer {meta, data}; those of [held] once [release] is called), anything else with 404, and points the app's base URL at itself; the key-value store is MMKV's stand-in.
 */
class OptionServer(private val routes: Map<String, String>, private val held: Set<String> = emptySet()) : AutoCloseable {
    private val server = MockWebServer()
    private val release = CountDownLatch(1)
    val requests = CopyOnWriteArrayList<RecordedRequest>()

    init {
        Utils.init(RuntimeEnvironment.getApplication())
        MMKV.initialize(RuntimeEnvironment.getApplication())
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val path = request.path!!.substringBefore('?')
                val body = routes.entries.firstOrNull { path.endsWith(it.key) }?.value
                    ?: return MockResponse().setResponseCode(404)
                if (held.any { path.endsWith(it) }) release.await(10, TimeUnit.SECONDS)
                return MockResponse().setBody(body)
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

    /** Lets the answers to the paths of [held] go. */
    fun release() = release.countDown()

    override fun close() {
        release()
        server.shutdown()
        System.clearProperty("qeubee_release.url")
    }

    companion object {
        /** The stock APIs' envelope around [data]. */
        fun meta(data: String) = """{"meta":{"errNum":0,"errMsg":""},"data":$data}"""
    }
}
