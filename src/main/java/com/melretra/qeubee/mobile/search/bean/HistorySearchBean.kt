package com.melretra.qeubee.mobile.search.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room treats an _id of 0 as unset and generates a key, so saving one bond twice adds two rows.
 */
@Entity(tableName = "historyBond")
data class HistorySearchBean (
    @PrimaryKey(true) var _id: Long = 0,
    var bondCode: String? = null,
    var bondName: String? = null,
    var listedMarket: String? = null,
    var bondKey: String? = null,
    var bondRating :String? = null,//债券评级
    var remaintTime:String? = null,//剩余期限
    var isStock:Int = 0,
    var type: String ?= null
)
