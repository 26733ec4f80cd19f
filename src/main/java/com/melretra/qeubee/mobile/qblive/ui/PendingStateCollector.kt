/*
 * Hands each playback event from the flow to the activity's session-event handler.
 */
package com.melretra.qeubee.mobile.qblive.ui

import media.playback2.MediaPlaybackEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

class PendingStateCollector(
    private val activity: QbLiveDetailExoActivity,
) : FlowCollector<MediaPlaybackEvent> {
    override suspend fun emit(value: MediaPlaybackEvent) {
        // Suspends first so other waiting coroutines can run. It throws if collection was
        // cancelled, so the event is then dropped.
        yield()
        activity.onSessionEvent(value)
    }
}
