package dao

import app.info.readstatus.ResearchReportReadStatus

/** The read marks of research reports, per user. */
interface InfoReportReadDao {

    /** The ids among itemIds that the user has read. */
    suspend fun getReadItemIds(userId: String, itemIds: List<String>): List<String>

    /** Deletes the user's marks made before createTime; returns how many went. */
    suspend fun deleteReadStatusesBefore(userId: String, createTime: Long): Int

    suspend fun insertReadStatus(entity: ResearchReportReadStatus)
}
