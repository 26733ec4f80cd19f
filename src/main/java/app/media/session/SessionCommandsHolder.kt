/*
 * Exposes Media3's default session command set through a read-only computed property.
 */
package app.media.session

import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommands

object SessionCommandsHolder {
    val defaultSessionCommands: SessionCommands get() = MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS
}
