package app.push2

/**
 * Registration lifecycle states; Failed records the error, the retry count so far and the earliest
 * retry time.
 */
sealed class PushRegistrationState {
    object Idle : PushRegistrationState()
    data class Registered(val deviceId: String) : PushRegistrationState()
    object Registering : PushRegistrationState()
    data class Failed(
        val error: PushError,
        val retryCount: Int,
        val nextRetryAtMillis: Long,
    ) : PushRegistrationState()
}
