package app.layout

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.ViewGroup
import app.media.session.MediaPlaybackCommandIdentity
import app.media.session.PlaybackCommandRouter
import app.media.session.PlaybackCommandRouter.PlaybackCommandType
import app.playback.BackgroundPlaySetting
import app.playback3.PlaybackResult
import app.playback3.normalize
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import media.playback.PlayerViewHolder
import media.playback2.HostState
import media.playback2.MediaBackgroundPlaybackConfig
import media.playback2.MediaPlaybackEvent
import media.playback2.MediaPlaybackRequest
import media.playback2.MediaPlaybackSessionSnapshot
import media.playback2.MediaPlaybackStateSnapshot
import media.playback2.MediaPositionSnapshot
import media.playback2.PauseReason
import media.playback2.PlaybackMode
import media.playback2.SeekReason
import media.playback2.StopReason
import media.session.MediaPlaybackOwnerToken
import playback2.PlaybackSession

/**
 * The app-wide coordinator of live and on-demand video playback. Screens hold a [MediaSessionController]; the
 * coordinator sends their commands to MediaPlaybackService (through [PlaybackSession]), shows the service's player
 * in the screen's container, and hands the service's state, position and events back to the screen that owns the
 * current load.
 */
object PlaybackCoordinator {

    private var appContext: Context? = null
    private var ownerGeneration = 0L
    private var loadGeneration = 0L
    private var activeHandle: MediaSessionController? = null
    private var activeConfig: MediaBackgroundPlaybackConfig? = null
    private val startedHandles = mutableSetOf<MediaSessionController>()
    private val playerViewHolder = PlayerViewHolder()

    private val state = MutableStateFlow<MediaPlaybackSessionSnapshot?>(null)
    private val events = MutableSharedFlow<MediaPlaybackEvent>(extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** The current load's media, generation, mode, state and position; null when nothing is loaded. */
    val stateFlow: StateFlow<MediaPlaybackSessionSnapshot?> = state.asStateFlow()
    val eventFlow: SharedFlow<MediaPlaybackEvent> = events.asSharedFlow()

    fun initialize(context: Context) {
        appContext = context.applicationContext
    }

    /** Whether a live or video keeps playing when the app goes to the background; kept in the app's store. */
    val backgroundSetting: ToggleHost = BackgroundPlaySetting().apply { restore() }

    /** A screen's playback handle, with an owner generation newer than every earlier one. */
    internal fun newController(context: Context): MediaSessionController {
        initialize(context)
        ownerGeneration += 1
        return MediaSessionController(MediaPlaybackOwnerToken(ownerGeneration))
    }

    private fun identityOf(handle: MediaSessionController, loadGeneration: Long? = handle.getActiveGeneration()) =
        MediaPlaybackCommandIdentity(handle.getOwnerToken().ownerId, loadGeneration)

    private fun send(type: PlaybackCommandType, args: Bundle) {
        val context = appContext ?: return
        PlaybackSession.send(context, type.command, args)
    }

    /** Sends [type] for [handle]'s load, when that load is the current one. */
    private fun sendForActive(handle: MediaSessionController, type: PlaybackCommandType, args: (MediaPlaybackCommandIdentity) -> Bundle) {
        if (handle !== activeHandle || handle.getActiveGeneration() == null) return
        send(type, args(identityOf(handle)))
    }

    fun isPlaybackHostVisible(): Boolean =
        startedHandles.any { !it.destroyed && it.state == HostState.DETAIL_VISIBLE }

    internal fun nextLoadGeneration(handle: MediaSessionController, request: MediaPlaybackRequest): Long {
        loadGeneration += 1
        val generation = loadGeneration
        when (val result = request.normalize(generation)) {
            is PlaybackResult.Rejected -> handle.handleLoadError(
                MediaPlaybackEvent.RejectedEvent(request.mediaId.trim(), generation, request.mode, result.reason),
            )
            is PlaybackResult.Accepted -> {
                val mediaId = result.request.mediaId
                activeHandle = handle
                activeConfig = null
                handle.beginMedia(
                    mediaId = mediaId,
                    loadGeneration = generation,
                    mode = request.mode,
                    metadata = MediaPlaybackStateSnapshot(mediaId, generation),
                    position = MediaPositionSnapshot(mediaId, generation),
                    backgroundConfig = null,
                )
                state.value = MediaPlaybackSessionSnapshot(
                    mediaId, generation, request.mode, MediaPlaybackStateSnapshot(mediaId, generation), MediaPositionSnapshot(mediaId, generation),
                )
                send(PlaybackCommandType.LOAD, PlaybackCommandRouter.requestArgs(identityOf(handle, generation), request))
                // Once connected, the service's player is shown in the container the screen set aside for this load.
                appContext?.let { context ->
                    PlaybackSession.withController(context) { controller ->
                        handle.consumeDeferredAttachment(generation)?.let { playerViewHolder.attach(it, controller) }
                    }
                }
            }
        }
        return generation
    }

    internal fun attachPlayer(handle: MediaSessionController, container: ViewGroup, loadGeneration: Long) {
        val controller = PlaybackSession.currentController
        if (handle === activeHandle && handle.getActiveGeneration() == loadGeneration && controller != null) {
            playerViewHolder.attach(container, controller)
        } else {
            handle.deferAttachment(container, loadGeneration)
        }
    }

    internal fun reattachContainer(handle: MediaSessionController, container: ViewGroup) {
        val controller = PlaybackSession.currentController ?: return
        if (handle === activeHandle) playerViewHolder.attach(container, controller)
    }

    internal fun configureHandle(handle: MediaSessionController, loadGeneration: Long, backgroundConfig: MediaBackgroundPlaybackConfig) {
        if (!handle.updateConfigForGeneration(loadGeneration, backgroundConfig) || handle !== activeHandle) return
        activeConfig = backgroundConfig
        sendBackgroundUpdate(handle)
    }

    /** Tells the service whether the host is shown and whether its load may play on in the background. */
    private fun sendBackgroundUpdate(handle: MediaSessionController) {
        sendForActive(handle, PlaybackCommandType.UPDATE_BACKGROUND) { identity ->
            PlaybackCommandRouter.backgroundArgs(
                identity,
                PlaybackCommandRouter.BackgroundUpdate(backgroundSetting.binding.value && !handle.destroyed, activeConfig, handle.state),
            )
        }
    }

    internal fun isMediaActive(handle: MediaSessionController, mediaId: String, mode: PlaybackMode): Boolean =
        handle === activeHandle && handle.getMediaId() == mediaId && handle.getMode() == mode

    internal fun getControlIdentity(handle: MediaSessionController): MediaPlaybackCommandIdentity? =
        handle.getActiveGeneration()?.takeIf { handle === activeHandle }?.let { identityOf(handle, it) }

    internal fun onHostStarted(handle: MediaSessionController) {
        startedHandles += handle
        if (handle !== activeHandle) return
        handle.state = HostState.DETAIL_VISIBLE
        sendBackgroundUpdate(handle)
        sendForActive(handle, PlaybackCommandType.HOST_VISIBLE, PlaybackCommandRouter::identityArgs)
    }

    /** A stopped host's screen is hidden: the service decides whether its playback goes on in the background. */
    internal fun onHostStopped(handle: MediaSessionController) {
        startedHandles -= handle
        if (handle === activeHandle) {
            handle.state = HostState.NOT_VISIBLE
            sendBackgroundUpdate(handle)
        }
    }

    /** Pause and resume leave playback alone: a paused screen in picture-in-picture still shows its video. */
    internal fun onHostPaused(handle: MediaSessionController) = Unit

    internal fun onHostResumed(handle: MediaSessionController) = Unit

    internal fun updateHost(handle: MediaSessionController, displayState: HostState) {
        handle.state = displayState
        sendBackgroundUpdate(handle)
    }

    internal fun stopPlayback(handle: MediaSessionController, reason: StopReason) {
        sendForActive(handle, PlaybackCommandType.STOP) { PlaybackCommandRouter.stopArgs(it, reason) }
        if (handle === activeHandle) release()
    }

    internal fun getVideoSurfaceBounds(handle: MediaSessionController): Rect? =
        if (handle === activeHandle) playerViewHolder.videoSurfaceRect() else null

    internal fun seekTo(handle: MediaSessionController, positionMs: Long, reason: SeekReason) =
        sendForActive(handle, PlaybackCommandType.SEEK_TO) { PlaybackCommandRouter.seekArgs(it, positionMs, reason) }

    internal fun setPlaybackSpeed(handle: MediaSessionController, speed: Float) =
        sendForActive(handle, PlaybackCommandType.SET_SPEED) { PlaybackCommandRouter.speedArgs(it, speed) }

    internal fun pauseHost(handle: MediaSessionController, reason: PauseReason) =
        sendForActive(handle, PlaybackCommandType.PAUSE) { PlaybackCommandRouter.pauseArgs(it, reason) }

    internal fun playHost(handle: MediaSessionController) =
        sendForActive(handle, PlaybackCommandType.PLAY, PlaybackCommandRouter::identityArgs)

    /** Connects to the service ahead of the load, so that its player is ready when the load comes. */
    internal fun preloadGeneration(handle: MediaSessionController, loadGeneration: Long) {
        val context = appContext ?: return
        if (handle.getActiveGeneration() == loadGeneration) PlaybackSession.withController(context) {}
    }

    /** The host closes: its load stops and its video leaves the screen. */
    internal fun closeHostHandle(handle: MediaSessionController) = stopPlayback(handle, StopReason.USER_EXIT)

    /** The host gives up background playback for its load. */
    internal fun clearBackgroundHandle(handle: MediaSessionController) {
        handle.getActiveGeneration()?.let { handle.updateConfigForGeneration(it, null) }
        if (handle === activeHandle) activeConfig = null
        sendBackgroundUpdate(handle)
    }

    /** Pauses the current load; callable from any thread (LivePlaybackManager's status events come on a background one). */
    fun pauseActive(mediaId: String, loadGeneration: Long, reason: PauseReason) = PlaybackSession.schedule {
        val handle = activeHandle ?: return@schedule
        if (handle.isCurrentMedia(mediaId, loadGeneration)) pauseHost(handle, reason)
    }

    /** Stops the current load; callable from any thread, as [pauseActive]. */
    fun stopActive(mediaId: String, loadGeneration: Long, reason: StopReason) = PlaybackSession.schedule {
        val handle = activeHandle ?: return@schedule
        if (handle.isCurrentMedia(mediaId, loadGeneration)) stopPlayback(handle, reason)
    }

    fun onPlaybackEvent(event: MediaPlaybackEvent) {
        events.tryEmit(event)
        activeHandle?.takeIf { it.isCurrentMedia(event.mediaId, event.seq) }?.postEvent(event)
    }

    fun onSessionSnapshot(snapshot: MediaPositionSnapshot) {
        activeHandle?.updatePosition(snapshot)
        state.value = state.value?.takeIf { it.mediaId == snapshot.mediaId && it.loadGeneration == snapshot.loadGeneration }
            ?.copy(position = snapshot) ?: state.value
    }

    fun onServiceSnapshot(snapshot: MediaPlaybackStateSnapshot) {
        activeHandle?.updateMetadata(snapshot)
        state.value = state.value?.takeIf { it.mediaId == snapshot.mediaId && it.loadGeneration == snapshot.loadGeneration }
            ?.copy(state = snapshot) ?: state.value
    }

    /** The service is gone: no load is current and the video leaves the screen. */
    fun resetService() = release()

    private fun release() {
        activeHandle = null
        activeConfig = null
        state.value = null
        playerViewHolder.detach()
    }
}
