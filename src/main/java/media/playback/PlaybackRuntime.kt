/*
 * Wraps one ExoPlayer for one load at a time: loadRequest resets the per-load state and prepares
 * the first source, the public controls drive the player, and a Player.Listener turns player
 * callbacks into snapshots and events. State goes out through onSnapshotChanged and position
 * through onPositionChanged, by publish and publishPosition, which both go silent once stopping is
 * set. The ticker reports position on the main looper while the player plays. stopWithReason
 * releases the ExoPlayer, which this class never creates again.
 */
package media.playback

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.layout.PlaybackCoordinator
import app.playback3.NormalizedMediaPlaybackRequest
import media.playback2.MediaPlaybackEvent
import media.playback2.MediaPlaybackMetadata
import media.playback2.MediaPlaybackStateSnapshot
import media.playback2.MediaPositionSnapshot
import media.playback2.PlayerStatus
import media.playback2.PauseReason
import media.playback2.PlaybackMode
import media.playback2.SeekReason
import media.playback2.StopReason

/**
 * The player of MediaPlaybackService: one ExoPlayer that plays the loaded request (its first source, the second if
 * the first fails), and reports its state, its position (every 500 ms while playing) and its events.
 */
class PlaybackRuntime(
    context: Context,
    private val onSnapshotChanged: (MediaPlaybackStateSnapshot) -> Unit,
    private val onPositionChanged: (MediaPositionSnapshot) -> Unit,
    private val onPlaybackEvent: (MediaPlaybackEvent) -> Unit,
    private val onPermanentFocusLoss: (Long) -> Unit,
) {
    private val exoPlayer: ExoPlayer = PlayerFactory.createPlayer(context)
    /**
     * Each 500 ms tick publishes the position and returns whether the player still plays; start is
     * called only from onIsPlayingChanged(true) and stop only from stopWithReason.
     */
    private val ticker = PeriodicTicker(Handler(Looper.getMainLooper()), 500L) {
        publishPosition()
        exoPlayer.isPlaying
    }
    private var request: NormalizedMediaPlaybackRequest? = null
    /**
     * Index into request.sources of the source now on the player; reset to 0 by each load and
     * advanced only in onPlayerError.
     */
    private var sourceIndex = 0
    /**
     * Cleared by play and loadRequest; snapshots show it only while playWhenReady is false.
     */
    private var pauseReason: PauseReason? = null
    /**
     * Counts USER seeks within the current load, reset by loadRequest, and goes into every
     * position snapshot.
     */
    private var userSeekRevision = 0L
    /**
     * Set by stopWithReason, cleared by loadRequest; while true, play returns early, nothing is
     * published and snapshots report playWhenReady as false.
     */
    private var stopping = false

    private val listener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) ticker.start()
            publish()
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            val current = request
            if (playbackState == Player.STATE_ENDED && current != null) {
                onPlaybackEvent(MediaPlaybackEvent.EndedEvent(current.mediaId, current.loadGeneration, current.mode))
            }
            publish()
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // A permanent loss of audio focus takes playWhenReady away; a transient one only suppresses playback.
            if (!playWhenReady && reason == Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS) {
                pauseReason = PauseReason.AUDIO_FOCUS_LOSS
                request?.let { onPermanentFocusLoss(it.loadGeneration) }
            }
            publish()
        }

        override fun onPlayerError(error: PlaybackException) {
            // With no request there is nothing to retry or report, so the error is not published.
            val current = request ?: return
            // The next source, when the request has one, is tried before the load counts as failed.
            if (sourceIndex + 1 < current.sources.size) {
                sourceIndex += 1
                exoPlayer.setMediaItem(MediaItemBuilder.buildMediaItem(current.sources[sourceIndex], current.loadGeneration, current.metadata))
                exoPlayer.prepare()
                return
            }
            onPlaybackEvent(MediaPlaybackEvent.FailedEvent(current.mediaId, current.loadGeneration, current.mode, error.message))
            publish()
        }
    }

    init {
        exoPlayer.addListener(listener)
    }

    fun player(): Player = exoPlayer

    fun currentMode(): PlaybackMode? = request?.mode

    /**
     * Also true when the position snapshot reports playback requested, not only when the player is
     * actually playing.
     */
    fun isPlaying(): Boolean = exoPlayer.isPlaying || positionSnapshot().isPlaybackRequested

    fun isVisibleToUser(): Boolean = PlaybackCoordinator.isPlaybackHostVisible()

    fun isBackgroundPlaybackAllowed(): Boolean = PlaybackCoordinator.backgroundSetting.binding.value

    fun isSessionStopping(): Boolean = stopping

    /**
     * An ended stream is not startable; loadRequest sets a new item and prepares, which leaves
     * ENDED.
     */
    fun canStartPlayback(): Boolean = request != null && !stopping && exoPlayer.playbackState != Player.STATE_ENDED

    /** A pause that the user made stays until the user plays again. */
    fun canResumePlayback(): Boolean = canStartPlayback() && pauseReason != PauseReason.USER

    /**
     * Every per-load field is reset before the item is set, so no source index, pause reason, seek
     * count or stop flag carries over; playback starts at startPositionMs.
     */
    fun loadRequest(request: NormalizedMediaPlaybackRequest) {
        this.request = request
        sourceIndex = 0
        pauseReason = null
        userSeekRevision = 0L
        stopping = false
        exoPlayer.setMediaItem(MediaItemBuilder.buildMediaItem(request.sources[0], request.loadGeneration, request.metadata), request.startPositionMs)
        exoPlayer.setPlaybackSpeed(request.playbackSpeed)
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
        publish()
    }

    fun startPlayback() = play()

    fun play() {
        if (request == null || stopping) return
        pauseReason = null
        // A player in STATE_IDLE, as after an error, must be prepared again before play has an
        // effect.
        if (exoPlayer.playbackState == Player.STATE_IDLE) exoPlayer.prepare()
        exoPlayer.play()
        publish()
    }

    fun pause(reason: PauseReason) = applyPause(reason, reason == PauseReason.USER)

    /** A pause keeps an earlier user or focus-loss reason unless [forced]. */
    fun applyPause(reason: PauseReason, forced: Boolean) {
        // With no earlier reason the new one is taken as is; otherwise StopReasonResolver picks
        // between them, and pause forces only USER.
        pauseReason = pauseReason?.let { StopReasonResolver.resolveReason(it, reason, forced) } ?: reason
        exoPlayer.pause()
        publish()
    }

    fun pauseForSystemControl() = pause(PauseReason.USER)

    fun seekFromSystemControl(positionMs: Long) = seekTo(positionMs, SeekReason.SYSTEM)

    fun seekTo(positionMs: Long, reason: SeekReason) {
        val current = request ?: return
        // System seeks leave the user seek count unchanged.
        if (reason == SeekReason.USER) userSeekRevision += 1
        // A negative position seeks to 0: seekTo(-300) lands at 0.
        exoPlayer.seekTo(positionMs.coerceAtLeast(0L))
        // Each seek is reported twice: as a PositionEvent and on the position channel.
        val position = positionSnapshot()
        onPlaybackEvent(MediaPlaybackEvent.PositionEvent(current.mediaId, current.loadGeneration, current.mode, position))
        onPositionChanged(position)
    }

    fun setSpeed(speed: Float) {
        // NaN, infinite, zero or negative speeds become 1; 0.1 becomes 0.25, 8 becomes 4, and 1.5
        // stays.
        exoPlayer.setPlaybackSpeed(speed.takeIf { it.isFinite() && it > 0f }?.coerceIn(0.25f, 4f) ?: 1f)
        publishPosition()
    }

    fun setMetadata(metadata: MediaPlaybackMetadata) {
        val current = request ?: return
        // Stored in the request so a fallback source built later in onPlayerError carries the new
        // metadata too.
        request = current.copy(metadata = metadata)
        exoPlayer.replaceMediaItem(0, MediaItemBuilder.buildMediaItem(current.sources[sourceIndex], current.loadGeneration, metadata))
    }

    /** Ends the load for good: the stop is reported with the last position and the player is released. */
    fun stopWithReason(reason: StopReason) {
        if (stopping) return
        // Set before release and listener removal so nothing is published during teardown; a
        // second call returns at once.
        stopping = true
        ticker.stop()
        val current = request
        // Read before release, so the StoppedEvent carries the last real position and duration.
        val position = positionSnapshot()
        exoPlayer.removeListener(listener)
        exoPlayer.release()
        // With no load the player is still released, but no events go out.
        current ?: return
        onPlaybackEvent(
            MediaPlaybackEvent.StoppedEvent(current.mediaId, current.loadGeneration, current.mode, reason, position.positionMs, position.durationMs)
        )
        onPlaybackEvent(MediaPlaybackEvent.ReleasedEvent(current.mediaId, current.loadGeneration, current.mode))
    }

    fun positionSnapshot(): MediaPositionSnapshot {
        val current = request ?: return MediaPositionSnapshot()
        // An unknown duration, C.TIME_UNSET, becomes null.
        val duration = exoPlayer.duration.takeIf { it != C.TIME_UNSET }
        return MediaPositionReading(
            positionMs = exoPlayer.currentPosition,
            bufferedPositionMs = exoPlayer.bufferedPosition,
            durationMs = duration,
            playbackSpeed = exoPlayer.playbackParameters.speed,
            isPlaying = exoPlayer.isPlaying,
            playWhenReady = exoPlayer.playWhenReady && !stopping,
            hasEnded = exoPlayer.playbackState == Player.STATE_ENDED,
        ).toMediaItemState(current.mediaId, current.loadGeneration, userSeekRevision)
            .copy(pauseReason = pauseReason.takeUnless { exoPlayer.playWhenReady })
    }

    fun stateSnapshot(): MediaPlaybackStateSnapshot {
        val current = request ?: return MediaPlaybackStateSnapshot()
        // A player error wins, then playWhenReady without ENDED counts as PLAYING even while
        // buffering; IDLE is never produced here.
        val status = when {
            exoPlayer.playerError != null -> PlayerStatus.FAILED
            exoPlayer.playWhenReady && exoPlayer.playbackState != Player.STATE_ENDED -> PlayerStatus.PLAYING
            else -> PlayerStatus.PAUSED
        }
        return MediaPlaybackStateSnapshot(current.mediaId, current.loadGeneration, status)
    }

    private fun publishPosition() {
        if (!stopping) onPositionChanged(positionSnapshot())
    }

    private fun publish() {
        if (stopping) return
        // State goes out first, then position.
        onSnapshotChanged(stateSnapshot())
        publishPosition()
    }
}
