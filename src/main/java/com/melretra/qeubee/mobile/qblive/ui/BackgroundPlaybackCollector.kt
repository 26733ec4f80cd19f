/*
 * Forwards each Boolean from the flow, unchanged, to the activity's video controller as its
 * background-playback flag.
 */
package com.melretra.qeubee.mobile.qblive.ui

import kotlinx.coroutines.flow.FlowCollector

class BackgroundPlaybackCollector(
    private val activity: QbLiveDetailExoActivity,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.binding.unifiedVideoController1.setBackgroundPlaybackEnabled(value)
    }
}
