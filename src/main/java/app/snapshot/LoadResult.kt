/*
 * Outcome of one load: Success holds a value; Failure, typed as Nothing so it fits any T, may
 * carry an error, a BaseResp, both or neither.
 */
package app.snapshot

import com.melretra.qeubee.network.response.BaseResp

sealed interface LoadResult<out T> {
    data class Success<out T>(
        val value: T,
    ) : LoadResult<T>

    data class Failure(
        val error: Throwable? = null,
        val response: BaseResp<*>? = null,
    ) : LoadResult<Nothing>
}
