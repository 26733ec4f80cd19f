/*
 * Inserts or replaces one RecommendNewsReadStatus row, binding id, userId, itemId and createTime
 * in that order; an id of 0 becomes NULL through nullif, so SQLite assigns a fresh id.
 */
package com.melretra.qeubee.mobile.database

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.info.readstatus.RecommendNewsReadStatus

public class InfoNewsReadStatusInsertAdapter : EntityInsertAdapter<RecommendNewsReadStatus>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `info_recommend_news_read_status` (`id`,`userId`,`itemId`,`createTime`) VALUES (nullif(?, 0),?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: RecommendNewsReadStatus) {
    statement.bindLong(1, entity.id.toLong())
    statement.bindText(2, entity.userId)
    statement.bindText(3, entity.itemId)
    statement.bindLong(4, entity.createTime)
  }
}
