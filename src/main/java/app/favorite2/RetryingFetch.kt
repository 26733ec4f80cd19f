package app.favorite2

import com.melretra.qeubee.network.response.BaseResp
import java.util.concurrent.CancellationException

suspend fun fetchListRetrying(
    firstSource: suspend () -> List<*>?,
    secondSource: suspend () -> Boolean,
    errorHandler: suspend (Exception) -> Unit,
    thirdSource: suspend () -> Unit = {},
    flagCallback: (Boolean) -> Unit = { _: Boolean -> }
): FavoriteGroupLoadResult? {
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
                // The retried list is returned unchecked, so it may be null or empty.
                return FavoriteGroupLoadResult(firstSource(), skipDeferredWindow = true)
            }
        } finally {
            // Clears the flag even when secondSource, thirdSource or the retry throws.
            flagCallback(false)
        }
    } catch (e: CancellationException) {
        // Rethrown before the generic catch so coroutine cancellation propagates instead of
        // reaching errorHandler and returning null.
        throw e
    } catch (e: Exception) {
        errorHandler(e)
    }
    // Also reached when the list is empty and secondSource returns false.
    return null
}

suspend fun fetchResponseRetrying(
    firstSource: suspend () -> BaseResp,
    secondSource: suspend () -> Boolean,
    errorHandler: suspend () -> Unit,
    thirdSource: suspend () -> Unit = {},
    flagCallback: (Boolean) -> Unit = { _: Boolean -> }
): FavoriteGroupLoadResult? {
    try {
        val resp = firstSource()
        if (!resp.success) {
            errorHandler()
            return null
        }
        // Non-list content throws ClassCastException, which lands in the generic catch and calls
        // errorHandler.
        val groups = resp.content as List<*>?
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
                    return FavoriteGroupLoadResult(retried.content as List<*>?, skipDeferredWindow = true)
                }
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
