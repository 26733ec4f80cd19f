/*
 * Keeps the push switch and the device id in the store from MmkvProvider; the switch reads as on
 * until it is set.
 */
package push

import app.prefs.MmkvProvider
import app.prefs.PrefStore
import app.push2.PushStore

object PushSwitchStore : PushStore {

    override fun isPushEnabled(): Boolean =
        getStorage().getBoolean("emas_push_switch_status", true)

    // Persist the device-level push switch state.
    override fun setPushEnabled(enabled: Boolean) {
        getStorage().putBoolean("emas_push_switch_status", enabled)
    }

    override fun saveDeviceId(deviceId: String) {
        // Blank ids are skipped, so they never replace a stored id.
        if (!deviceId.isBlank()) {
            getStorage().putString("deviceId", deviceId)
        }
    }

    private fun getStorage(): PrefStore = MmkvProvider.getStore()
}
