/*
 * Runs the SQL for recommended-news read status on the database passed in. It inserts a record
 * through InfoNewsReadStatusInsertAdapter, finds which of a list of item ids a user has read, and
 * deletes a user's records older than a given time. Each operation suspends through
 * performSuspending. The two writes run inside a transaction, and the lookup runs as a read-only
 * query without one.
 */
package com.melretra.qeubee.mobile.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.room.util.getTotalChangedRows
import androidx.room.util.appendPlaceholders
import androidx.sqlite.SQLiteStatement
import dao.InfoNewsReadDao
import app.info.readstatus.RecommendNewsReadStatus
import kotlin.reflect.KClass

public class InfoNewsReadDaoImpl(
  __db: RoomDatabase,
) : InfoNewsReadDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfRecommendNewsReadStatus: EntityInsertAdapter<RecommendNewsReadStatus>

  init {
    this.__db = __db
    this.__insertAdapterOfRecommendNewsReadStatus = InfoNewsReadStatusInsertAdapter()
  }

  public override suspend fun insertReadStatus(readStatus: RecommendNewsReadStatus): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRecommendNewsReadStatus.insert(_connection, readStatus)
  }

  /**
   * The IN list gets one placeholder per item id, so the SQL text is built on each call; an empty
   * list leaves IN (), which SQLite treats as matching nothing, so the result is empty.
   */
  public override suspend fun getReadItemIds(userId: String, itemIds: List<String>): List<String> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT itemId FROM info_recommend_news_read_status WHERE userId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND itemId IN (")
    val _inputSize: Int = itemIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        // userId takes slot 1, so item ids bind from slot 2 onward in list order.
        _argIndex = 2
        for (_item: String in itemIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: String
          _item_1 = _stmt.getText(0)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes rows strictly older than beforeTime and returns the count from getTotalChangedRows.
   * Example: with createTimes 100, 200 and 300 and a beforeTime of 200, only the first row is
   * removed and 1 is returned.
   */
  public override suspend fun deleteReadStatusBefore(userId: String, beforeTime: Long): Int {
    val _sql: String =
        "DELETE FROM info_recommend_news_read_status WHERE userId = ? AND createTime < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, beforeTime)
        _stmt.step()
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
