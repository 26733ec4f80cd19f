package app.push2

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 推送注册的协调类：与 SDK 交互。
 */
class PushRegistrationManager() {

    /**
     * Turns a callback into a Boolean. Only the first success, failure or thrown exception counts.
     */
    private suspend fun awaitBoolResult(
        block: (PushCallback) -> Unit
    ): Boolean = suspendCancellableCoroutine { cont ->
        val settled = AtomicBoolean(false)
        fun resumeOnce(value: Boolean) {
            // Later callbacks are ignored, and so is any callback after cancellation, so the
            // coroutine is never resumed twice.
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
            // A throw from block is reported as a plain false.
            resumeOnce(false)
        }
    }

    private suspend fun PushGateway.awaitRegistration(): RegistrationOutcome =
        suspendCancellableCoroutine { cont ->
            val settled = AtomicBoolean(false)
            fun resumeOnce(outcome: RegistrationOutcome) {
                if (settled.compareAndSet(false, true) && cont.isActive) {
                    cont.resume(outcome)
                }
            }

            try {
                register(object : InitCallback {
                    override fun onSuccess(result: PushRegistrationResult) {
                        resumeOnce(RegistrationOutcome.RegistrationSucceeded(result))
                    }

                    override fun onFailed(errorCode: String?, errorDesc: String?) {
                        resumeOnce(RegistrationOutcome.RegistrationFailed(PushError.SdkError(errorCode, errorDesc)))
                    }
                })
            } catch (throwable: Throwable) {
                // A thrown exception maps to Unexpected, while an SDK failure maps to SdkError.
                resumeOnce(RegistrationOutcome.RegistrationFailed(PushError.Unexpected(throwable.message)))
            }
        }
}
