/*
 * Holds one page's view of media playback: the active media identity (id, load generation, mode
 * and background config), at most one deferred container attachment, and the metadata, position
 * and event streams that the page observes. Most control calls pass this controller to
 * PlaybackCoordinator and keep no state here. Local state changes only through beginMedia, reset,
 * clearIfOlder, updateConfigForGeneration, the deferred-attachment methods, destroy,
 * handleLoadError and the update methods. Metadata and position updates are accepted only while
 * their id and generation match the active media. Until beginMedia runs, those updates are
 * ignored.
 */
package app.layout

import android.graphics.Rect
import android.view.ViewGroup
import app.media.session.MediaPlaybackCommandIdentity
import media.playback2.HostState
import media.playback2.MediaBackgroundPlaybackConfig
import media.playback2.MediaPlaybackRequest
import media.playback2.MediaPlaybackStateSnapshot
import media.playback2.MediaPositionSnapshot
import media.playback2.PlayerStatus
import media.playback2.PauseReason
import media.playback2.MediaPlaybackEvent
import media.playback2.PlaybackMode
import media.playback2.SeekReason
import media.playback2.StopReason
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import media.session.MediaPlaybackOwnerToken

/**
 * 页面级媒体控制器。
 *
 * 页面只负责发命令和更新媒体上下文；真正的播放器、画面和通知由 [PlaybackCoordinator] 统一接管。
 */
internal class MediaSessionController(
    private val owner: MediaPlaybackOwnerToken,
) {
    /**
     * No method here writes this field; setDisplayState forwards to PlaybackCoordinator and does
     * not assign it.
     */
    var state: HostState = HostState.DETAIL_VISIBLE
    /**
     * Only destroy sets this, and nothing in this class clears it again.
     */
    var destroyed: Boolean = false
        private set
    /**
     * Keyed by load generation. A second deferAttachment overwrites the first.
     */
    private var deferredAttachment: DeferredAttachment? = null
    /**
     * Null means no active media, so isCurrentMedia returns false and snapshot updates are
     * dropped.
     */
    private var activeMedia: ActiveMedia? = null

    private val metadataState = MutableStateFlow(MediaPlaybackStateSnapshot())
    private val positionState = MutableStateFlow(MediaPositionSnapshot())
    /**
     * There is no replay, so late collectors miss earlier events. Up to 16 events are buffered for
     * slow collectors, and beyond that the oldest is dropped, so tryEmit never suspends.
     */
    private val eventChannel = MutableSharedFlow<MediaPlaybackEvent>(
        replay = 0,
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val metadataFlow = metadataState.asStateFlow()
    val positionFlow = positionState.asStateFlow()
    val eventFlow = eventChannel.asSharedFlow()

    fun beginMedia(
        mediaId: String,
        loadGeneration: Long,
        mode: PlaybackMode,
        metadata: MediaPlaybackStateSnapshot,
        position: MediaPositionSnapshot,
        backgroundConfig: MediaBackgroundPlaybackConfig?,
    ) {
        // Replaces any active media unconditionally, with no generation comparison, and sets both
        // snapshots directly without the isCurrentMedia check.
        activeMedia = ActiveMedia(
            mediaId = mediaId,
            loadGeneration = loadGeneration,
            mode = mode,
            backgroundConfig = backgroundConfig,
        )
        metadataState.value = metadata
        positionState.value = position
    }

    fun submitRequest(request: MediaPlaybackRequest): Long {
        return PlaybackCoordinator.nextLoadGeneration(this, request)
    }

    fun attachTo(container: ViewGroup, loadGeneration: Long) {
        PlaybackCoordinator.attachPlayer(this, container, loadGeneration)
    }

    fun reset(keepDeferredAttachment: Boolean = false) {
        activeMedia = null
        // Callers that pass true keep a pending container so it can still be consumed for its
        // generation.
        if (!keepDeferredAttachment) {
            deferredAttachment = null
        }
        metadataState.value = MediaPlaybackStateSnapshot()
        positionState.value = MediaPositionSnapshot()
    }

    fun clearIfOlder(loadGeneration: Long, keepDeferredAttachment: Boolean) {
        val current = activeMedia ?: return
        // Uses <=, so an equal generation also clears. With active generation 5, passing 5 or 6
        // resets, while passing 4 keeps it.
        if (current.loadGeneration <= loadGeneration) {
            reset(keepDeferredAttachment)
        }
    }

    fun getOwnerToken(): MediaPlaybackOwnerToken = owner

    fun setBackgroundConfig(loadGeneration: Long, backgroundConfig: MediaBackgroundPlaybackConfig) {
        PlaybackCoordinator.configureHandle(this, loadGeneration, backgroundConfig)
    }

    fun attachContainer(container: ViewGroup) {
        PlaybackCoordinator.reattachContainer(this, container)
    }

    fun isCurrent(mediaId: String, mode: PlaybackMode): Boolean {
        return PlaybackCoordinator.isMediaActive(this, mediaId, mode)
    }

    fun destroy() {
        destroyed = true
        deferredAttachment = null
    }

    fun getMediaNotification(): MediaPlaybackCommandIdentity? {
        return PlaybackCoordinator.getControlIdentity(this)
    }

    fun consumeDeferredAttachment(loadGeneration: Long): ViewGroup? {
        // A generation mismatch returns null and leaves the pending attachment in place. A match
        // hands the container out once and clears it.
        val pending = deferredAttachment?.takeIf { it.loadGeneration == loadGeneration } ?: return null
        deferredAttachment = null
        return pending.container
    }

    fun onPause() {
        PlaybackCoordinator.onHostPaused(this)
    }

    fun onResume() {
        PlaybackCoordinator.onHostResumed(this)
    }

    fun onStart() {
        PlaybackCoordinator.onHostStarted(this)
    }

    fun onStop() {
        PlaybackCoordinator.onHostStopped(this)
    }

    fun requestStop(reason: StopReason) {
        PlaybackCoordinator.stopPlayback(this, reason)
    }

    fun setDisplayState(displayState: HostState) {
        PlaybackCoordinator.updateHost(this, displayState)
    }

    fun getVideoBounds(): Rect? {
        return PlaybackCoordinator.getVideoSurfaceBounds(this)
    }

    /**
     * A blank stored id is reported as null, just like having no media.
     */
    fun getMediaId(): String? = activeMedia?.mediaId?.takeIf { it.isNotBlank() }

    fun getActiveGeneration(): Long? = activeMedia?.loadGeneration

    fun getMode(): PlaybackMode? = activeMedia?.mode

    fun seekTo(positionMs: Long, reason: SeekReason = SeekReason.USER) {
        PlaybackCoordinator.seekTo(this, positionMs, reason)
    }

    fun setPlaybackSpeed(speed: Float) {
        PlaybackCoordinator.setPlaybackSpeed(this, speed)
    }

    fun pause(reason: PauseReason) {
        PlaybackCoordinator.pauseHost(this, reason)
    }

    fun play() {
        PlaybackCoordinator.playHost(this)
    }

    fun preload(loadGeneration: Long) {
        PlaybackCoordinator.preloadGeneration(this, loadGeneration)
    }

    fun updateMetadata(metadata: MediaPlaybackStateSnapshot) {
        // With active media "a" at generation 3, a snapshot for "a" at generation 2 is discarded.
        // This keeps a stale load from overwriting the current one.
        if (!isCurrentMedia(metadata.mediaId, metadata.loadGeneration)) return
        metadataState.value = metadata
    }

    fun updatePosition(position: MediaPositionSnapshot) {
        if (!isCurrentMedia(position.mediaId, position.loadGeneration)) return
        positionState.value = position
    }

    fun postEvent(event: MediaPlaybackEvent) {
        eventChannel.tryEmit(event)
    }

    fun updateConfigForGeneration(
        loadGeneration: Long,
        backgroundConfig: MediaBackgroundPlaybackConfig?,
    ): Boolean {
        // Returns false when nothing is active or the generation differs. Otherwise only
        // backgroundConfig changes, and the id and mode are kept.
        val current = activeMedia?.takeIf { it.loadGeneration == loadGeneration } ?: return false
        activeMedia = current.copy(backgroundConfig = backgroundConfig)
        return true
    }

    fun prepare() {
        PlaybackCoordinator.closeHostHandle(this)
    }

    fun release() {
        PlaybackCoordinator.clearBackgroundHandle(this)
    }

    fun deferAttachment(container: ViewGroup, loadGeneration: Long) {
        deferredAttachment = DeferredAttachment(container, loadGeneration)
    }

    fun cancelDeferredAttachment(loadGeneration: Long) {
        // Only a pending attachment for this exact generation is cancelled, so a newer deferral
        // survives a cancel aimed at an older one.
        if (deferredAttachment?.loadGeneration == loadGeneration) {
            deferredAttachment = null
        }
    }

    fun handleLoadError(event: MediaPlaybackEvent.RejectedEvent) {
        // The failed snapshot is written only when no media is active, so an error never
        // overwrites the active media's state. The event's seq becomes the generation, and a blank
        // id becomes null.
        if (activeMedia == null) {
            metadataState.value = MediaPlaybackStateSnapshot(
                mediaId = event.mediaId.takeIf { it.isNotBlank() },
                loadGeneration = event.seq,
                state = PlayerStatus.FAILED,
            )
            positionState.value = MediaPositionSnapshot()
        }
        // The rejection is emitted whether or not the snapshot changed.
        eventChannel.tryEmit(event)
    }

    fun isCurrentMedia(mediaId: String?, loadGeneration: Long): Boolean {
        val current = activeMedia ?: return false
        // Both parts must match. A null mediaId never matches, because the stored id is non-null.
        return current.mediaId == mediaId && current.loadGeneration == loadGeneration
    }

    private data class DeferredAttachment(
        val container: ViewGroup,
        val loadGeneration: Long,
    )

    private data class ActiveMedia(
        val mediaId: String,
        val loadGeneration: Long,
        val mode: PlaybackMode,
        val backgroundConfig: MediaBackgroundPlaybackConfig?,
    )

}
