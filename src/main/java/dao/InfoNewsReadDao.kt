package dao

import app.info.readstatus.RecommendNewsReadStatus

/** The read marks of recommended news, per user. */
interface InfoNewsReadDao {

    suspend fun insertReadStatus(readStatus: RecommendNewsReadStatus)

    /** The ids among itemIds that the user has read. */
    suspend fun getReadItemIds(userId: String, itemIds: List<String>): List<String>

    /** Deletes the user's marks made before beforeTime; returns how many went. */
    suspend fun deleteReadStatusBefore(userId: String, beforeTime: Long): Int
}
