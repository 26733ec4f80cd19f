package identity

import app.util.SessionManager
import playback.PlaybackProgressIdentity

/** Who is watching now: the signed-in user's id and mobile, or a visitor. */
object PlaybackIdentityProvider {
    fun currentIdentity(): PlaybackProgressIdentity = PlaybackProgressIdentity(
        SessionManager.getUserId(),
        SessionManager.getMobile(),
        SessionManager.isVisitorLogin(),
    )
}
