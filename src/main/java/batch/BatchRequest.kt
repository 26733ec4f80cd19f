package batch

import kotlinx.serialization.Serializable

/**
 * A subscribe or unsubscribe request sent over a socket channel as JSON.
 */
@Serializable
data class BatchRequest(
    val code: String,
    val keys: List<String>,
    val token: String,
    val subscribeId: String,
    val subscribeType: String,
    val filterKey: String?,
    val secondFilterKeys: List<String?>?,
    val subscribeCategory: String?,
)
