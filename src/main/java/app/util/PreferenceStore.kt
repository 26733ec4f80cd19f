/*
 * A singleton facade over the store from MmkvProvider, fetched anew on every call, with typed put,
 * get and remove helpers plus a flag for the private dialog.
 */
package app.util

import app.prefs.MmkvProvider
import app.prefs.PrefStore

class PreferenceStore private constructor() {
    fun putString(key: String, value: String) {
        getStore().putString(key, value)
    }

    fun putLong(key: String, value: Long) {
        getStore().putLong(key, value)
    }

    fun putBoolean(key: String, value: Boolean) {
        getStore().putBoolean(key, value)
    }

    fun getString(key: String): String? {
        // Missing keys read back as null, and callers such as SessionManager turn that into an
        // empty string.
        return getStore().getString(key, null)
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return getStore().getLong(key, defaultValue)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return getStore().getBoolean(key, defaultValue)
    }

    fun remove(key: String) {
        getStore().remove(key)
    }

    fun removeQuietly(key: String) {
        getStore().removeKey(key)
    }

    fun removeAll(keys: Array<String>) {
        getStore().removeAll(keys)
    }

    private fun getStore(): PrefStore {
        return MmkvProvider.getStore()
    }

    /**
     * The flag defaults to true, so before anything is stored the dialog is shown and this returns
     * false.
     */
    fun isPrivateDialogHidden(): Boolean {
        return !getBoolean("showPrivateDialog", true)
    }

    fun shouldShowPrivateDialog(): Boolean {
        return getBoolean("showPrivateDialog", true)
    }

    companion object {
        @Volatile
        private var instance: PreferenceStore? = null

        /**
         * Double-checked locking: the volatile field lets the unlocked read see a fully published
         * instance.
         */
        fun getInstance(): PreferenceStore {
            return instance
                ?: synchronized(this) {
                    instance
                        ?: PreferenceStore().also { instance = it }
                }
        }
    }
}
