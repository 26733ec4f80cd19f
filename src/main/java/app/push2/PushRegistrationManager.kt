/*
 * Coordinates push SDK registration, account binding and a backend push-switch update, driven by
 * the suspend entry points reconcile, onAccountChanged and onLogout. Each entry point takes
 * sessionMutex, drops calls whose session sequence is older than the last applied one, and then
 * runs the flow in order: unbind a stale account, register or join the registration already
 * running, bind the user, and send the notification flag with the device id to the backend.
 * Callback-style SDK calls become suspend results with a timeout, and registration progress is
 * published through state. Backend updates are deduplicated by key: callers with an identical key
 * share one running request, and a key that already succeeded is not sent again.
 */
package app.push2

import app.network.BackendHttpException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.milliseconds

/**
 * Registration and backend-sync jobs run in scope rather than in the caller, so they keep running
 * if the caller is cancelled. With the default SupervisorJob, one failed child does not cancel the
 * others.
 */
class PushRegistrationManager(
    private val gateway: PushGateway,
    private val store: PushStore,
    private val backendGateway: BackendGateway,
    private val logger: PushLogger = PushLogger.NoOpLogger,
    private val retryPolicy: RetryPolicy = RetryPolicy(),
    private val clock: Clock = Clock.Default,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
) {

    /**
     * Turns a PushCallback-based SDK call into a suspended Boolean. onSuccess resumes with true,
     * and onFailed or a synchronous throw from block resumes with false. The settled flag lets
     * only the first signal resume the continuation, so a callback that fires twice, or fires
     * after block threw, is ignored. The isActive check skips resuming once the waiter has been
     * cancelled, for example by the timeout in awaitSdkCallback.
     */
    private suspend fun awaitBoolResult(
        block: (PushCallback) -> Unit
    ): Boolean = suspendCancellableCoroutine { cont ->
        val settled = AtomicBoolean(false)
        fun resumeOnce(value: Boolean) {
            if (settled.compareAndSet(false, true) && cont.isActive) {
                cont.resume(value)
            }
        }

        try {
            block(object : PushCallback {
                override fun onSuccess(response: String?) {
                    resumeOnce(true)
                }

                override fun onFailed(errorCode: String?, errorDesc: String?) {
                    resumeOnce(false)
                }
            })
        } catch (throwable: Throwable) {
            resumeOnce(false)
        }
    }

    /**
     * Applies the same once-only bridging to register. A success carries the SDK's
     * PushRegistrationResult, onFailed becomes SdkError with the raw code and description, and a
     * throw becomes Unexpected with the exception message.
     */
    private suspend fun PushGateway.awaitRegistration(): DeviceIdResult =
        suspendCancellableCoroutine { cont ->
            val settled = AtomicBoolean(false)
            fun resumeOnce(outcome: DeviceIdResult) {
                if (settled.compareAndSet(false, true) && cont.isActive) {
                    cont.resume(outcome)
                }
            }

            try {
                register(object : InitCallback {
                    override fun onSuccess(result: PushRegistrationResult) {
                        resumeOnce(DeviceIdResult.Success(result))
                    }

                    override fun onFailed(errorCode: String?, errorDesc: String?) {
                        resumeOnce(DeviceIdResult.Failed(PushError.SdkError(errorCode, errorDesc)))
                    }
                })
            } catch (throwable: Throwable) {
                resumeOnce(DeviceIdResult.Failed(PushError.Unexpected(throwable.message)))
            }
        }

    /**
     * Guards _state transitions and registrationDeferred. The job's own applyRegistrationResult
     * also takes this mutex.
     */
    private val registrationMutex = Mutex()
    /**
     * Guards SDK bind and unbind calls and boundAccountId. Kotlin's Mutex is not reentrant, so
     * code already holding it must call unbindAccountLocked.
     */
    private val bindMutex = Mutex()
    /**
     * Guards inFlightBackendSync and lastSyncedBackendKey. It is never held across the network
     * call itself.
     */
    private val syncMutex = Mutex()
    /**
     * Serialises the three public entry points and protects lastAppliedSessionSeq.
     */
    private val sessionMutex = Mutex()
    private val _state = MutableStateFlow<PushRegistrationState>(PushRegistrationState.Idle)
    val state: StateFlow<PushRegistrationState> = _state.asStateFlow()

    /**
     * Non-null only while a registration job is running. It is set in startRegistration and
     * cleared by the job itself in applyRegistrationResult.
     */
    private var registrationDeferred: Deferred<RegistrationResult>? = null
    /**
     * Key and job of the backend update currently running. A caller with an equal key awaits this
     * job instead of issuing a second request.
     */
    private var inFlightBackendSync: Pair<BackendSyncKey, Deferred<SyncResult>>? = null
    /**
     * Key of the last backend update that succeeded. It is replaced by any later successful key.
     * Example: after (u1, false, "") succeeds, a call with (u1, true, d1) is sent again.
     */
    private var lastSyncedBackendKey: BackendSyncKey? = null

    /**
     * User id the SDK last confirmed as bound. It is set only after a successful bind and cleared
     * only after a successful unbind.
     */
    private var boundAccountId: String? = null
    /**
     * Number of consecutive failed registrations. It is reset to 0 on success and copied into
     * PushRegistrationState.Failed.retryCount.
     */
    private var registrationRetryCount = 0
    /**
     * Highest session sequence accepted so far, read and advanced only under sessionMutex.
     */
    private var lastAppliedSessionSeq = 0L

    /**
     * A stale session returns the current state with every flag false. Otherwise the full
     * reconcile runs while sessionMutex is still held.
     */
    suspend fun reconcile(
        settings: PushEnvironment,
        userId: String?,
        trigger: AppEvent,
        sessionSeq: Long?
    ): PushReconcileResult = sessionMutex.withLock {
        if (isStaleSession(sessionSeq)) {
            PushReconcileResult(_state.value)
        } else {
            reconcileLocked(settings, userId, trigger)
        }
    }

    suspend fun onAccountChanged(
        previousUserId: String?,
        currentUserId: String?,
        settings: PushEnvironment,
        sessionSeq: Long?
    ) {
        // Blank ids are treated as null. If an account that differs from the new one is present,
        // it is unbound first, and a failed unbind abandons the call so a new user is never bound
        // over the old one. Example: previous u1 and current blank leads to an unbind and no
        // reconcile. Previous u1 and current u2 leads to an unbind followed by a reconcile for u2
        // with LoginChanged.
        sessionMutex.withLock {
            if (isStaleSession(sessionSeq)) {
                return@withLock
            }
            val previous = if (previousUserId.isNullOrBlank()) null else previousUserId
            val current = if (currentUserId.isNullOrBlank()) null else currentUserId
            if (previous != null && previous != current) {
                if (!unbindAccount("account_changed")) {
                    return@withLock
                }
            }
            if (current != null) {
                reconcileLocked(settings, current, AppEvent.LoginChanged)
            }
        }
    }

    /**
     * Unbinds when either the passed user or a tracked bound account exists. The unbind result is
     * not reported. With a blank userId and nothing bound, no SDK call is made.
     */
    suspend fun onLogout(userId: String?, sessionSeq: Long?) {
        sessionMutex.withLock {
            if (!isStaleSession(sessionSeq)) {
                val activeUserId = if (userId.isNullOrBlank()) null else userId
                if (activeUserId != null || boundAccountId != null) {
                    unbindAccount("logout")
                }
            }
        }
    }

    /**
     * The flags default to false, so early exits report only the registration state.
     */
    data class PushReconcileResult(
        val registrationState: PushRegistrationState,
        val registrationSucceeded: Boolean = false,
        val accountBound: Boolean = false,
        val backendSynced: Boolean = false
    )

    /**
     * Identity of one backend update. Two calls with equal fields are treated as the same request.
     */
    private data class BackendSyncKey(
        val userId: String,
        val canNotification: Boolean,
        val deviceId: String
    )

    /**
     * Raw SDK outcome, before the device id is trimmed and stored.
     */
    private sealed class DeviceIdResult {
        data class Success(val result: PushRegistrationResult) : DeviceIdResult()
        data class Failed(val error: PushError) : DeviceIdResult()
    }

    /**
     * RetrySuppressed carries the Failed state that prevented a new attempt, so no SDK call was
     * made.
     */
    private sealed class RegistrationResult {
        data class Success(val deviceId: String) : RegistrationResult()
        data class Failure(val error: PushError) : RegistrationResult()
        data class RetrySuppressed(val state: PushRegistrationState.Failed) : RegistrationResult()
    }

    /**
     * Completed means the answer is known without waiting. InFlight hands back the job, which
     * awaitRegistration waits on and currentRegistrationResult does not.
     */
    private sealed class RegistrationOutcome {
        data class Completed(val outcome: RegistrationResult) : RegistrationOutcome()
        data class InFlight(val deferred: Deferred<RegistrationResult>) : RegistrationOutcome()
    }

    private sealed class SyncResult {
        object Succeeded : SyncResult()
        data class Failed(val failure: BackendSyncFailure) : SyncResult()
    }

    /**
     * Fields copied into the backend_sync_result failure log.
     */
    private data class BackendSyncFailure(
        val reason: String,
        val responseStatus: Int? = null,
        val responseCodePresent: Boolean = false
    )

    // Session updates carrying an older sequence than the last applied one are ignored.
    private fun isStaleSession(sessionSeq: Long?): Boolean {
        /**
         * A null sequence is never stale and does not move the recorded sequence.
         */
        if (sessionSeq == null) {
            return false
        }
        /**
         * An equal sequence is accepted. Example: with 5 recorded, 4 is stale, 5 is accepted, and
         * 7 is accepted and recorded.
         */
        if (sessionSeq < lastAppliedSessionSeq) {
            return true
        }
        lastAppliedSessionSeq = sessionSeq
        return false
    }

    /**
     * Runs with sessionMutex held. It returns early with partial flags at each step that cannot
     * proceed, so later steps only run after earlier ones succeed.
     */
    private suspend fun reconcileLocked(
        settings: PushEnvironment,
        userId: String?,
        trigger: AppEvent
    ): PushReconcileResult {
        val activeUserId = if (userId.isNullOrBlank()) null else userId
        val currentBound = boundAccountId
        // A bound account that no longer matches the user, including after a logout to null, must
        // be unbound before anything else. If the unbind fails, nothing further is attempted.
        if (currentBound != null && currentBound != activeUserId) {
            if (!unbindAccount("account_reconcile")) {
                return PushReconcileResult(_state.value)
            }
        }
        // With push disabled, only the unbind above can happen. No registration or backend update
        // is made.
        if (!settings.isPushEnabled) {
            return PushReconcileResult(_state.value)
        }
        // A logged-out app still registers the device but binds and syncs nothing. A logged-in
        // user with notification permission goes through register, then bind, then sync.
        if (activeUserId == null || settings.canNotification) {
            val registration = awaitRegistration(trigger)
            if (activeUserId == null) {
                return PushReconcileResult(
                    _state.value,
                    registrationSucceeded = registration is RegistrationResult.Success
                )
            }
            // The Registered state is preferred because another caller's registration may already
            // have produced the id. Otherwise the id comes from this call's result, and
            // RetrySuppressed or Failure yields null.
            val deviceId = when (val current = _state.value) {
                is PushRegistrationState.Registered -> current.deviceId
                else -> (registration as? RegistrationResult.Success)?.deviceId
            }
            // Binding is skipped when there is no device id, because the backend update needs one.
            if (deviceId == null || deviceId.isBlank()) {
                logger.logError(
                    EventFormatter.formatEvent(
                        "backend_sync_blocked",
                        "trigger" to trigger.triggerName(),
                        "reason" to "empty_device_id",
                        "notification_enabled" to true,
                        "device_id_present" to false
                    )
                )
                return PushReconcileResult(_state.value, registrationSucceeded = false)
            }
            val accountBound = bindAccount(activeUserId, trigger)
            if (!accountBound) {
                // A device id exists, so registration is reported as succeeded even though the
                // bind failed and no sync was attempted.
                return PushReconcileResult(_state.value, true, false, false)
            }
            val backendSynced = syncBackend(activeUserId, true, deviceId, trigger)
            return PushReconcileResult(_state.value, true, accountBound, backendSynced)
        }
        // Without notification permission only the disabled flag is synced; an in-flight registration is not awaited.
        val registration = currentRegistrationResult(trigger)
        // The disabled flag is sent with an empty device id. The blank-id guard in syncBackend
        // only applies when notifications are enabled, and repeat disabled syncs for the same user
        // share one key and are skipped after success.
        val backendSynced = syncBackend(activeUserId, false, "", trigger)
        return PushReconcileResult(
            _state.value,
            registrationSucceeded = registration is RegistrationResult.Success,
            backendSynced = backendSynced
        )
    }

    /**
     * A timeout makes withTimeoutOrNull return null, which becomes false. A late SDK callback
     * after that finds the continuation inactive and is dropped.
     */
    private suspend fun awaitSdkCallback(call: (PushCallback) -> Unit): Boolean {
        return withTimeoutOrNull(retryPolicy.sdkCallbackTimeoutMillis.milliseconds) { awaitBoolResult(call) } ?: false
    }

    private suspend fun bindWithSdk(pushGateway: PushGateway, userId: String): Boolean =
        awaitSdkCallback { callback -> pushGateway.bindAccount(userId, callback) }

    private suspend fun unbindWithSdk(pushGateway: PushGateway): Boolean =
        awaitSdkCallback { callback -> pushGateway.unbindAccount(callback) }

    /**
     * If the SDK does not call back within sdkCallbackTimeoutMillis, the result is SdkTimeout.
     */
    private suspend fun requestDeviceId(pushGateway: PushGateway): DeviceIdResult {
        val result = withTimeoutOrNull(retryPolicy.sdkCallbackTimeoutMillis.milliseconds) {
            pushGateway.awaitRegistration()
        }
        return result ?: DeviceIdResult.Failed(PushError.SdkTimeout)
    }

    private suspend fun registerWithSdk(): RegistrationResult {
        // Any throw from the request becomes Unexpected, so the registration job always returns a
        // RegistrationResult.
        val sdkResult = try {
            requestDeviceId(gateway)
        } catch (t: Throwable) {
            DeviceIdResult.Failed(PushError.Unexpected(t.message))
        }

        return when (sdkResult) {
            is DeviceIdResult.Success -> {
                // The SDK id is trimmed first. Example: " abc " becomes abc, while an all-space id
                // becomes EmptyDeviceId.
                val deviceId = sdkResult.result.deviceId.trim()
                if (deviceId.isEmpty()) {
                    RegistrationResult.Failure(PushError.EmptyDeviceId)
                } else {
                    try {
                        // The id is stored before Success is returned, and a failed save turns the
                        // attempt into a Failure. A Registered state therefore only follows a
                        // successful save.
                        store.saveDeviceId(deviceId)
                        RegistrationResult.Success(deviceId)
                    } catch (t: Throwable) {
                        RegistrationResult.Failure(PushError.Unexpected(t.message))
                    }
                }
            }
            is DeviceIdResult.Failed -> RegistrationResult.Failure(sdkResult.error)
        }
    }

    private suspend fun startRegistration(trigger: AppEvent): RegistrationOutcome {
        // The time is read before waiting for the lock, so the retry check uses the moment of the
        // call.
        val now = clock.now()
        return registrationMutex.withLock {
            when (val current = _state.value) {
                is PushRegistrationState.Registered ->
                    return@withLock RegistrationOutcome.Completed(RegistrationResult.Success(current.deviceId))
                is PushRegistrationState.Failed -> {
                    // When retryPolicy.shouldRetry rejects the current retry count and next-retry
                    // time, no attempt is made and the Failed state is returned as
                    // RetrySuppressed.
                    if (!retryPolicy.shouldRetry(current.retryCount, current.nextRetryAtMillis, now)) {
                        logger.logError(
                            EventFormatter.formatEvent(
                                "sdk_registration_skipped",
                                "trigger" to trigger.triggerName(),
                                "reason" to "retry_suppressed",
                                "retry_count" to current.retryCount
                            )
                        )
                        return@withLock RegistrationOutcome.Completed(RegistrationResult.RetrySuppressed(current))
                    }
                }
                // Idle and Registering fall through. Registering normally has a live job, which is
                // joined below.
                PushRegistrationState.Idle, PushRegistrationState.Registering -> Unit
            }

            val inFlight = registrationDeferred
            if (inFlight != null) {
                RegistrationOutcome.InFlight(inFlight)
            } else {
                // The job is created lazily and started only after it is stored and Registering is
                // published, all under registrationMutex. The job's applyRegistrationResult needs
                // the same mutex, so it cannot clear registrationDeferred before it has been
                // assigned.
                val deferred = scope.async(start = CoroutineStart.LAZY) {
                    val result = registerWithSdk()
                    applyRegistrationResult(result, trigger)
                    result
                }
                registrationDeferred = deferred
                _state.value = PushRegistrationState.Registering
                deferred.start()
                RegistrationOutcome.InFlight(deferred)
            }
        }
    }

    /**
     * Waits for a running registration, whether this call started it or another caller did.
     */
    private suspend fun awaitRegistration(trigger: AppEvent): RegistrationResult =
        when (val outcome = startRegistration(trigger)) {
            is RegistrationOutcome.Completed -> outcome.outcome
            is RegistrationOutcome.InFlight -> outcome.deferred.await()
        }

    // Starts a registration when needed, but returns null instead of waiting for one in flight.
    private suspend fun currentRegistrationResult(trigger: AppEvent): RegistrationResult? =
        when (val outcome = startRegistration(trigger)) {
            is RegistrationOutcome.Completed -> outcome.outcome
            is RegistrationOutcome.InFlight -> null
        }

    /**
     * Runs as the last step of the registration job. Clearing registrationDeferred lets the next
     * startRegistration launch a fresh attempt. Success resets the retry count and publishes
     * Registered. Failure increments the count and publishes Failed with a next-retry time
     * computed from the current clock. Example: after two failures, a third publishes retryCount
     * 3.
     */
    private suspend fun applyRegistrationResult(
        result: RegistrationResult,
        trigger: AppEvent
    ) {
        registrationMutex.withLock {
            registrationDeferred = null
            _state.value = when (result) {
                is RegistrationResult.Success -> {
                    registrationRetryCount = 0
                    logger.logInfo(
                        EventFormatter.formatEvent(
                            "sdk_registration_result",
                            "trigger" to trigger.triggerName(),
                            "result" to "success",
                            "device_id_present" to true
                        )
                    )
                    PushRegistrationState.Registered(result.deviceId)
                }
                is RegistrationResult.Failure -> {
                    val retryCount = registrationRetryCount + 1
                    registrationRetryCount = retryCount
                    logger.logError(
                        EventFormatter.formatEvent(
                            "sdk_registration_result",
                            "trigger" to trigger.triggerName(),
                            "result" to "failed",
                            "reason" to result.error.errorTag(),
                            "sdk_error_code_present" to result.error.isReportableSdkError(),
                            "retry_count" to retryCount
                        )
                    )
                    PushRegistrationState.Failed(
                        error = result.error,
                        retryCount = retryCount,
                        nextRetryAtMillis = retryPolicy.nextRetryAt(clock.now())
                    )
                }
                is RegistrationResult.RetrySuppressed -> result.state
            }
        }
    }

    /**
     * Returns true without an SDK call when the same user is already bound. A different bound user
     * is unbound through the Locked variant, because bindMutex is already held, and a failed
     * unbind returns false while leaving boundAccountId unchanged.
     */
    private suspend fun bindAccount(userId: String, trigger: AppEvent): Boolean = bindMutex.withLock {
        if (boundAccountId == userId) {
            return@withLock true
        }
        if (boundAccountId != null && !unbindAccountLocked("account_switch")) {
            return@withLock false
        }
        // A throw from the SDK call counts as a failed bind.
        val bound = try {
            bindWithSdk(gateway, userId)
        } catch (t: Throwable) {
            false
        }
        if (bound) {
            boundAccountId = userId
            logger.logInfo(
                EventFormatter.formatEvent(
                    "account_bind_result",
                    "trigger" to trigger.triggerName(),
                    "result" to "success"
                )
            )
        } else {
            logger.logError(
                EventFormatter.formatEvent(
                    "account_bind_result",
                    "trigger" to trigger.triggerName(),
                    "result" to "failed"
                )
            )
        }
        bound
    }

    /**
     * Takes bindMutex for callers that do not already hold it.
     */
    private suspend fun unbindAccount(reason: String): Boolean = bindMutex.withLock {
        unbindAccountLocked(reason)
    }

    /**
     * The caller must hold bindMutex. The SDK unbind is called whether or not boundAccountId is
     * set, and the field is cleared only when the SDK reports success.
     */
    private suspend fun unbindAccountLocked(reason: String): Boolean {
        val unbound = try {
            unbindWithSdk(gateway)
        } catch (t: Throwable) {
            false
        }
        if (unbound) {
            boundAccountId = null
            logger.logInfo(
                EventFormatter.formatEvent(
                    "account_unbind_result",
                    "reason" to reason,
                    "result" to "success"
                )
            )
        } else {
            logger.logError(
                EventFormatter.formatEvent(
                    "account_unbind_result",
                    "reason" to reason,
                    "result" to "failed"
                )
            )
        }
        return unbound
    }

    /**
     * Returns whether the backend holds this user, flag and device id. Example: two concurrent
     * calls with (u1, true, d1) produce one updatePushSwitch call, and both get its result. A
     * later call with the same key returns true at once, while (u1, false, "") starts a new
     * request.
     */
    private suspend fun syncBackend(
        userId: String,
        canNotification: Boolean,
        deviceId: String,
        trigger: AppEvent
    ): Boolean {
        // An enabled flag without a device id is not sent at all.
        if (canNotification && deviceId.isBlank()) {
            return false
        }
        val key = BackendSyncKey(userId, canNotification, deviceId)
        var pending: Deferred<SyncResult>? = null
        var alreadySynced: Boolean? = null
        var startedHere = false
        // Under the lock, each call takes exactly one of three paths: already synced, join the
        // running request, or start a new one.
        syncMutex.withLock {
            if (lastSyncedBackendKey == key) {
                alreadySynced = true
            } else {
                val inFlight = inFlightBackendSync
                if (inFlight != null && inFlight.first == key) {
                    pending = inFlight.second
                } else {
                    logger.logInfo(
                        EventFormatter.formatEvent(
                            "backend_sync_started",
                            "trigger" to trigger.triggerName(),
                            "notification_enabled" to canNotification,
                            "device_id_present" to deviceId.isNotBlank()
                        )
                    )
                    // The request runs in scope, so it completes even if this caller is cancelled.
                    // Its exceptions are captured as Failed, so await returns a SyncResult.
                    val job = scope.async {
                        try {
                            backendGateway.updatePushSwitch(canNotification, deviceId)
                            SyncResult.Succeeded
                        } catch (t: Throwable) {
                            SyncResult.Failed(classifyThrowable(t))
                        }
                    }
                    inFlightBackendSync = key to job
                    pending = job
                    startedHere = true
                }
            }
        }
        val synced = alreadySynced
        if (synced != null) {
            return synced
        }
        // This point is reached only on the join or start paths, and both set pending.
        val job = checkNotNull(pending)
        val result = job.await()
        // The identity check ensures only the job still registered as in flight clears the slot.
        // Joined callers arriving after the first therefore change nothing, and the key is
        // recorded only on success so failures are retried on the next call.
        syncMutex.withLock {
            if (inFlightBackendSync?.second === job) {
                inFlightBackendSync = null
                if (result is SyncResult.Succeeded) {
                    lastSyncedBackendKey = key
                }
            }
        }
        return when (result) {
            SyncResult.Succeeded -> {
                // Only the caller that started the request logs its result, so a shared request
                // produces one log line.
                if (startedHere) {
                    logger.logInfo(
                        EventFormatter.formatEvent(
                            "backend_sync_result",
                            "trigger" to trigger.triggerName(),
                            "result" to "success",
                            "notification_enabled" to canNotification,
                            "device_id_present" to deviceId.isNotBlank()
                        )
                    )
                }
                true
            }
            is SyncResult.Failed -> {
                if (startedHere) {
                    logger.logError(
                        EventFormatter.formatEvent(
                            "backend_sync_result",
                            "trigger" to trigger.triggerName(),
                            "result" to "failed",
                            "reason" to result.failure.reason,
                            "response_status" to (result.failure.responseStatus ?: "none"),
                            "response_code_present" to result.failure.responseCodePresent,
                            "notification_enabled" to canNotification,
                            "device_id_present" to deviceId.isNotBlank()
                        )
                    )
                }
                false
            }
        }
    }

    /**
     * Maps a sync exception to its log fields. HTTP 401 gives unauthorized, and any other HTTP
     * status gives rejected_response with that status, so 500 gives rejected_response with status
     * 500. IOException gives network_exception, and anything else gives unexpected_exception.
     */
    private fun classifyThrowable(throwable: Throwable): BackendSyncFailure = when (throwable) {
        is BackendHttpException -> BackendSyncFailure(
            reason = if (throwable.statusCode == 401) "unauthorized" else "rejected_response",
            responseStatus = throwable.statusCode,
            responseCodePresent = throwable.hasBusinessCode
        )
        is IOException -> BackendSyncFailure("network_exception")
        else -> BackendSyncFailure("unexpected_exception")
    }
}
