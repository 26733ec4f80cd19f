/*
 * Closed set of registration failure kinds, some carrying SDK codes or messages.
 */
package app.push2

sealed class PushError {
    object SdkTimeout : PushError()
    data class SdkError(val code: String?, val message: String?) : PushError()
    object EmptyDeviceId : PushError()
    data class Unexpected(val message: String?) : PushError()
}
