/*
 * Fills in user-facing messages by copying a BaseResp with a string resource from ResourceUtils.
 * In withMessageFallback, client error codes (as ErrorMessages.isClientError judges them) get one
 * message and empty messages get another. All other responses pass through unchanged.
 * withHttpErrorMessage adds text chosen by HTTP status.
 */
package app.network3

import app.keyboard.ResourceUtils
import app.network.ErrorMessages
import app.resources.StringIds
import com.melretra.qeubee.network.response.BaseResp

/**
 * BaseResp 的响应语义辅助工具。
 */
internal fun BaseResp<*>.isRetryable(): Boolean = isNetworkFailure

internal fun <T> BaseResp<T>.withDefaultMessage(): BaseResp<T> = withGenericErrorMessage()

internal fun <T> BaseResp<T>.withServerMessage(): BaseResp<T> = withEmptyMessageFallback()

private val BaseResp<*>.isNetworkFailure: Boolean
	get() = !success && ErrorMessages.isClientError(code)

/**
 * clientErrorMessageId defaults to fallbackMessageId. That is why withDefaultMessage shows the
 * same generic text for client errors and for empty messages.
 */
internal fun <T> BaseResp<T>.withMessageFallback(
	fallbackMessageId: Int,
	clientErrorMessageId: Int = fallbackMessageId
): BaseResp<T> = when {
	ErrorMessages.isClientError(code) -> copy(message = ResourceUtils.getStringFromApp(clientErrorMessageId))
	message.isEmpty() -> copy(message = ResourceUtils.getStringFromApp(fallbackMessageId))
	else -> this
}

internal fun <T> BaseResp<T>.withHttpErrorMessage(): BaseResp<T> = when {
	// An HTTP_ERROR code with status 403 or 500 skips the network text so the status branches
	// below can name the failure. Any other client error stops here, whatever its status.
	ErrorMessages.isClientError(code) && !(code == "HTTP_ERROR" &&
		status in setOf(403, 500)) ->
		copy(message = ResourceUtils.getStringFromApp(StringIds.NETWORK_ERROR))

	status == 403 -> copy(message = ResourceUtils.getStringFromApp(StringIds.FORBIDDEN))
	status == 500 -> copy(
		message = ResourceUtils.getStringFromApp(StringIds.INTERNAL_SERVER_ERROR)
	)

	message.isEmpty() -> copy(message = ResourceUtils.getStringFromApp(StringIds.UNKNOWN_ERROR))
	else -> this
}

private fun <T> BaseResp<T>.withGenericErrorMessage(): BaseResp<T> =
	withMessageFallback(StringIds.GENERIC_ERROR)

private fun <T> BaseResp<T>.withEmptyMessageFallback(): BaseResp<T> = withMessageFallback(
	fallbackMessageId = StringIds.SERVER_ERROR,
	clientErrorMessageId = StringIds.NETWORK_ERROR
)
