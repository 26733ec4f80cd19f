/*
 * Registration outcome holding a device id and an optional response string.
 */
package app.push2

data class PushRegistrationResult(
    val deviceId: String,
    val response: String?,
)
