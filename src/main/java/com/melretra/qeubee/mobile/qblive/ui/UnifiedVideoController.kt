package com.melretra.qeubee.mobile.qblive.ui

import android.app.PendingIntent
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.layout.MediaSessionController
import media.playback2.MediaBackgroundPlaybackConfig

/**
 * The live room's video control area, as activity_qblive_detail places it under the video. Its
 * [PlaybackMode] tells a live stream from a replay. It shows whether the video plays (its activated
 * state), stays hidden while its room suppresses it, and decides whether the room's load may play on
 * while the room is hidden (the user's background-play setting).
 */
class UnifiedVideoController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    enum class PlaybackMode { LIVE, PLAYBACK }

    private var playback: MediaSessionController? = null
    private var loadGeneration = 0L
    private var detailIntent: PendingIntent? = null
    private var backgroundPlaybackEnabled = false

    /** The load these controls belong to, and the intent that reopens the room from its notification. */
    internal fun attach(playback: MediaSessionController, loadGeneration: Long, detailIntent: PendingIntent) {
        this.playback = playback
        this.loadGeneration = loadGeneration
        this.detailIntent = detailIntent
        applyBackgroundConfig()
    }

    fun setPlaying(playing: Boolean) {
        isActivated = playing
    }

    fun setVisibilitySuppressed(suppressed: Boolean) {
        visibility = if (suppressed) View.INVISIBLE else View.VISIBLE
    }

    fun setBackgroundPlaybackEnabled(enabled: Boolean) {
        backgroundPlaybackEnabled = enabled
        applyBackgroundConfig()
    }

    /** The load may play on without its room only while background play is on; the service hears of each change. */
    private fun applyBackgroundConfig() {
        val intent = detailIntent ?: return
        playback?.setBackgroundConfig(loadGeneration, MediaBackgroundPlaybackConfig(backgroundPlaybackEnabled, intent))
    }
}
