/*
 * Stand-in for the app's backend (its REST services and its three websockets), which is not here. It runs beside
 * the app, never inside it: the start (src/test/java/start/Start.kt) and tests start it on this machine, and the app
 * reaches it through NetworkEnvironment's setting. okhttp's mockwebserver does the HTTP and websocket work; the
 * records are the plain data files of stubs/backend/data (Store), and every answer is computed from them and from the
 * request. Each module (AccountRoutes, ...) registers the paths of one area.
 */
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/** One area's paths: [register] adds them to the backend. */
fun interface Module {
    fun register(backend: Backend)
}

/**
 * The stand-in server. [port] 0 takes a free port. [start] serves; [pointApp] sets NetworkEnvironment's setting for
 * both environments to it; [close] stops it. The store is read afresh for each Backend, and what a request changes in
 * it stays until the Backend is closed.
 */
class Backend(private val port: Int = 0, dataDir: File = File("stubs/backend/data")) : AutoCloseable {
    val store = Store(dataDir)
    val sockets = Sockets()
    /** Signed-in sessions: token → account record. */
    val sessions = java.util.concurrent.ConcurrentHashMap<String, Record>()
    /**
     * The account that signed in last. The app sends its token (and its device) only once its privacy agreement is
     * accepted on the splash, behind the genuine-copy check that stops the start; a request without a token is
     * answered for this account, as the stand-in serves one app.
     */
    @Volatile var signedIn: Record? = null
    /**
     * What the app subscribed over HTTP (SubscriptionRoutes), by kind: "tbond", "option", "fund", "creditMarketRate",
     * "ncd", "cnex", "brokerBbo" hold the keys; "nb" holds "category|subcategory", "gateway" "filter|key" ("filter|*"
     * where the request names no keys).
     */
    val subscriptions = java.util.concurrent.ConcurrentHashMap<String, MutableSet<String>>()

    /** The keys of [kind] that the app subscribed. */
    fun subscribed(kind: String): Set<String> = subscriptions[kind].orEmpty()

    /** Every request served, newest last (tests look at their own paths in it). */
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    private val routes = mutableListOf<Route>()
    private val tasks = mutableListOf<() -> Unit>()
    private val server = MockWebServer()
    private var ticker: ScheduledExecutorService? = null

    init {
        MODULES.forEach { it.register(this) }
    }

    val url: String get() = "http://127.0.0.1:${server.port}/"

    fun get(path: String, envelope: Envelope, answer: Call.() -> Any?) = route("GET", path, envelope, answer)
    fun post(path: String, envelope: Envelope, answer: Call.() -> Any?) = route("POST", path, envelope, answer)
    fun put(path: String, envelope: Envelope, answer: Call.() -> Any?) = route("PUT", path, envelope, answer)
    fun delete(path: String, envelope: Envelope, answer: Call.() -> Any?) = route("DELETE", path, envelope, answer)
    /** A path answered whatever its method. */
    fun any(path: String, envelope: Envelope, answer: Call.() -> Any?) = route(null, path, envelope, answer)

    /**
     * Adds a path: [path] is relative to the base URL, its `{name}` segments match any one segment and are read with
     * [Call.arg]. The answer's value goes out in [envelope]; a [MockResponse] goes out as it is; [Call.refuse] answers
     * the envelope's failure.
     */
    fun route(method: String?, path: String, envelope: Envelope, answer: Call.() -> Any?) {
        routes += Route(method, path.trim('/').split('/'), envelope, answer)
    }

    /** Runs [task] every few seconds while the server runs (pushes of moving quotes and deals); [tick] runs them now. */
    fun every(task: () -> Unit) {
        tasks += task
    }

    fun tick() = tasks.forEach { runCatching(it).onFailure { e -> println("backend: a push failed: $e") } }

    fun start(): Backend {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = serve(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        ticker = Executors.newSingleThreadScheduledExecutor { Thread(it, "backend-ticker").apply { isDaemon = true } }
            .apply { scheduleWithFixedDelay(::tick, 3, 3, TimeUnit.SECONDS) }
        return this
    }

    /** Points both of the app's environments and its development server (NetworkEnvironment's settings) at this server. */
    fun pointApp(): Backend {
        SETTINGS.forEach { System.setProperty(it, url) }
        return this
    }

    override fun close() {
        ticker?.shutdownNow()
        sockets.closeAll()
        server.shutdown()
        SETTINGS.filter { System.getProperty(it) == url }.forEach { System.clearProperty(it) }
    }

    private fun serve(request: RecordedRequest): MockResponse {
        requests += request
        val path = request.requestUrl?.encodedPath.orEmpty().trim('/')
        if (path.startsWith("ws/")) return sockets.accept(path.removePrefix("ws/"))
        val segments = path.split('/').map { URLDecoder.decode(it, "UTF-8") }
        for (route in routes) {
            if (route.method != null && route.method != request.method) continue
            val params = route.match(segments) ?: continue
            val call = Call(this, request, params)
            return try {
                when (val value = route.answer(call)) {
                    is MockResponse -> value
                    else -> json(route.envelope.ok(value))
                }
            } catch (refused: Refused) {
                json(route.envelope.failure(refused.message, refused.code))
            }
        }
        println("backend: no path ${request.method} /$path")
        return MockResponse().setResponseCode(404)
    }

    private class Route(val method: String?, val template: List<String>, val envelope: Envelope, val answer: Call.() -> Any?) {
        fun match(segments: List<String>): Map<String, String>? {
            if (segments.size != template.size) return null
            val params = mutableMapOf<String, String>()
            template.forEachIndexed { i, t ->
                if (t.startsWith('{') && t.endsWith('}')) params[t.substring(1, t.length - 1)] = segments[i]
                else if (t != segments[i]) return null
            }
            return params
        }
    }

    companion object {
        private val SETTINGS = listOf("qeubee_release.url", "qeubee_dev.url", "qeubee_develop.url")

        /** The modules, one per area. */
        val MODULES: List<Module> = listOf(
            AccountRoutes,
            BondMarketRoutes,
            BrokerRoutes,
            ContainerRoutes,
            HomeRoutes,
            InfoRoutes,
            LiveRoomRoutes,
            LiveRoutes,
            PageRoutes,
            PushRoutes,
            SearchRoutes,
            SubscriptionRoutes,
        )

        val gson: Gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).serializeNulls()
            .disableHtmlEscaping().create()

        fun json(value: Any?): MockResponse =
            MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(value))

        fun page(html: String): MockResponse =
            MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html)
    }
}

/** A failure answer: the route's envelope carries [message] and [code]. */
class Refused(override val message: String, val code: Int) : RuntimeException(message)

/**
 * The envelopes of the backend's services, as the app's ResponseFormat names them: the success form around the
 * answer's value, and the failure form around a message.
 */
enum class Envelope(val ok: (Any?) -> Any?, val failure: (String, Int) -> Any?) {
    RAW({ it }, { m, c -> mapOf("code" to c, "message" to m) }),
    STATUS_CONTENT({ mapOf("status" to 200, "message" to "", "content" to it) }, { m, c -> mapOf("status" to c, "message" to m, "content" to null) }),
    STATUS_DATA_RESULT({ mapOf("status" to "200", "message" to "", "data" to mapOf("result" to it)) }, { m, c -> mapOf("status" to "$c", "message" to m, "error" to m) }),
    RET_CODE_DATA({ mapOf("retCode" to 0, "retMsg" to "", "data" to it) }, { m, c -> mapOf("retCode" to c, "retMsg" to m, "data" to null) }),
    RET_CODE_BONDS({ mapOf("retCode" to 0, "errorMsg" to "", "bonds" to it) }, { m, c -> mapOf("retCode" to c, "errorMsg" to m, "bonds" to null) }),
    META_DATA({ mapOf("meta" to mapOf("errNum" to 0, "errMsg" to ""), "data" to it) }, { m, c -> mapOf("meta" to mapOf("errNum" to c, "errMsg" to m), "data" to null) }),
    META_RESULT({ mapOf("meta" to mapOf("errNum" to 0, "errMsg" to ""), "result" to it) }, { m, c -> mapOf("meta" to mapOf("errNum" to c, "errMsg" to m), "result" to null) }),
    SUCCESS_RESULT({ mapOf("success" to true, "code" to 200, "message" to "", "result" to it) }, { m, c -> mapOf("success" to false, "code" to c, "message" to m, "result" to null) }),
    RESP_TEXT({ mapOf("respCode" to "00000000", "respMsg" to "", "text" to it) }, { m, c -> mapOf("respCode" to "$c", "respMsg" to m, "text" to null) }),
    CODE_BODY({ mapOf("code" to 200, "message" to "", "body" to it) }, { m, c -> mapOf("code" to c, "message" to m, "body" to null) }),
    CODE_DATA({ mapOf("code" to 200, "message" to "", "data" to it) }, { m, c -> mapOf("code" to c, "message" to m, "data" to null) }),
    CODE_RESULT({ mapOf("code" to 200, "message" to "", "result" to it) }, { m, c -> mapOf("code" to c, "message" to m, "result" to null) }),
}

/**
 * One request as a route sees it: [arg] reads a value by name from the path's `{name}` segments, the query, a form
 * body or a JSON body's top level; [body] is the parsed JSON body; [user] the signed-in account whose token the
 * request carries.
 */
class Call(val backend: Backend, val request: RecordedRequest, private val params: Map<String, String>) {
    val store: Store get() = backend.store
    val text: String = request.body.clone().readUtf8()
    val body: Any? = text.trim().takeIf { it.startsWith("{") || it.startsWith("[") }
        ?.let { runCatching { Backend.gson.fromJson(it, Any::class.java) }.getOrNull() }
    private val form: Map<String, String> = if (body != null || '=' !in text) emptyMap() else text.split('&')
        .filter { '=' in it }.associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    fun arg(name: String): String? = params[name] ?: request.requestUrl?.queryParameter(name) ?: form[name]
        ?: ((body as? Map<*, *>)?.get(name))?.let { if (it is Double && it % 1.0 == 0.0) it.toLong().toString() else it.toString() }

    fun int(name: String, default: Int): Int = arg(name)?.toDoubleOrNull()?.toInt() ?: default

    /** The JSON body's object at [name] (a nested request object), or the body itself. */
    @Suppress("UNCHECKED_CAST")
    fun obj(name: String? = null): Map<String, Any?> =
        ((if (name == null) body else (body as? Map<*, *>)?.get(name)) as? Map<String, Any?>).orEmpty()

    val user: Record? get() = request.getHeader("Authorization")?.let { backend.sessions[it] } ?: backend.signedIn

    /** The signed-in account, or the service's refusal for a request without a valid token. */
    fun requireUser(): Record = user ?: refuse("登录已失效,请重新登录", 401)

    fun refuse(message: String, code: Int = 500): Nothing = throw Refused(message, code)
}
