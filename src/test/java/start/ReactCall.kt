package start

import android.app.Application
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.facebook.jni.HybridData
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.NativeArray
import com.facebook.react.bridge.NativeMap
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableNativeArray
import com.facebook.react.bridge.ReadableNativeMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.peldelia.mobile.client.utilsmanager.SharedPreferenceUtil
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import java.time.Duration

/**
 * The host's part of the React Native container (README "The React Native container"): React Native's engine and the
 * JS bundle are not here, so this does what the engine does for one JS call. It takes the packages that the running
 * container's React Native host lists, creates their modules on a React application context of the container, and
 * calls `-Dstart.react='Module.method([args])'` as JS does: the JSON arguments as React Native hands them
 * (ReadableNativeArray, ReadableNativeMap, numbers as doubles), then a callback or promise that prints what comes back.
 * It also points the container's debug server (the debug preference, debugIp/debugPort) at this machine.
 */
object ReactCall {

    /**
     * Start calls this once the Application runs: for the container, it points the debug server at the backend's
     * stand-in ([backend], its URL on this machine) and, once the container's handshake is through, makes [call].
     */
    fun start(app: Application, call: String? = System.getProperty("start.react"), backend: String? = System.getProperty("qeubee_release.url")) {
        if (app !is ReactApplication) return
        backend?.let { url ->
            SharedPreferenceUtil.getDebugPreference(app).edit()
                .putString("debugIp", "127.0.0.1").putString("debugPort", java.net.URI(url).port.toString()).commit()
        }
        if (call.isNullOrBlank()) return
        val prefs = SharedPreferenceUtil.getAppPreference(app)
        repeat(100) { if (!prefs.contains("Handshake_Success")) idle() }
        repeat(10) { idle() }
        println(call(app, call))
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(50)
    }

    /** Calls [call] on the container's modules and answers the printed outcome, e.g. `resolved: 4f2a...`. */
    fun call(app: ReactApplication, call: String): String {
        val (moduleName, methodName, args) = Regex("""(\w+)\.(\w+)\((.*)\)""").matchEntire(call.trim())?.destructured
            ?: return "start.react: '$call' is not Module.method([args])"
        val context = ReactApplicationContext(app as Application)
        val modules = modules(app.reactNativeHost, context)
        val module = modules.firstOrNull { it.name == moduleName }
            ?: return "start.react: no module $moduleName among ${modules.map { it.name }}"
        // JS reads a module's constants as its properties, once the module is set up
        if (methodName == "getConstants") return "react: $moduleName constants: ${(module as BaseJavaModule).constants}"
        val method = module.javaClass.methods.firstOrNull { it.name == methodName && it.isAnnotationPresent(ReactMethod::class.java) }
            ?: return "start.react: $moduleName has no React method $methodName"
        val js = jsArray(JSON.parseArray(args.ifBlank { "[]" }))
        var outcome: String? = null
        val report = { kind: String -> Callback { outcome = "$kind: ${it.joinToString { v -> show(v) }}" } }
        var index = 0
        val arguments = method.parameterTypes.mapIndexed { position, type ->
            when (type) {
                Promise::class.java -> PromiseImpl(report("resolved"), report("rejected"))
                Callback::class.java -> report("called back (argument ${position + 1})")
                else -> jsValue(js, index++, type)
            }
        }
        println("react: $moduleName.$methodName(${js.toArrayList()})")
        try {
            method.invoke(module, *arguments.toTypedArray())
        } catch (e: java.lang.reflect.InvocationTargetException) {
            return "react: $moduleName.$methodName threw ${e.cause}"
        }
        repeat(60) {
            idle()
            outcome?.let { return "react: $moduleName.$methodName $it" }
        }
        return "react: $moduleName.$methodName returned" + if (method.parameterTypes.any { it == Promise::class.java || it == Callback::class.java }) ", nothing came back" else ""
    }

    /** The native modules of each package the host lists, as React Native creates them for a context. */
    fun modules(host: ReactNativeHost, context: ReactApplicationContext): List<NativeModule> {
        val getPackages = ReactNativeHost::class.java.getDeclaredMethod("getPackages").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (getPackages.invoke(host) as List<ReactPackage>).flatMap {
            try { it.createNativeModules(context) } catch (e: UnsupportedOperationException) { emptyList() }
        }
    }

    private fun jsArray(list: List<Any?>): ReadableNativeArray = Arguments.makeNativeArray(list.map(::jsForm))

    private fun jsForm(value: Any?): Any? = when (value) {
        is Map<*, *> -> value.mapValues { jsForm(it.value) }
        is List<*> -> value.map(::jsForm)
        is Number -> value.toDouble()
        else -> value
    }

    /** The argument of a Java parameter type taken from the JS arguments, as React Native's method wrapper takes it. */
    private fun jsValue(js: ReadableArray, i: Int, type: Class<*>): Any? = when (type) {
        String::class.java -> js.getString(i)
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> js.getBoolean(i)
        Int::class.javaPrimitiveType, Int::class.javaObjectType -> js.getDouble(i).toInt()
        Double::class.javaPrimitiveType, Double::class.javaObjectType -> js.getDouble(i)
        Float::class.javaPrimitiveType, Float::class.javaObjectType -> js.getDouble(i).toFloat()
        ReadableMap::class.java -> js.getMap(i)
        ReadableArray::class.java -> js.getArray(i)
        else -> error("no JS form for $type")
    }

    private fun show(value: Any?): String = when (value) {
        is ReadableMap -> value.toHashMap().toString()
        is ReadableArray -> value.toArrayList().toString()
        else -> value.toString()
    }
}

/**
 * React Native's native maps and arrays keep their values in the engine's C++ side (libreactnativejni), which is not
 * here and can't load on the JVM host. Under Robolectric these shadows keep them in Java, so that the modules'
 * answers (Arguments.createMap, makeNativeMap, ...) can be built and read; their classes skip loading the engine
 * (each shadow's `__staticInitializer__`), and nothing else of the engine is stood in for. `start/robolectric.properties`
 * and the container's tests name them.
 */
private fun typeOf(value: Any?): ReadableType = when (value) {
    null -> ReadableType.Null
    is Boolean -> ReadableType.Boolean
    is Number -> ReadableType.Number
    is String -> ReadableType.String
    is ReadableMap -> ReadableType.Map
    else -> ReadableType.Array
}

@Implements(NativeMap::class)
open class ShadowNativeMap {
    companion object {
        @JvmStatic @Implementation
        fun __staticInitializer__() {}
    }

    val values = LinkedHashMap<String, Any?>()

    @Implementation
    override fun toString() = values.toString()
}

@Implements(ReadableNativeMap::class)
open class ShadowReadableNativeMap : ShadowNativeMap() {
    companion object {
        @JvmStatic @Implementation
        fun __staticInitializer__() {}
    }

    @Implementation
    protected fun importKeys(): Array<String> = values.keys.toTypedArray()

    @Implementation
    protected fun importValues(): Array<Any?> = values.values.toTypedArray()

    @Implementation
    protected fun importTypes(): Array<Any?> = values.values.map<Any?, Any?>(::typeOf).toTypedArray()
}

@Implements(WritableNativeMap::class)
class ShadowWritableNativeMap : ShadowReadableNativeMap() {
    companion object {
        @JvmStatic @Implementation
        fun initHybrid(): HybridData? = null

        @JvmStatic @Implementation
        fun __staticInitializer__() {}
    }

    @Implementation fun putBoolean(key: String, value: Boolean) { values[key] = value }
    @Implementation fun putDouble(key: String, value: Double) { values[key] = value }
    @Implementation fun putInt(key: String, value: Int) { values[key] = value.toDouble() }
    @Implementation fun putNull(key: String) { values[key] = null }
    @Implementation fun putString(key: String, value: String?) { values[key] = value }
    @Implementation protected fun putNativeMap(key: String, value: ReadableNativeMap?) { values[key] = value }
    @Implementation protected fun putNativeArray(key: String, value: ReadableNativeArray?) { values[key] = value }
    @Implementation protected fun mergeNativeMap(source: ReadableNativeMap) { values.putAll(Shadow.extract<ShadowNativeMap>(source).values) }
}

@Implements(NativeArray::class)
open class ShadowNativeArray {
    companion object {
        @JvmStatic @Implementation
        fun __staticInitializer__() {}
    }

    val values = ArrayList<Any?>()

    @Implementation
    override fun toString() = values.toString()
}

@Implements(ReadableNativeArray::class)
open class ShadowReadableNativeArray : ShadowNativeArray() {
    companion object {
        @JvmStatic @Implementation
        fun __staticInitializer__() {}
    }

    @Implementation
    protected fun importArray(): Array<Any?> = values.toTypedArray()

    @Implementation
    protected fun importTypeArray(): Array<Any?> = values.map<Any?, Any?>(::typeOf).toTypedArray()
}

@Implements(WritableNativeArray::class)
class ShadowWritableNativeArray : ShadowReadableNativeArray() {
    companion object {
        @JvmStatic @Implementation
        fun initHybrid(): HybridData? = null

        @JvmStatic @Implementation
        fun __staticInitializer__() {}
    }

    @Implementation fun pushNull() { values.add(null) }
    @Implementation fun pushBoolean(value: Boolean) { values.add(value) }
    @Implementation fun pushDouble(value: Double) { values.add(value) }
    @Implementation fun pushInt(value: Int) { values.add(value.toDouble()) }
    @Implementation fun pushString(value: String?) { values.add(value) }
    @Implementation protected fun pushNativeArray(value: ReadableNativeArray?) { values.add(value) }
    @Implementation protected fun pushNativeMap(value: ReadableNativeMap?) { values.add(value) }
}
