package playback2

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.media3.session.MediaController
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionToken
import app.media.session.MediaPlaybackCommandIdentity
import app.media.session.PlaybackCommandRouter
import app.playback2.NotificationAction
import app.playback2.NotificationScope
import com.google.common.util.concurrent.ListenableFuture
import com.melretra.qeubee.media.service.MediaPlaybackService

/**
 * The app's side of MediaPlaybackService: one MediaController, connected on the first command, that carries the
 * playback commands and the picture-in-picture actions to the service's session.
 */
object PlaybackSession {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var connecting: ListenableFuture<MediaController>? = null
    private val waiting = mutableListOf<(MediaController) -> Unit>()

    var currentController: MediaController? = null

    /** Runs [block] on the main thread: at once when called there, else on its next turn. */
    fun schedule(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    /** Runs [block] with the connected controller, connecting to the service first when there is none. */
    fun withController(context: Context, block: (MediaController) -> Unit) {
        currentController?.let {
            if (it.isConnected) {
                block(it)
                return
            }
            // The service went away (it stopped or was killed): the next command connects anew.
            currentController = null
            it.release()
        }
        waiting += block
        if (connecting != null) return
        val appContext = context.applicationContext
        val token = SessionToken(appContext, ComponentName(appContext, MediaPlaybackService::class.java))
        val future = MediaController.Builder(appContext, token)
            .setConnectionHints(PlaybackCommandRouter.connectionHints())
            .buildAsync()
        connecting = future
        future.addListener({
            if (connecting !== future) {
                runCatching { future.get() }.getOrNull()?.release()
                return@addListener
            }
            connecting = null
            // A failed connection drops the commands that waited for it.
            val controller = runCatching { future.get() }.getOrNull()
            currentController = controller
            val blocks = waiting.toList()
            waiting.clear()
            if (controller != null) blocks.forEach { it(controller) }
        }, { runnable -> schedule { runnable.run() } })
    }

    fun send(context: Context, command: SessionCommand, args: Bundle) {
        withController(context) { it.sendCustomCommand(command, args) }
    }

    /** A picture-in-picture action, for the load that [identity] names; without a connection there is no playback to act on. */
    fun dispatchAction(action: NotificationAction, identity: MediaPlaybackCommandIdentity) {
        val controller = currentController ?: return
        controller.sendCustomCommand(
            PlaybackCommandRouter.commandExtras(action).command,
            PlaybackCommandRouter.identityArgs(identity, NotificationScope.PICTURE_IN_PICTURE),
        )
    }

    /** The service is gone: the controller is released and waiting commands are dropped. */
    fun clearAll() {
        val controller = currentController
        currentController = null
        connecting?.cancel(false)
        connecting = null
        waiting.clear()
        controller?.release()
    }
}
