package com.melretra.qeubee.mobile.qblive.ui

import media.playback2.PlaybackErrors
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

class PendingStateCollector(
    private val activity: QbLiveDetailExoActivity,
) : FlowCollector<PlaybackErrors> {
    override suspend fun emit(value: PlaybackErrors) {
        // Suspends first so other ready coroutines run before the event is handled.
        yield()
        activity.onSessionEvent(value)
    }
}
