/*
 * Exposes video playback settings to a settings screen as StateFlows and saves changes. Three
 * toggles are read from the preference store once, at construction. Each of their setters saves
 * the new value first, then updates the matching flow. Background playback is handled differently:
 * its flow comes straight from the ToggleHost, and its setter only forwards the change to that
 * host.
 */
package com.melretra.qeubee.mobile.mine.viewmodel

import app.layout.PlaybackCoordinator
import app.layout.ToggleHost
import app.prefs.MmkvProvider
import app.prefs.PrefStore

import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class QbLiveSettingViewModel(
    private val store: PrefStore = MmkvProvider.getStore(),
    private val playbackSettings: ToggleHost = PlaybackCoordinator.backgroundSetting,
) : BaseViewModelN() {

    /**
     * When a key is missing, autoplay and gesture default to on and fullscreen to off. Each key
     * must match the one its setter writes.
     */
    private val autoPlayState = MutableStateFlow(store.getBoolean("KEY_VIDEO_AUTO_PLAY", true))
    private val fullscreenState = MutableStateFlow(store.getBoolean("KEY_VIDEO_FULLSCREEN", false))
    private val gestureState = MutableStateFlow(store.getBoolean("KEY_VIDEO_GESTURE", true))

    private val autoPlayFlow = autoPlayState.asStateFlow()
    private val fullscreenFlow = fullscreenState.asStateFlow()
    private val gestureFlow = gestureState.asStateFlow()
    /**
     * This value is not mirrored locally, so the value shown changes only when the host updates
     * its binding.
     */
    private val backgroundPlaybackFlow = playbackSettings.binding

    val autoPlay: StateFlow<Boolean>
        get() = autoPlayFlow

    val fullscreen: StateFlow<Boolean>
        get() = fullscreenFlow

    val gesture: StateFlow<Boolean>
        get() = gestureFlow

    val backgroundPlaybackEnabled: StateFlow<Boolean>
        get() = backgroundPlaybackFlow

    fun setAutoPlay(enabled: Boolean) {
        // Saving before updating the flow keeps the stored value and the shown value in step.
        store.putBoolean("KEY_VIDEO_AUTO_PLAY", enabled)
        autoPlayState.value = enabled
    }

    fun setFullscreen(enabled: Boolean) {
        store.putBoolean("KEY_VIDEO_FULLSCREEN", enabled)
        fullscreenState.value = enabled
    }

    fun setGesture(enabled: Boolean) {
        store.putBoolean("KEY_VIDEO_GESTURE", enabled)
        gestureState.value = enabled
    }

    fun setBackgroundPlaybackEnabled(enabled: Boolean) {
        // No local state is changed here, so the new value reaches observers only through the
        // host's binding.
        playbackSettings.setEnabled(enabled)
    }
}
