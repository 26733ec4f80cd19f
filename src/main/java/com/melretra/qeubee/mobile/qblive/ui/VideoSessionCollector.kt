/*
 * Matches each request key against the activity's pending finish and close requests, clearing the
 * matched one and running its action.
 */
package com.melretra.qeubee.mobile.qblive.ui

import app.live.LiveDetailRequestKey
import kotlinx.coroutines.flow.FlowCollector

class VideoSessionCollector(
    private val activity: QbLiveDetailExoActivity,
) : FlowCollector<LiveDetailRequestKey> {
    override suspend fun emit(value: LiveDetailRequestKey) {
        // Finish is checked first. A key equal to both requests runs only the finish action and
        // leaves the close request pending.
        if (activity.pendingFinishRequest == value) {
            activity.pendingFinishRequest = null
            activity.onFinishAction()
        } else if (activity.pendingCloseRequest == value) {
            activity.pendingCloseRequest = null
            activity.onRemovedFavoritesResult()
        }
    }
}
