/*
 * Decides from the session's visitor-login flag and from bean fields whether playback or full
 * video is allowed, and which URL to play. isGuest and isLoggedIn are read from SessionManager on
 * each access and are always opposite.
 */
package playback

import app.util.SessionManager
import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean

object PlaybackAccessPolicy {
    val isGuest: Boolean
        get() = !SessionManager.isVisitorLogin()

    val isLoggedIn: Boolean
        get() = SessionManager.isVisitorLogin()

    fun canPlayVod(bean: LiveHotBean?): Boolean {
        if (bean == null) return false
        if (isGuest) return true
        if (!isLoggedIn) return false
        return bean.isMinute != true
    }

    fun canWatchFullVideo(bean: LiveHotBean?): Boolean {
        if (bean == null) return false
        if (isGuest) return true
        // An isAuditVideo value of 1 blocks full video, and any other value, null included, allows
        // it.
        return isLoggedIn &&
                bean.isCloseConference != true &&
                bean.isAuditVideo != 1
    }

    fun getPlaybackUrl(bean: LiveHotBean?): String {
        return when {
            isGuest -> bean?.vodStream?.videoUrl ?: ""
            isLoggedIn -> {
                // Only an explicit isMinute of false selects the VOD stream; true or null falls
                // back to shareMp4Url.
                if (bean?.isMinute == false) {
                    bean.vodStream?.videoUrl ?: ""
                } else {
                    bean?.shareMp4Url ?: ""
                }
            }
            else -> ""
        }
    }

    fun isLivingMinute(bean: LiveHotBean?): Boolean {
        return bean != null &&
                isLoggedIn &&
                bean.status == "LIVING" &&
                bean.isMinute == true
    }

    val realNameHint: String
        get() = "完整直播内容需实名注册观看，请至示例公司官网或者公众号申请账号，或拨打400-555-0100。"
}
