/*
 * Holds one shared default FloatLiveInfo and tests whether a bean's status is PLAYBACK, ignoring
 * case by upper-casing with Locale.ROOT.
 */
package playback

import com.melretra.qeubee.mobile.qblive.bean.FloatLiveInfo
import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean
import java.util.Locale

object FloatLivePlaybackHelper {
    val emptyFloatLiveInfo: FloatLiveInfo = FloatLiveInfo()

    fun isPlaybackStatus(bean: LiveHotBean?): Boolean {
        return bean?.status?.uppercase(Locale.ROOT) == "PLAYBACK"
    }
}
