/*
 * Writes HistorySearchBean rows into historyBond: createQuery supplies an INSERT OR REPLACE
 * statement, and bind fills its nine placeholders in column order from one entity.
 */
package com.melretra.qeubee.mobile.database

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.melretra.qeubee.mobile.search.bean.HistorySearchBean

public class HistorySearchInsertAdapter : EntityInsertAdapter<HistorySearchBean>() {
  /**
   * nullif(?, 0) turns an _id of 0 into NULL so SQLite assigns a new key; a nonzero _id such as 5
   * instead replaces the existing row 5.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `historyBond` (`_id`,`bondCode`,`bondName`,`listedMarket`,`bondKey`,`bondRating`,`remaintTime`,`isStock`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: HistorySearchBean) {
    // Placeholder indexes are 1-based and follow the column list in createQuery; reordering either
    // side shifts every value into the wrong column.
    statement.bindLong(1, entity._id)
    val _tmpBondCode: String? = entity.bondCode
    // A null field is bound as SQL NULL, which the nullable text columns accept.
    if (_tmpBondCode == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpBondCode)
    }
    val _tmpBondName: String? = entity.bondName
    if (_tmpBondName == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpBondName)
    }
    val _tmpListedMarket: String? = entity.listedMarket
    if (_tmpListedMarket == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpListedMarket)
    }
    val _tmpBondKey: String? = entity.bondKey
    if (_tmpBondKey == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpBondKey)
    }
    val _tmpBondRating: String? = entity.bondRating
    if (_tmpBondRating == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpBondRating)
    }
    val _tmpRemaintTime: String? = entity.remaintTime
    if (_tmpRemaintTime == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpRemaintTime)
    }
    // isStock goes into a NOT NULL INTEGER column, widened with toLong for binding.
    statement.bindLong(8, entity.isStock.toLong())
    val _tmpType: String? = entity.type
    if (_tmpType == null) {
      statement.bindNull(9)
    } else {
      statement.bindText(9, _tmpType)
    }
  }
}
