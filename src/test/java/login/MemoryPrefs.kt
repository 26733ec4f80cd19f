package login

import app.prefs.MmkvProvider
import app.prefs.PrefStore

/**
 * MMKV's native library does not load in the JVM host, so the tests put this in-memory store where
 * MmkvProvider keeps its instance.
 */
class MemoryPrefs : PrefStore {
    private val values = HashMap<String, Any?>()

    override fun putBoolean(p0: String, p1: Boolean) { values[p0] = p1 }
    override fun remove(p0: String) { values.remove(p0) }
    override fun getBoolean(p0: String, p1: Boolean) = values[p0] as Boolean? ?: p1
    override fun removeAll(p0: Array<String>) { p0.forEach(values::remove) }
    override fun removeKey(p0: String) { values.remove(p0) }
    override fun getLong(p0: String, p1: Long) = values[p0] as Long? ?: p1
    override fun getString(p0: String, p1: String?) = values[p0] as String? ?: p1
    override fun putLong(p0: String, p1: Long) { values[p0] = p1 }
    override fun putString(p0: String, p1: String?) { values[p0] = p1 }

    companion object {
        fun install() = MemoryPrefs().also {
            MmkvProvider::class.java.getDeclaredField("store").apply { isAccessible = true }.set(MmkvProvider, it)
        }
    }
}
