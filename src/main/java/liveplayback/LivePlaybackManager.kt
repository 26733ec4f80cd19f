/*
 * Keeps at most one live-event subscription, bound to one live ID, and connects it to playback.
 * Hosts request and release sessions by live ID, while host tokens from HostTokenSlot decide
 * whether rejected or stopped live playback may release the subscription. start() launches three
 * collectors: coordinator events update PlaybackRegistry and report on-demand progress;
 * resubscribe events rebind the active session; status events publish runtimeStatus and may pause
 * or stop the coordinator through PlaybackPolicy. activeLiveId and activeSession change only
 * inside @Synchronized methods of this object.
 */
package liveplayback

import mn.ResubscribeEvent
import eventbus.EventBus
import app.layout.PlaybackCoordinator
import app.live.event.PlaybackStatusEvent
import app.live.util.SubscriptionRepository
import specs.SubscriptionSpecs
import app.session.PlaybackPolicy
import app.session.PolicyAction
import subscription.SubscriptionBinder
import subscription.SubscriptionOwner
import zn.EventArgs
import app.subscription2.SubscriptionHandle
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import media.playback2.MediaPlaybackEvent
import media.playback2.PauseReason
import media.playback2.PlaybackMode
import media.playback2.StopReason
import playback.PlaybackProgressIdentity

/**
 * Bridges host-token ownership, the live session subscription, and playback events.
 *
 * Each host provides a [QbLivePlaybackHostToken]; only the newest token is permitted
 * to stop a manually owned session.
 */
internal object LivePlaybackManager {
    private val hostTokens = HostTokenSlot()
    private val registry = PlaybackRegistry()

    /**
     * Holds the last accepted status for the active live ID; it is reset to null when a session is
     * stopped with notifyRuntime, or released for a matching ID.
     */
    private val runtimeStatusFlow = MutableStateFlow<QbLiveRuntimeStatusSnapshot?>(null)

    /** Snapshot of the current live room's active runtime status events. */
    val runtimeStatus: StateFlow<QbLiveRuntimeStatusSnapshot?> = runtimeStatusFlow.asStateFlow()

    /**
     * Acts only for the current token: it drops the registry's pending focus-loss event for that
     * live ID and marks the latest seq as handled, so a later focus-loss stop for that seq is not
     * kept.
     */
    fun unregisterHostToken(token: QbLivePlaybackHostToken) {
        if (!hostTokens.isCurrentToken(token)) return
        registry.clearPendingFor(token.liveId)
    }

    /**
     * Starts the live session for [liveId] unless it is already active.
     */
    @Synchronized
    fun requestHostSession(liveId: String) {
        val normalizedLiveId = liveId.trim()
        if (normalizedLiveId.isBlank()) return
        // A failed bind resets activeLiveId to null, so a later request for the same ID retries.
        if (activeLiveId == normalizedLiveId && activeSession != null) return
        startSession(normalizedLiveId, notifyRuntime = true)
    }

    /**
     * Releases the live session for [liveId], or clears its runtime status
     * if another session is active.
     */
    @Synchronized
    fun releaseSession(liveId: String) {
        val normalizedLiveId = liveId.trim()
        if (normalizedLiveId.isBlank()) return
        if (activeLiveId == normalizedLiveId) {
            stopSession(notifyRuntime = true)
        } else if (runtimeStatusFlow.value?.liveId == normalizedLiveId) {
            runtimeStatusFlow.value = null
        }
    }

    /**
     * A preserved focus-loss stop is returned only while SubscriptionRepository's current identity
     * still equals the identity stored with it.
     */
    fun findPendingEvent(mediaId: String, mode: PlaybackMode): MediaPlaybackEvent.StoppedEvent? =
        registry.findPendingEvent(mediaId, mode, SubscriptionRepository.currentIdentity())

    @Synchronized
    private fun onPlaybackStatus(event: PlaybackStatusEvent) {
        val trackedLiveId = activeLiveId ?: return
        // For example, " pause " becomes "PAUSE"; a null status becomes "", which fails the
        // VALID_ACTIONS check.
        val rawStatus = event.status?.trim()?.uppercase() ?: ""
        val eventLiveId = event.topicName?.trim()
        if (eventLiveId != trackedLiveId || rawStatus !in VALID_ACTIONS) return
        runtimeStatusFlow.value = QbLiveRuntimeStatusSnapshot(trackedLiveId, rawStatus)

        val coordinator = PlaybackCoordinator
        val coordinatorSnapshot = coordinator.stateFlow.value
        // True only when the coordinator holds the tracked ID in LIVE mode; with no snapshot it is
        // false.
        val isLiveActive = coordinatorSnapshot?.let {
            it.mediaId == trackedLiveId && it.mode == PlaybackMode.LIVE
        } ?: false
        val isPendingHost = hostTokens.matchesPendingLiveId(trackedLiveId)
        val action = PlaybackPolicy.parseStatus(rawStatus, isPendingHost, isLiveActive)
        when (action) {
            PolicyAction.PAUSE -> {
                // Pause and stop target the coordinator's current mediaId and loadGeneration; with
                // no snapshot this returns from the method, which also skips the STOP teardown
                // below.
                coordinatorSnapshot
                    ?: return
                coordinator.pauseActive(
                    coordinatorSnapshot.mediaId,
                    coordinatorSnapshot.loadGeneration,
                    PauseReason.SYSTEM,
                )
            }
            PolicyAction.STOP -> {
                coordinatorSnapshot
                    ?: return
                coordinator.stopActive(
                    coordinatorSnapshot.mediaId,
                    coordinatorSnapshot.loadGeneration,
                    StopReason.PLAYBACK_ENDED,
                )
            }
            PolicyAction.NONE -> { }
        }
        // A STOP status ends the subscription whatever the policy chose, but keeps the STOP
        // snapshot in runtimeStatus because notifyRuntime is false.
        if (rawStatus == "STOP" && activeLiveId == trackedLiveId) {
            stopSession(notifyRuntime = false)
        }
    }

    @Synchronized
    private fun handleMediaPlaybackEvent(event: MediaPlaybackEvent) {
        // The registry sees the event first, so a focus-loss stop can be kept as pending before
        // its registration is removed below.
        registry.onEvent(event)
        when (event) {
            is MediaPlaybackEvent.RejectedEvent -> {
                if (event.mode == PlaybackMode.LIVE) {
                    // A rejected live playback releases the session only when no current host
                    // token holds that ID.
                    if (!hostTokens.matchesCurrentLiveId(event.mediaId)) {
                        releaseSession(event.mediaId)
                    }
                }
            }
            is MediaPlaybackEvent.StoppedEvent -> {
                if (event.mode == PlaybackMode.LIVE &&
                    PlaybackPolicy.shouldReleaseOnStop(hostTokens.matchesCurrentLiveId(event.mediaId))
                ) {
                    releaseSession(event.mediaId)
                }
                // Non-on-demand stops report nothing; their registration is just dropped.
                if (!PlaybackPolicy.isOnDemand(event.mode)) {
                    registry.unregister(event.seq)
                    return
                }
                // The registration is removed in finally, so it goes even if reporting throws; a
                // null endPosition is reported as 0.
                try {
                    reportPlayback(
                        event.mediaId,
                        event.seq,
                        event.position,
                        event.endPosition ?: 0L,
                        event.overridePosition,
                    )
                } catch (e: Exception) {
                    // Reporting failure is non-fatal.
                } finally {
                    registry.unregister(event.seq)
                }
            }
            else -> {}
        }
    }

    /**
     * Needs a registration with this exact mediaId and seq that has received a position event or
     * was registered with an explicit position.
     */
    fun hasRegistration(mediaId: String, seq: Long): Boolean =
        registry.lookup(mediaId, seq)?.hasExplicitPosition == true

    // ------------------------------------------------------------------
    // Lifecycle
    // ------------------------------------------------------------------

    fun start() {
        // Only the first call launches the collectors; later calls return at once.
        if (!started.compareAndSet(false, true)) return
        // UNDISPATCHED runs the coroutine in the caller's thread until its first suspension, so
        // collection of coordinator events is set up before start() returns.
        scope.launch(Dispatchers.Main.immediate, start = CoroutineStart.UNDISPATCHED) {
            PlaybackCoordinator.eventFlow.collect(::handleMediaPlaybackEvent)
        }
        scope.launch {
            // Rebinds the active live ID; does nothing when no session is tracked.
            EventBus.events(ResubscribeEvent::class.java).collect {
                restartSession()
            }
        }
        scope.launch {
            EventBus.events(PlaybackStatusEvent::class.java).collect { event ->
                onPlaybackStatus(event)
            }
        }
    }

    fun unregisterHost(token: QbLivePlaybackHostToken, runtimeSync: Boolean) {
        // A stale token releases nothing; with runtimeSync set, only the token is cleared and the
        // session stays.
        if (hostTokens.release(token) && !runtimeSync) {
            releaseSession(token.liveId)
        }
    }

    /** Marks the current [token] as the pending host. */
    fun promoteHost(token: QbLivePlaybackHostToken) {
        // A token that is no longer current is ignored.
        hostTokens.promotePending(token)
    }

    /** Clears a previously promoted [token] from pending status. */
    fun clearPendingHost(token: QbLivePlaybackHostToken) {
        hostTokens.clearPending(token)
    }

    /**
     * Reconnects the active live session.
     */
    @Synchronized
    private fun restartSession() {
        val liveId = activeLiveId ?: return
        // startSession releases the old handle first, keeping the runtime status, then binds
        // again.
        startSession(liveId, notifyRuntime = false)
    }

    fun acquireHostToken(liveId: String): QbLivePlaybackHostToken? = hostTokens.acquire(liveId)

    fun registerMedia(mediaId: String, seq: Long, identity: PlaybackProgressIdentity, hasExplicitPosition: Boolean) {
        val snapshot = PlaybackCoordinator.stateFlow.value
        // seq must equal the coordinator's loadGeneration for the same media: with snapshot ("a",
        // 5), registerMedia("a", 4, ...) is ignored.
        if (snapshot?.mediaId != mediaId || snapshot.loadGeneration != seq) return
        registry.register(mediaId, seq, identity, hasExplicitPosition)
    }

    /**
     * Fields are cleared before release, so a throwing release still leaves the manager stopped.
     */
    private fun stopSession(notifyRuntime: Boolean) {
        val session = activeSession
        activeSession = null
        activeLiveId = null
        if (notifyRuntime) runtimeStatusFlow.value = null
        try {
            session?.release()
        } catch (e: Exception) {
            // Teardown failure is non-fatal.
        }
    }

    private fun startSession(liveId: String, notifyRuntime: Boolean) {
        // Releasing any prior handle first keeps at most one subscription; on bind failure
        // activeLiveId returns to null and activeSession is null.
        stopSession(notifyRuntime)
        activeLiveId = liveId
        activeSession =
            try {
                SubscriptionBinder.bindGateway(
                    sessionKey,
                    SubscriptionSpecs.liveEventSpec(),
                    EventArgs(listOf(liveId)),
                )
            } catch (e: Exception) {
                activeLiveId = null
                null
            }
    }

    private fun reportPlayback(
        mediaId: String,
        seq: Long,
        position: Long,
        durationMs: Long,
        overridePosition: Long,
    ) {
        val registration = registry.lookup(mediaId, seq) ?: return
        // Progress is always reported; it is only marked for persistence when a position was seen
        // or overridePosition is positive, e.g. false for override 0 and no position event.
        val shouldPersist = registration.hasExplicitPosition || overridePosition > 0L
        SubscriptionRepository.reportProgress(
            mediaId,
            position,
            durationMs,
            registration.identity,
            shouldPersist,
        )
    }

    @Volatile
    private var activeSession: SubscriptionHandle? = null

    @Volatile
    private var activeLiveId: String? = null

    /**
     * Status values accepted from PlaybackStatusEvent after normalization; all others are dropped.
     */
    private val VALID_ACTIONS = setOf("START", "STOP", "PAUSE", "UNPAUSE")
    private val started = AtomicBoolean(false)
    /**
     * SupervisorJob keeps one failing collector from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * The same global owner key is used for every bind.
     */
    private val sessionKey = SubscriptionOwner.ofGlobal("qblive-playback-session")
}
