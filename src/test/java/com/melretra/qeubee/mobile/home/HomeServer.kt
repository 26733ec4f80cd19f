package com.melretra.qeubee.mobile.home

import app.config.NetworkConfigurator
import app.prefs.MmkvProvider
import app.prefs.PrefStore
import com.blankj.utilcode.util.Utils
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
 * and puts an in-memory store where MmkvProvider keeps its own (MMKV's native library does not load here).
 */
class HomeServer(private val routes: Map<String, String>, private val codeData: Set<String> = emptySet(), private val retCodeData: Set<String> = emptySet(), private val respText: Set<String> = emptySet(), private val successResult: Set<String> = emptySet(), private val metaData: Set<String> = emptySet()) : AutoCloseable {
    private val server = MockWebServer()
    val requests = CopyOnWriteArrayList<RecordedRequest>()

    val prefs = HashMap<String, Any?>()

    init {
        Utils.init(RuntimeEnvironment.getApplication())
        MmkvProvider::class.java.getDeclaredField("store").apply { isAccessible = true }.set(MmkvProvider, object : PrefStore {
            override fun putBoolean(p0: String, p1: Boolean) { prefs[p0] = p1 }
            override fun remove(p0: String) { prefs.remove(p0) }
            override fun getBoolean(p0: String, p1: Boolean) = prefs[p0] as Boolean? ?: p1
            override fun removeAll(p0: Array<String>) { p0.forEach(prefs::remove) }
            override fun removeKey(p0: String) { prefs.remove(p0) }
            override fun getLong(p0: String, p1: Long) = prefs[p0] as Long? ?: p1
            override fun getString(p0: String, p1: String?) = prefs[p0] as String? ?: p1
            override fun putLong(p0: String, p1: Long) { prefs[p0] = p1 }
            override fun putString(p0: String, p1: String?) { prefs[p0] = p1 }
        })
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val path = request.path!!.substringBefore('?')
                val route = routes.entries.firstOrNull { path.endsWith(it.key) }
                    ?: return MockResponse().setResponseCode(404)
                if (route.key in retCodeData) return MockResponse().setBody("""{"retCode":0,"retMsg":"","data":${route.value}}""")
                if (route.key in codeData) return MockResponse().setBody("""{"code":200,"message":"","data":${route.value}}""")
                if (route.key in respText) return MockResponse().setBody("""{"respCode":"00000000","respMsg":"","text":${route.value}}""")
                if (route.key in metaData) return MockResponse().setBody("""{"meta":{"errNum":0},"data":${route.value}}""")
                if (route.key in successResult) return MockResponse().setBody("""{"success":true,"code":200,"message":"","result":${route.value}}""")
                return MockResponse().setBody("""{"status":200,"message":"","content":${route.value}}""")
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
