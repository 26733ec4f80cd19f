/*
 * Implements PrefStore on top of one injected MMKV instance, forwarding each read, write and
 * removal straight to a single MMKV call, with no caching or state of its own.
 */
package store

import app.prefs.PrefStore
import com.tencent.mmkv.MMKV

internal class MmkvKeyValueStore(private val mmkv: MMKV) : PrefStore {
    override fun putBoolean(key: String, value: Boolean) { mmkv.encode(key, value) }
    override fun remove(key: String) { mmkv.removeValueForKey(key) }
    override fun getBoolean(key: String, defValue: Boolean): Boolean = mmkv.decodeBool(key, defValue)
    override fun removeAll(keys: Array<String>) { mmkv.removeValuesForKeys(keys) }
    /**
     * Does the same as remove; both call removeValueForKey for the key.
     */
    override fun removeKey(key: String) { mmkv.removeValueForKey(key) }
    /**
     * Uses MMKV's SharedPreferences-style getLong and putLong, where the other typed methods use
     * decode and encode.
     */
    override fun getLong(key: String, defValue: Long): Long = mmkv.getLong(key, defValue)
    override fun getString(key: String, defValue: String?): String? = mmkv.decodeString(key, defValue)
    override fun putLong(key: String, value: Long) { mmkv.putLong(key, value) }
    override fun putString(key: String, value: String?) { mmkv.encode(key, value) }
}
