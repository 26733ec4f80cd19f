package com.melretra.qeubee.mobile.qblive.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The live room's video control area, as activity_qblive_detail places it under the video. Its
 * [PlaybackMode] tells a live stream from a replay.
 */
class UnifiedVideoController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    enum class PlaybackMode { LIVE, PLAYBACK }
}
