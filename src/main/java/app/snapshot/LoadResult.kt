package app.snapshot

import com.melretra.qeubee.network.response.BaseResp

sealed interface LoadResult {
    data class Success(
        val value: Any?,
    ) : LoadResult

    /**
     * Both fields default to null, so a failure may carry an error, a response, both or neither.
     */
    data class Failure(
        val error: Throwable? = null,
        val response: BaseResp? = null,
    ) : LoadResult
}
