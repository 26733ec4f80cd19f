package com.melretra.qeubee.mobile.database

import com.melretra.qeubee.mobile.search.bean.HistorySearchBean

/** The search history of bonds (table historyBond). */
interface HistorySearchDao {

    suspend fun insertIfNotExists(entity: HistorySearchBean)

    suspend fun getAll(): List<HistorySearchBean>

    suspend fun deleteAll()
}
