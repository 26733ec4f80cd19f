/*
 * Keeps one PrefStore backed by the default MMKV instance. init first initializes MMKV from the
 * application context and then builds the store under the lock. getStore returns that store, or
 * builds one the same way if none exists yet.
 */
package app.prefs

import android.app.Application
import com.tencent.mmkv.MMKV
import store.MmkvKeyValueStore

object MmkvProvider {

    @Volatile
    private var initialized = false

    private val lock = Any()

    @Volatile
    private var store: PrefStore? = null

    /** The callers' MmkvProvider.instance form. */
    val instance: MmkvProvider get() = this

    fun init(application: Application) {
        MMKV.initialize(application.applicationContext)
        synchronized(lock) {
            if (!initialized) {
                store = MmkvKeyValueStore(MMKV.defaultMMKV())
            }
        }
    }

    /**
     * 返回存储实例，尚未创建时以默认 MMKV 实例创建
     */
    fun getStore(): PrefStore {
        store?.let { return it }
        synchronized(lock) {
            // The second check under the lock means two callers racing past the first check build
            // only one store.
            store?.let { return it }

            store = MmkvKeyValueStore(MMKV.defaultMMKV())
            return store!!
        }
    }
}
