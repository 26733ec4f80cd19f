/*
 * Holds a background-playback eligibility flag together with the PendingIntent kept as
 * detailIntent.
 */
package media.playback2

import android.app.PendingIntent

data class MediaBackgroundPlaybackConfig(
    val isEligible: Boolean,
    val detailIntent: PendingIntent,
)
