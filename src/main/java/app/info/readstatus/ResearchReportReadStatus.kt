/*
 * Read-status record linking a user to a research report item; itemType defaults to "YB".
 */
package app.info.readstatus

data class ResearchReportReadStatus(
	val id: Int = 0,
	val userId: String,
	val itemId: String,
	val itemType: String = "YB",
	val createTime: Long,
)
