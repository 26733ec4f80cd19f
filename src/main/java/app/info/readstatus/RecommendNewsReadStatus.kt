/*
 * Read-status record linking a user to a recommended news item, with creation time.
 */
package app.info.readstatus

data class RecommendNewsReadStatus(
	val id: Int = 0,
	val userId: String,
	val itemId: String,
	val createTime: Long,
)
