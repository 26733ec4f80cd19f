/*
 * Runs a media3 session service that turns commands from MediaSessionManager into PlaybackRuntime
 * calls and decides whether playback may go on while the host is hidden or its task is removed.
 * Runtime callbacks and command handlers update shared flags such as hostActive, ownerInfo,
 * visibility, the deferred-resume flags, taskRemoved and stopPending, then push presentation state
 * back to the session. Each command is checked against stateGate and against the identity parsed
 * from its Bundle by eligibilityGate before it acts. Every stop goes through stopPlayback, which
 * drops foreground and posts stopSelf. Notification updates capture playbackGeneration so a late
 * result can tell that a newer update or foreground exit replaced it.
 */
package com.melretra.qeubee.media.service

import app.analytics.Analytics
import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import media.playback2.HostState
import media.playback2.MediaBackgroundPlaybackConfig
import media.playback2.MediaPlaybackEvent
import media.playback2.MediaPlaybackStateSnapshot
import media.playback2.MediaPositionSnapshot
import media.playback2.PauseReason
import media.playback2.StopReason
import app.layout.PlaybackCoordinator
import media.playback.PlaybackRuntime
import playback2.PlaybackSession
import policy.PlaybackGates
import sequence.IdentityRange
import sequence.ToggleFlags
import app.media.session.MediaSessionManager
import app.media.session.PlaybackCommandRouter
import java.util.concurrent.Executor

/**
 * onCreate must run before any callback, because runtime and sessionHost are lateinit and only
 * pushSessionState, releaseSessionHost and onDestroy test whether they are initialized.
 */
class MediaPlaybackService : MediaSessionService() {

    /**
     * Stop checks are posted here so they run after the current callback returns, and onDestroy
     * clears every pending post on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the accepted identities: acquireOwnerFromCommand calls updateFirst, loadFromCommand
     * calls acceptNext, commands test matchesBounds, and posted event or focus stops test isLast.
     */
    private val eligibilityGate = IdentityRange()
    /**
     * Every command and stop path first needs isNotStarted(); stopPlayback continues only when
     * tryStart() succeeds and releaseSessionHost only when tryFinish() succeeds.
     */
    private val stateGate = ToggleFlags()
    private lateinit var runtime: PlaybackRuntime
    private lateinit var sessionHost: MediaSessionManager

    /**
     * Set by background updates and cleared on each load; a null value reads as not eligible, and
     * its detailIntent goes to the session presentation.
     */
    private var ownerInfo: MediaBackgroundPlaybackConfig? = null
    private var hostActive: Boolean = false
    /**
     * Set when a background pause happened while content was visible; handleHostVisible resumes
     * playback only while it is true.
     */
    private var backgroundRequested: Boolean = false
    /**
     * startDeferredPlayback needs this and pendingStart together: a screen-off pause sets this
     * one, and handleUserPresent sets pendingStart.
     */
    private var pendingResume: Boolean = false
    private var pendingStart: Boolean = false
    private var taskRemoved: Boolean = false
    /**
     * Lets the eligibility analytics event fire once per requested run; it is reset when playback
     * is no longer requested.
     */
    private var eligibilityReported: Boolean = false
    /**
     * Changed only through setForegroundEstablished, which logs each real change.
     */
    private var foregroundEstablished: Boolean = false
    private var visibility: HostState = HostState.DETAIL_VISIBLE
    // 每次通知更新或退出前台时递增，结果回调据此判断本轮更新是否已被取代。
    private var playbackGeneration: Long = 0L
    // 系统控制触发播放后、前台建立前置位，使通知更新仍按前台处理。
    private var stopPending: Boolean = false

    /**
     * Runs inline when already on the main looper, so mainExecutor callbacks finish in the same
     * turn; from other threads the runnable is queued on mainHandler.
     */
    private fun postToMainThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
            return
        }
        mainHandler.post(runnable)
    }

    /**
     * The coordinator sees every event, but only ended and failed events lead to a stop. That stop
     * is posted, and it is skipped if a stop has already begun or if event.seq is no longer last
     * in eligibilityGate.
     */
    private fun onRuntimeEvent(event: MediaPlaybackEvent) {
        PlaybackCoordinator.onPlaybackEvent(event)
        val reason = when (event) {
            is MediaPlaybackEvent.EndedEvent -> StopReason.PLAYBACK_ENDED
            is MediaPlaybackEvent.FailedEvent -> StopReason.ERROR
            else -> return
        }
        mainHandler.post {
            if (stateGate.isNotStarted() && eligibilityGate.isLast(event.seq)) stopPlayback(reason)
        }
    }

    private fun onRuntimePositionChanged(snapshot: MediaPositionSnapshot) {
        // A user pause, an audio focus loss or a new play request cancels every deferred resume
        // intent, so no later screen or visibility change restarts playback on its own.
        if (snapshot.pauseReason == PauseReason.USER || snapshot.pauseReason == PauseReason.AUDIO_FOCUS_LOSS ||
            snapshot.isPlaybackRequested
        ) {
            backgroundRequested = false
            pendingResume = false
            pendingStart = false
        }
        if (!snapshot.isPlaybackRequested) {
            stopPending = false
            // DETACH leaves the notification in place while the service leaves the foreground
            // state.
            if (foregroundEstablished) {
                stopForeground(Service.STOP_FOREGROUND_DETACH)
                setForegroundEstablished(false)
            }
        }
        PlaybackCoordinator.onSessionSnapshot(snapshot)
        // Once the task is removed, a pause that was not made by the user and leaves nothing
        // requested posts a host-destroyed check, which may stop the service.
        if (taskRemoved && !snapshot.isPlaybackRequested &&
            snapshot.pauseReason != PauseReason.USER && stateGate.isNotStarted()
        ) {
            mainHandler.post { stopIfHostDestroyed() }
        }
        if (snapshot.isPlaybackRequested && isBackgroundEligible() && !eligibilityReported) {
            eligibilityReported = true
            // The media id is hashed before it is logged.
            Analytics.infoLazy("background_playback_eligible") {
                arrayOf("mediaId" to Analytics.shortSha256(snapshot.mediaId.orEmpty()))
            }
        } else if (!snapshot.isPlaybackRequested) {
            eligibilityReported = false
        }
        pushSessionState()
    }

    private fun onRuntimeStateChanged(snapshot: MediaPlaybackStateSnapshot) {
        PlaybackCoordinator.onServiceSnapshot(snapshot)
        pushSessionState()
    }

    // ─── Background gate ───────────────────────────────────────────────────────

    private fun evaluateBackgroundGate() {
        // Three outcomes: a hidden host whose content the runtime still reports visible, with no
        // foreground and no pending stop, hands off to enterBackgroundPlayback; an active,
        // eligible host that the runtime allows keeps playing; any other case asks PlaybackGates
        // whether to reject.
        val visibleToUser = runtime.isVisibleToUser()
        if (visibility == HostState.NOT_VISIBLE && visibleToUser && !foregroundEstablished && !stopPending) {
            enterBackgroundPlayback()
            return
        }
        if (hostActive && ownerInfo?.isEligible == true && runtime.isBackgroundPlaybackAllowed()) return
        if (PlaybackGates.rejectsBackground(
                runtime.isPlaying(),
                hostActive,
                ownerInfo?.isEligible == true,
                visibility,
                visibleToUser,
            )
        ) {
            Analytics.info(
                "background_gate_rejected",
                "reason" to "disabled_or_ineligible",
                "isEligible" to (ownerInfo?.isEligible ?: false),
            )
            // After a rejection, backgroundRequested copies visibleToUser so handleHostVisible can
            // resume later, and incrementGenerationAndStop removes the notification and foreground
            // state.
            runtime.applyPause(PauseReason.BACKGROUND, visibleToUser)
            backgroundRequested = visibleToUser
            incrementGenerationAndStop()
        }
    }

    private fun enterBackgroundPlayback() {
        // Pauses only when the runtime is both playing and visible, and marks the pause for
        // resumption when the host becomes visible again.
        if (runtime.isPlaying() && runtime.isVisibleToUser()) {
            Analytics.warn("background_gate_rejected", "reason" to "foreground_not_established")
            runtime.applyPause(PauseReason.BACKGROUND, true)
            backgroundRequested = true
            incrementGenerationAndStop()
        }
    }

    /**
     * Returns true only when it stopped playback, so callers skip pushSessionState because the
     * service is shutting down.
     */
    private fun stopIfHostDestroyed(): Boolean {
        if (stateGate.isNotStarted() &&
            PlaybackGates.shouldStopOnHostDestroy(
                taskRemoved,
                hostActive,
                ownerInfo?.isEligible == true,
                visibility,
                runtime.positionSnapshot().isPlaybackRequested,
            )
        ) {
            stopPlayback(StopReason.HOST_DESTROYED)
            return true
        }
        return false
    }

    private fun startDeferredPlayback() {
        // Both flags are kept while the host is hidden, so a later background update can retry.
        // They are cleared if the runtime refuses to start.
        if (!pendingResume || !pendingStart) return
        if (visibility == HostState.NOT_VISIBLE || !PlaybackCoordinator.isPlaybackHostVisible()) return
        if (!runtime.canStartPlayback()) {
            pendingResume = false
            pendingStart = false
            return
        }
        runtime.startPlayback()
        pendingResume = false
        pendingStart = false
        pushSessionState()
    }

    /**
     * Returns false only for a rejected identity. If nothing is playing the command counts as
     * handled, and playback stays in the foreground when the gates allow it and foreground is
     * already established.
     */
    private fun handleScreenOff(arguments: Bundle): Boolean {
        if (!isCommandAllowed(arguments)) return false
        val visibleToUser = runtime.isVisibleToUser()
        if (!runtime.isPlaying()) return true
        if (PlaybackGates.keepsForegroundOnScreenOff(hostActive, ownerInfo?.isEligible == true, visibleToUser) &&
            foregroundEstablished
        ) {
            pendingResume = false
            pendingStart = false
            pushSessionState()
            return true
        }
        // pendingResume copies visibleToUser, so handleUserPresent restarts playback only after a
        // pause that happened while content was visible.
        pendingResume = visibleToUser
        backgroundRequested = false
        pendingStart = false
        runtime.applyPause(PauseReason.SCREEN_OFF, visibleToUser)
        incrementGenerationAndStop()
        pushSessionState()
        return true
    }

    private fun handleUserPresent(arguments: Bundle): Boolean {
        if (!isCommandAllowed(arguments)) return false
        // Playback restarts here only if an earlier screen-off pause also set pendingResume.
        pendingStart = true
        startDeferredPlayback()
        return true
    }

    private fun handleHostVisible(arguments: Bundle): Boolean {
        if (!isCommandAllowed(arguments)) return false
        // A visible host means the task is back, so any earlier task-removed state no longer
        // applies to the destroy checks.
        taskRemoved = false
        if (!backgroundRequested || visibility == HostState.NOT_VISIBLE || !PlaybackCoordinator.isPlaybackHostVisible()) {
            return true
        }
        if (!runtime.canResumePlayback()) {
            backgroundRequested = false
            return true
        }
        runtime.startPlayback()
        backgroundRequested = false
        pushSessionState()
        return true
    }

    private fun handleHostDestroyed(arguments: Bundle): Boolean {
        if (!isCommandAllowed(arguments)) return false
        taskRemoved = true
        visibility = HostState.NOT_VISIBLE
        // State is pushed only when the service did not stop.
        if (!stopIfHostDestroyed()) pushSessionState()
        return true
    }

    /**
     * The fields are written first because the gate evaluation, the destroy check and the deferred
     * start all read them; after a stop the deferred start and the push are skipped.
     */
    private fun updateBackgroundFromCommand(arguments: Bundle): Boolean {
        if (!isCommandAllowed(arguments)) return false
        // An unparseable update returns false and leaves every field unchanged.
        val update = PlaybackCommandRouter.parseBackgroundUpdate(arguments) ?: return false
        hostActive = update.eligible
        ownerInfo = update.config
        visibility = update.mode
        if (visibility != HostState.NOT_VISIBLE) taskRemoved = false
        evaluateBackgroundGate()
        if (stopIfHostDestroyed()) return true
        startDeferredPlayback()
        pushSessionState()
        return true
    }

    private fun pushSessionState() {
        // runtime is built before sessionHost in onCreate, so a runtime callback that fires in
        // between returns here.
        if (!::sessionHost.isInitialized) return
        sessionHost.updatePresentation(
            mode = runtime.currentMode(),
            isPlaybackRequested = runtime.positionSnapshot().isPlaybackRequested,
            detailIntent = ownerInfo?.detailIntent,
        )
    }

    /**
     * Bumping the generation makes any notification result still in flight see itself as
     * superseded. REMOVE also drops the notification, unlike the DETACH used when playback simply
     * stops being requested.
     */
    private fun incrementGenerationAndStop() {
        playbackGeneration += 1L
        setForegroundEstablished(false)
        stopForeground(Service.STOP_FOREGROUND_REMOVE)
    }

    // ─── Audio focus ───────────────────────────────────────────────────────────

    private fun handlePermanentAudioFocusLoss(loadGeneration: Long) {
        backgroundRequested = false
        pendingResume = false
        pendingStart = false
        mainHandler.post {
            if (stateGate.isNotStarted() && eligibilityGate.isLast(loadGeneration)) {
                stopPlayback(StopReason.AUDIO_FOCUS_LOSS)
            }
        }
    }

    private fun acquireOwnerFromCommand(arguments: Bundle): Boolean {
        if (!stateGate.isNotStarted()) return false
        val identity = PlaybackCommandRouter.parseIdentity(arguments) ?: return false
        // Only identities without a load generation can claim ownership; load commands carry one
        // and must go through loadFromCommand.
        if (identity.loadGeneration != null) return false
        val accepted = eligibilityGate.updateFirst(identity.ownerGeneration)
        if (accepted) taskRemoved = false
        return accepted
    }

    private fun loadFromCommand(arguments: Bundle): Boolean {
        // Loading needs a visible host; a hidden host cannot start new media.
        if (!stateGate.isNotStarted() || !PlaybackCoordinator.isPlaybackHostVisible()) return false
        val identity = PlaybackCommandRouter.parseIdentity(arguments) ?: return false
        val request = PlaybackCommandRouter.parseRequest(arguments) ?: return false
        // 命令身份的载入代次须与请求一致。
        val generationOk = identity.loadGeneration == request.loadGeneration
        if (!generationOk || !eligibilityGate.acceptNext(identity)) return false
        // Every per-load flag is reset so background or deferred state from the previous media
        // cannot act on the new request; ownerInfo stays null until the next background update.
        ownerInfo = null
        backgroundRequested = false
        pendingResume = false
        pendingStart = false
        taskRemoved = false
        stopPending = false
        runtime.loadRequest(request)
        pushSessionState()
        return true
    }

    private fun playFromCommand(arguments: Bundle): Boolean {
        if (!isCommandAllowed(arguments)) return false
        // With the host hidden, play is allowed only when foreground is already established and
        // background playback is eligible.
        if (!PlaybackCoordinator.isPlaybackHostVisible() &&
            (!foregroundEstablished || !isBackgroundEligible())
        ) {
            Analytics.warn("background_gate_rejected", "reason" to "play_window_expired")
            return false
        }
        backgroundRequested = false
        pendingResume = false
        pendingStart = false
        runtime.play()
        pushSessionState()
        return true
    }

    private fun pauseFromCommand(arguments: Bundle): Boolean {
        if (!isCommandAllowed(arguments)) return false
        val reason = PlaybackCommandRouter.parsePauseReason(arguments) ?: return false
        // Only a user pause cancels the deferred resume intents; other reasons leave them for
        // later screen or visibility events.
        if (reason == PauseReason.USER) {
            backgroundRequested = false
            pendingResume = false
            pendingStart = false
        }
        runtime.pause(reason)
        // For a user pause the destroy check is skipped and state is always pushed; for other
        // reasons the push happens only if the host-destroyed stop did not fire.
        if (reason == PauseReason.USER || !stopIfHostDestroyed()) pushSessionState()
        return true
    }

    private fun stopFromCommand(arguments: Bundle): Boolean {
        if (!isCommandAllowed(arguments)) return false
        val reason = PlaybackCommandRouter.parseStopReason(arguments) ?: return false
        stopPlayback(reason)
        return true
    }

    private fun setPlaybackSpeedFromCommand(arguments: Bundle): Boolean {
        if (!isCommandAllowed(arguments)) return false
        runtime.setSpeed(PlaybackCommandRouter.parseSpeed(arguments))
        return true
    }

    private fun seekFromCommand(arguments: Bundle): Boolean {
        if (!isCommandAllowed(arguments)) return false
        val reason = PlaybackCommandRouter.parseReason(arguments) ?: return false
        runtime.seekTo(PlaybackCommandRouter.parsePosition(arguments), reason)
        return true
    }

    private fun updateMetadataFromCommand(arguments: Bundle): Boolean {
        if (!isCommandAllowed(arguments)) return false
        runtime.setMetadata(PlaybackCommandRouter.parseMetadata(arguments))
        pushSessionState()
        return true
    }

    private fun canContinueInBackground(): Boolean {
        // When allowed, this sets stopPending, so the next notification update is treated as
        // needing foreground even before the runtime reports playback requested.
        if (!stateGate.isNotStarted() || runtime.isSessionStopping()) return false
        val visibleToUser = PlaybackCoordinator.isPlaybackHostVisible()
        val allowed = visibleToUser || (hostActive && ownerInfo?.isEligible == true)
        if (!allowed) return false
        stopPending = true
        return true
    }

    private fun canDispatchControl(arguments: Bundle): Boolean {
        if (!stateGate.isNotStarted()) return false
        // A Bundle without an identity is let through, unlike isCommandAllowed, which rejects it.
        val identity = PlaybackCommandRouter.parseIdentity(arguments) ?: return true
        return eligibilityGate.matchesBounds(identity)
    }

    private fun playFromSystemControl() {
        if (!canContinueInBackground()) return
        runtime.play()
        pushSessionState()
    }

    private fun acceptPlayerCommand(command: Int): Boolean {
        if (!stateGate.isNotStarted()) return false
        // Command value 1 needs one more check when the runtime is not visible, and that check may
        // set stopPending.
        if (command == 1 && !runtime.isVisibleToUser() && !canContinueInBackground()) return false
        return true
    }

    private fun stopPlayback(reason: StopReason) {
        // The fields are cleared first, then the runtime stops and foreground is dropped.
        // stopAndSelf is posted so the session is released after the current callback.
        if (!stateGate.tryStart()) return
        backgroundRequested = false
        pendingResume = false
        pendingStart = false
        stopPending = false
        runtime.stopWithReason(reason)
        incrementGenerationAndStop()
        Analytics.info("background_service_stopped", "reason" to reason)
        mainHandler.post { stopAndSelf() }
    }

    private fun isCommandAllowed(arguments: Bundle): Boolean {
        val identity = PlaybackCommandRouter.parseIdentity(arguments) ?: return false
        return stateGate.isNotStarted() && eligibilityGate.matchesBounds(identity)
    }

    /**
     * Reads the same owner and visibility fields as the gates above, together with the runtime's
     * current play request.
     */
    private fun isBackgroundEligible(): Boolean =
        PlaybackGates.canBackgroundPlay(
            hostActive,
            ownerInfo?.isEligible == true,
            visibility,
            runtime.positionSnapshot().isPlaybackRequested,
        )

    private fun releaseSessionHost() {
        // Called from both stopAndSelf and onDestroy; it returns without releasing when
        // tryFinish() fails.
        if (!::sessionHost.isInitialized || !stateGate.tryFinish()) return
        sessionHost.release()
        Analytics.info("media_session_released")
    }

    private fun stopAndSelf() {
        releaseSessionHost()
        stopSelf()
    }

    private fun setForegroundEstablished(established: Boolean) {
        if (foregroundEstablished == established) return
        foregroundEstablished = established
        Analytics.info("background_foreground_changed", "foreground" to established)
    }

    override fun onCreate() {
        super.onCreate()
        // The runtime is built first because MediaSessionManager takes it; the listener is
        // attached last, after both exist.
        setForegroundServiceTimeoutMs(0L)
        val context = applicationContext
        runtime = PlaybackRuntime(
            context = context,
            onSnapshotChanged = ::onRuntimeStateChanged,
            onPositionChanged = ::onRuntimePositionChanged,
            onPlaybackEvent = ::onRuntimeEvent,
            onPermanentFocusLoss = ::handlePermanentAudioFocusLoss,
        )
        sessionHost = MediaSessionManager(
            context = this,
            runtime = runtime,
            onAcquireOwner = ::acquireOwnerFromCommand,
            onLoad = ::loadFromCommand,
            onPlay = ::playFromCommand,
            onPause = ::pauseFromCommand,
            onSeekTo = ::seekFromCommand,
            onSetPlaybackSpeed = ::setPlaybackSpeedFromCommand,
            onMetadataUpdate = ::updateMetadataFromCommand,
            onBackgroundUpdate = ::updateBackgroundFromCommand,
            onStop = ::stopFromCommand,
            onScreenOff = ::handleScreenOff,
            onUserPresent = ::handleUserPresent,
            onHostVisible = ::handleHostVisible,
            onHostDestroyed = ::handleHostDestroyed,
            canDispatchControl = ::canDispatchControl,
            onSystemPlay = ::playFromSystemControl,
            onCloseBackgroundPlayback = { stopPlayback(StopReason.USER_EXIT) },
            onPlayerCommandRequest = ::acceptPlayerCommand,
        )
        setListener(sessionCallback)
        Analytics.info("media_session_created")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // Under standard Android rules, START_NOT_STICKY means the system does not restart the
        // service after killing it.
        return Service.START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        val taskRemovedInPlay = true
        taskRemoved = taskRemovedInPlay
        // visibility is forced to NOT_VISIBLE before the eligibility check, so the decision is
        // made for a hidden host; playback is kept only if foreground was already established.
        visibility = HostState.NOT_VISIBLE
        val keep = foregroundEstablished && isBackgroundEligible()
        Analytics.info("background_task_removed", "decision" to if (keep) "keep" else "stop")
        if (!keep) stopPlayback(StopReason.HOST_DESTROYED)
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? =
        sessionHost.session.takeIf { stateGate.isNotStarted() }

    // 结果回调在主线程执行，以代次判定本轮通知更新是否仍为最新。
    override fun onUpdateNotification(session: MediaSession, startInForegroundRequired: Boolean) {
        onUpdateNotificationAsync(session, startInForegroundRequired)
    }

    private fun onUpdateNotificationAsync(session: MediaSession, startInForegroundRequired: Boolean): ListenableFuture<Void?> {
        // Example: this update captures generation 7; if incrementGenerationAndStop runs before
        // the result arrives, the counter becomes 8 and the result is treated as superseded.
        playbackGeneration += 1L
        val generation = playbackGeneration
        val enterForeground = startInForegroundRequired &&
            stateGate.isNotStarted() &&
            (runtime.positionSnapshot().isPlaybackRequested || stopPending)
        // Entering foreground while the host is hidden and foreground is not yet established first
        // gives enterBackgroundPlayback a chance to pause visible playback.
        if (enterForeground && !foregroundEstablished &&
            !PlaybackCoordinator.isPlaybackHostVisible() && !stopPending
        ) {
            enterBackgroundPlayback()
        }
        val requiresForeground = enterForeground &&
            (runtime.positionSnapshot().isPlaybackRequested || stopPending)
        val updateFuture = Futures.transform<Void?, Void?>(updateSessionNotification(session, requiresForeground), { _: Void? ->
            if (requiresForeground &&
                !(stateGate.isNotStarted() && (runtime.positionSnapshot().isPlaybackRequested || stopPending))
            ) {
                stopForeground(if (stateGate.isNotStarted()) Service.STOP_FOREGROUND_DETACH else Service.STOP_FOREGROUND_REMOVE)
                setForegroundEstablished(false)
                return@transform null
            }
            val superseded = playbackGeneration != generation
            // A superseded update that did not need foreground while playback is still requested
            // only clears the established flag.
            if (superseded && !requiresForeground && stateGate.isNotStarted() &&
                runtime.positionSnapshot().isPlaybackRequested
            ) {
                setForegroundEstablished(false)
                return@transform null
            }
            if (!superseded && stateGate.isNotStarted()) {
                // Only the latest update sets the established state; once it is established, the
                // pending flag set by system controls is cleared.
                setForegroundEstablished(requiresForeground && isPlaybackOngoing())
                if (foregroundEstablished) stopPending = false
            }
            null
        }, mainExecutor)
        return Futures.catchingAsync(updateFuture, Exception::class.java, { exception: Exception ->
            Analytics.debug(
                "background_playback_failed",
                "stage" to "notification_update",
                "reason" to exception.javaClass.simpleName,
            )
            // A failed notification update stops playback with ERROR, and the exception is still
            // passed on to the caller of the future.
            if (stateGate.isNotStarted()) stopPlayback(StopReason.ERROR)
            Futures.immediateFailedFuture<Void?>(exception)
        }, mainExecutor)
    }

    override fun onDestroy() {
        Analytics.info(
            "background_service_destroyed",
            "serviceState" to if (stateGate.isNotStarted()) "active" else "stopping",
        )
        // Pending posted stops and checks are removed first so none runs against a destroyed
        // service; the runtime is stopped here only if stopPlayback has not already done it.
        mainHandler.removeCallbacksAndMessages(null)
        clearListener()
        if (::runtime.isInitialized && stateGate.isNotStarted()) {
            runtime.stopWithReason(StopReason.HOST_DESTROYED)
        }
        releaseSessionHost()
        // The shared coordinator and session state are cleared before the superclass is torn down.
        PlaybackCoordinator.resetService()
        PlaybackSession.clearAll()
        super.onDestroy()
    }

    private val sessionCallback = object : MediaSessionService.Listener {
        // When the platform refuses to start the foreground service, playback stops instead of
        // continuing without a foreground notification.
        override fun onForegroundServiceStartNotAllowedException() = onStartForegroundFailed()
    }

    private fun onStartForegroundFailed() {
        Analytics.debug(
            "background_playback_failed",
            "stage" to "start_foreground",
            "reason" to "ForegroundServiceStartNotAllowedException",
        )
        stopPlayback(StopReason.ERROR)
    }

    // 在主线程上执行，已在主线程时直接运行。
    private val mainExecutor = Executor { runnable ->
        postToMainThread(runnable)
    }

    // media3 1.8 updates the notification synchronously; its result feeds the same checks.
    private fun updateSessionNotification(session: MediaSession, startInForegroundRequired: Boolean): ListenableFuture<Void?> {
        super.onUpdateNotification(session, startInForegroundRequired)
        // A future that has already completed makes the transform above run at once through
        // mainExecutor, inline when the caller is on the main thread.
        return Futures.immediateVoidFuture()
    }
}
