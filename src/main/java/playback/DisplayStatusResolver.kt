/*
 * Chooses the status to display: a non-blank current display status wins, a living bean that is
 * paused gives PAUSE, and anything else falls back to the runtime live status.
 */
package playback

import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean

object DisplayStatusResolver {
    fun resolveDisplayStatus(
        bean: LiveHotBean?,
        currentDisplayStatus: String?,
        runtimeLiveStatus: String?
    ): String? {
        return when {
            !currentDisplayStatus.isNullOrBlank() -> currentDisplayStatus
            bean?.status == "LIVING" && bean.isPause == true -> "PAUSE"
            else -> runtimeLiveStatus
        }
    }

    fun both(a: Boolean, b: Boolean): Boolean = a && b
}
