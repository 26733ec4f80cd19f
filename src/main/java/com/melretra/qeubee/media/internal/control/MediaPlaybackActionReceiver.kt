/*
 * Receives notification action broadcasts, decodes the action and its owner/load generation
 * identity, and forwards both to the playback session.
 */
package com.melretra.qeubee.media.internal.control

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import playback2.PlaybackSession

class MediaPlaybackActionReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        // Either lookup returning null silently drops the broadcast.
        val action = PlaybackActionDispatcher.fromAction(intent.action) ?: return
        val identity = PlaybackActionDispatcher.identityFromIntent(intent) ?: return
        PlaybackSession.dispatchAction(action, identity)
    }
}
