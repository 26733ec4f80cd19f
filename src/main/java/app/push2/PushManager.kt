/*
 * Process-wide entry point that builds a PushRegistrationManager on initialize and forwards
 * account, logout and reconcile requests to it on a background scope. Each request increments a
 * shared sequence under lock and passes the new value along, so later requests carry larger
 * numbers. userId and sequence are guarded by lock, while engine, environment provider, listener
 * and logger are volatile references read without it. Before initialize, updateUserId and
 * unregisterUser record state but launch nothing, and reconcile logs a drop reason.
 */
package app.push2

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import push.PushConfigRepository
import push.PushSwitchStore

object PushManager {
    private val featureFlags: PushStore = PushSwitchStore
    /**
     * SupervisorJob stops one failed launched task from cancelling the scope, so later requests
     * still run; the Default dispatcher keeps engine calls off the caller's thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val lock = Any()

    private var userId: String? = null
    /**
     * Incremented by every account change, logout and accepted reconcile; from 0, the first
     * request gets 1.
     */
    private var sequence: Long = 0L

    @Volatile
    private var syncEngine: PushRegistrationManager? = null

    @Volatile
    private var environmentProvider: (() -> PushEnvironment?)? = null

    @Volatile
    private var openedListener: ((PushNotificationOpened) -> Unit)? = null

    @Volatile
    private var logger: PushLogger = PushLogger.NoOpLogger

    fun initialize(
        application: Application,
        config: PushConfig,
        environmentProvider: () -> PushEnvironment?,
        logger: PushLogger,
    ) {
        this.logger = logger
        this.environmentProvider = environmentProvider
        // Re-initializing clears the stored user and restarts numbering, so the next request gets
        // 1 again.
        synchronized(lock) {
            userId = null
            sequence = 0L
        }
        syncEngine = PushRegistrationManager(
            gateway = PushService(application, config),
            store = featureFlags,
            backendGateway = PushConfigRepository(),
            logger = logger,
            retryPolicy = RetryPolicy(),
            scope = scope,
        )
    }

    fun isEnabled(): Boolean = featureFlags.isPushEnabled()

    fun setEnabled(enabled: Boolean) {
        featureFlags.setPushEnabled(enabled)
    }

    fun setOpenedListener(listener: ((PushNotificationOpened) -> Unit)?) {
        openedListener = listener
    }

    fun updateUserId(userId: String?) {
        // Blank input counts as no user; for example "  " becomes null.
        val normalizedUserId = userId?.takeIf { it.isNotBlank() }
        val previousUserId: String?
        val changeSequence: Long
        synchronized(lock) {
            previousUserId = this.userId
            this.userId = normalizedUserId
            sequence += 1
            changeSequence = sequence
        }
        syncEngine?.let { engine ->
            val environment = environmentProvider?.invoke() ?: return@let
            scope.launch {
                engine.onAccountChanged(
                    previousUserId = previousUserId,
                    currentUserId = normalizedUserId,
                    settings = environment,
                    sessionSeq = changeSequence,
                )
            }
        }
    }

    fun unregisterUser(userId: String?) {
        val changeSequence = synchronized(lock) {
            this.userId = null
            sequence += 1
            sequence
        }
        // onLogout receives the caller's userId, while the stored user is cleared regardless of
        // it.
        val engine = syncEngine ?: return
        scope.launch {
            engine.onLogout(userId, changeSequence)
        }
    }

    fun reconcile(trigger: AppEvent) {
        val engine = syncEngine
        if (engine == null) {
            logger.logError(
                EventFormatter.formatEvent(
                    "reconcile_dropped",
                    "trigger" to trigger.triggerName(),
                    "reason" to "not_installed",
                ),
            )
            return
        }
        val environment = environmentProvider?.invoke()
        if (environment == null) {
            logger.logError(
                EventFormatter.formatEvent(
                    "reconcile_dropped",
                    "trigger" to trigger.triggerName(),
                    "reason" to "missing_environment",
                ),
            )
            return
        }
        val currentUserId: String?
        val changeSequence: Long
        // The sequence is bumped only after both guards pass, so dropped reconciles use up no
        // number.
        synchronized(lock) {
            currentUserId = userId
            sequence += 1
            changeSequence = sequence
        }
        logger.logInfo(
            EventFormatter.formatEvent(
                "reconcile_requested",
                "trigger" to trigger.triggerName(),
                "sequence" to changeSequence,
                "privacy_agreed" to environment.privacyAgreed,
                "system_notification_enabled" to environment.systemNotificationEnabled,
                "business_push_enabled" to environment.businessPushEnabled,
                "user_present" to (currentUserId != null),
            ),
        )
        scope.launch {
            engine.reconcile(environment, currentUserId, trigger, changeSequence)
        }
    }

    fun onNotificationOpened(event: PushNotificationOpened) {
        // Logs only whether title and summary are non-blank and the length of the extras, never
        // their content.
        logger.logInfo(
            EventFormatter.formatEvent(
                "notification_opened",
                "title_present" to event.title.isNotBlank(),
                "summary_present" to event.summary.isNotBlank(),
                "extra_length" to event.extraParams.length,
            ),
        )
        // The listener runs on the caller's thread after logging; when it is null, opens are only
        // logged.
        openedListener?.invoke(event)
    }
}
