/*
 * Room DAO for per-user read markers on research report items: it reports which of the given item
 * ids are read, deletes old markers and stores new ones.
 */
package com.melretra.qeubee.mobile.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import dao.InfoReportReadDao
import app.info.readstatus.ResearchReportReadStatus

@Dao
interface ResearchReportReadStatusDao : InfoReportReadDao {

  @Query(
    "SELECT itemId FROM info_research_report_read_status WHERE userId = :userId AND itemId IN (:itemIds)"
  )
  override suspend fun getReadItemIds(userId: String, itemIds: List<String>): List<String>

  @Query(
    "DELETE FROM info_research_report_read_status WHERE userId = :userId AND createTime < :createTime"
  )
  /**
   * Returns the count of deleted rows; a row whose createTime equals the cutoff is kept, since the
   * test is strict.
   */
  override suspend fun deleteReadStatusesBefore(userId: String, createTime: Long): Int

  /**
   * REPLACE overwrites any existing row that clashes on a key instead of failing.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  override suspend fun insertReadStatus(entity: ResearchReportReadStatus)
}
