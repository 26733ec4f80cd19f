/*
 * Reads, adds and clears the bond search history. Each method runs its work through
 * performSuspending on the given database: the insert and delete run as writes inside a
 * transaction, and getAll runs as a read without one. Rows map to HistorySearchBean by column
 * position.
 */
package com.melretra.qeubee.mobile.database

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.melretra.qeubee.mobile.search.bean.HistorySearchBean
import kotlin.reflect.KClass

/**
 * The queries of [HistorySearchDao], in the form Room's compiler gives its DAOs; the insert goes
 * through [HistorySearchInsertAdapter].
 */
public class HistorySearchDaoImpl(
  private val __db: RoomDatabase,
) : HistorySearchDao {

  private val __insertAdapter = HistorySearchInsertAdapter()

  public override suspend fun insertIfNotExists(entity: HistorySearchBean): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapter.insert(_connection, entity)
  }

  public override suspend fun getAll(): List<HistorySearchBean> =
      performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM historyBond")
    try {
      val _result: MutableList<HistorySearchBean> = mutableListOf()
      // Columns are read by index 0 to 8, so this mapping depends on the table's column order
      // under SELECT *; a change there shifts every field.
      while (_stmt.step()) {
        _result.add(HistorySearchBean(
          _id = _stmt.getLong(0),
          bondCode = if (_stmt.isNull(1)) null else _stmt.getText(1),
          bondName = if (_stmt.isNull(2)) null else _stmt.getText(2),
          listedMarket = if (_stmt.isNull(3)) null else _stmt.getText(3),
          bondKey = if (_stmt.isNull(4)) null else _stmt.getText(4),
          bondRating = if (_stmt.isNull(5)) null else _stmt.getText(5),
          remaintTime = if (_stmt.isNull(6)) null else _stmt.getText(6),
          isStock = _stmt.getLong(7).toInt(),
          type = if (_stmt.isNull(8)) null else _stmt.getText(8),
        ))
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteAll(): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM historyBond")
    try {
      // A single step runs the delete, and no row count is returned.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Empty, because every column here is read as a plain long or text.
     */
    public fun createTypeConverters(): List<KClass<*>> = emptyList()
  }
}
