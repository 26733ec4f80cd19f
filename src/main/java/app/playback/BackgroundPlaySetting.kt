/*
 * Keeps a saved on/off switch for background playback. restore loads it into a StateFlow, and
 * setEnabled writes changes back, logs an analytics event and notifies one listener. Call restore
 * before setEnabled: the state starts false, and setEnabled ignores a value equal to the current
 * state.
 */
package app.playback

import app.analytics.Analytics
import app.layout.ToggleHost
import app.prefs.MmkvProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The two function parameters replace store access; by default they read and write through
 * MmkvProvider.instance.getStore().
 */
class BackgroundPlaySetting(
    private val readBoolean: (key: String, default: Boolean) -> Boolean = { key, default ->
        MmkvProvider.instance.getStore().getBoolean(key, default)
    },
    private val writeBoolean: (key: String, value: Boolean) -> Unit = { key, value ->
        MmkvProvider.instance.getStore().putBoolean(key, value)
    },
) : ToggleHost {
    private companion object

    private var onChangeListener: ((Boolean) -> Unit)? = null

    private val enabledState = MutableStateFlow(false)
    private val enabledFlow = enabledState.asStateFlow()

    // A repeated value returns early, so there is no write, no event and no listener call.
    override fun setEnabled(enabled: Boolean) {
        if (enabledState.value == enabled) return

        writeBoolean("video_background_play_global", enabled)
        enabledState.value = enabled

        Analytics.info(
            "background_playback_setting_changed",
            "enabled" to enabled,
        )
        onChangeListener?.invoke(enabled)
    }

    override fun getBinding(): StateFlow<Boolean> {
        return enabledFlow
    }

    fun restore() {
        // Sets the state directly, with no write, analytics event or listener call.
        enabledState.value = readBoolean("video_background_play_global", false)
    }

    fun setOnChange(listener: (Boolean) -> Unit) {
        // Replaces any earlier listener; only setEnabled calls it.
        onChangeListener = listener
    }
}
