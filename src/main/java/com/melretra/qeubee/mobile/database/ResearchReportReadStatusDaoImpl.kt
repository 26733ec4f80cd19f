/*
 * Stores and looks up which research report items a user has read, keyed by user and item id.
 * Every method runs its statement through performSuspending: reads run without a transaction and
 * writes run inside one. Each prepared statement is closed in a finally block.
 */
package com.melretra.qeubee.mobile.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.room.util.getTotalChangedRows
import androidx.room.util.appendPlaceholders
import androidx.sqlite.SQLiteStatement
import app.info.readstatus.ResearchReportReadStatus
import kotlin.reflect.KClass

/**
 * The queries of [ResearchReportReadStatusDao] on info_research_report_read_status, in the form
 * Room's compiler gives its DAOs (as InfoNewsReadDaoImpl).
 */
public class ResearchReportReadStatusDaoImpl(
  private val __db: RoomDatabase,
) : ResearchReportReadStatusDao {

  /**
   * The id binds through nullif(?, 0), so an entity with id 0 stores NULL in that column; OR
   * REPLACE swaps in the new row on a constraint clash.
   */
  private val __insertAdapter = object : EntityInsertAdapter<ResearchReportReadStatus>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `info_research_report_read_status` (`id`,`userId`,`itemId`,`itemType`,`createTime`) VALUES (nullif(?, 0),?,?,?,?)"

    // Bind positions 1 to 5 follow the column list in createQuery.
    protected override fun bind(statement: SQLiteStatement, entity: ResearchReportReadStatus) {
      statement.bindLong(1, entity.id.toLong())
      statement.bindText(2, entity.userId)
      statement.bindText(3, entity.itemId)
      statement.bindText(4, entity.itemType)
      statement.bindLong(5, entity.createTime)
    }
  }

  public override suspend fun insertReadStatus(entity: ResearchReportReadStatus): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapter.insert(_connection, entity)
  }

  public override suspend fun getReadItemIds(userId: String, itemIds: List<String>): List<String> {
    val _stringBuilder = StringBuilder()
    _stringBuilder.append("SELECT itemId FROM info_research_report_read_status WHERE userId = ? AND itemId IN (")
    // One placeholder per id, so three ids give IN (?,?,?); these are bound from index 2 on,
    // because index 1 is userId.
    appendPlaceholders(_stringBuilder, itemIds.size)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, userId)
        var _argIndex = 2
        for (_item: String in itemIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _result: MutableList<String> = mutableListOf()
        // Only ids that have a row for this user come back, so unread ids are absent rather than
        // marked.
        while (_stmt.step()) {
          _result.add(_stmt.getText(0))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The comparison is strict, so a row whose createTime equals the cutoff stays.
   */
  public override suspend fun deleteReadStatusesBefore(userId: String, createTime: Long): Int {
    val _sql = "DELETE FROM info_research_report_read_status WHERE userId = ? AND createTime < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, userId)
        _stmt.bindLong(2, createTime)
        _stmt.step()
        // The number of rows this delete removed, read from the connection after the step.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun createTypeConverters(): List<KClass<*>> = emptyList()
  }
}
