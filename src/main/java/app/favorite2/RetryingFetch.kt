/*
 * Both functions load a list and, if it comes back empty, may run a setup step and load once more.
 * They wrap the result in FavoriteGroupLoadResult, with defaultGroupCreated true only after a
 * retry. flagCallback reports true while the retry runs and false when it ends. Cancellation is
 * rethrown; other exceptions go to errorHandler and yield null.
 */
package app.favorite2

import com.melretra.qeubee.network.response.BaseResp
import java.util.concurrent.CancellationException

/**
 * Returns null when the first list is null or empty and secondSource returns false; the retried
 * list itself may still be null or empty.
 */
suspend fun <T> fetchListRetrying(
    firstSource: suspend () -> List<T>?,
    secondSource: suspend () -> Boolean,
    errorHandler: suspend (Exception) -> Unit,
    thirdSource: suspend () -> Unit = {},
    flagCallback: (Boolean) -> Unit = { _: Boolean -> }
): FavoriteGroupLoadResult<T>? {
    try {
        val groups = firstSource()
        if (!groups.isNullOrEmpty()) {
            return FavoriteGroupLoadResult(groups, false)
        }
        flagCallback(true)
        try {
            // Empty result: run the third source and fetch once more if the second source allows it
            if (secondSource()) {
                thirdSource()
                return FavoriteGroupLoadResult(firstSource(), defaultGroupCreated = true)
            }
        } finally {
            // The finally block clears the flag even when the retry throws or returns early.
            flagCallback(false)
        }
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation is not swallowed by the generic handler below.
        throw e
    } catch (e: Exception) {
        errorHandler(e)
    }
    return null
}

suspend fun <T> fetchResponseRetrying(
    firstSource: suspend () -> BaseResp<out List<T>?>,
    secondSource: suspend () -> Boolean,
    errorHandler: suspend () -> Unit,
    thirdSource: suspend () -> Unit = {},
    flagCallback: (Boolean) -> Unit = { _: Boolean -> }
): FavoriteGroupLoadResult<T>? {
    try {
        val resp = firstSource()
        // A failed response calls errorHandler and stops with no retry; only a successful response
        // with empty content reaches the retry path.
        if (!resp.success) {
            errorHandler()
            return null
        }
        val groups = resp.content
        if (!groups.isNullOrEmpty()) {
            return FavoriteGroupLoadResult(groups, false)
        }
        flagCallback(true)
        try {
            // Empty result: run the third source and fetch once more if the second source allows it
            if (secondSource()) {
                thirdSource()
                val retried = firstSource()
                if (retried.success) {
                    return FavoriteGroupLoadResult(retried.content, defaultGroupCreated = true)
                }
                // Reached only when the retried response reports failure.
                errorHandler()
            }
        } finally {
            flagCallback(false)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        errorHandler()
    }
    return null
}
