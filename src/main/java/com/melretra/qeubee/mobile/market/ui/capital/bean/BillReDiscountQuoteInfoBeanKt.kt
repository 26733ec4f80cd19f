/*
 * Extension helpers that read and update the bill rediscount quote model for the terms 0M through
 * 6M. mergePrimaryLine first calls detachedCopy and then edits the copy's term lists, which it
 * gets through updateTimeListByTerm. upsertRealTimeData uses the same lookup but edits the
 * receiver's own lists. handTimeShareDetail reads one term's intraday list and that term's close
 * record. It turns them into high, open, low and close rows, each colored by calculateColor
 * against the close price.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import com.melretra.qeubee.websocket.consumer.data.resp.BillLineSocketBean
import app.resources.ColorIds
import app.util.CommonUtils

/**
 * Builds new term lists holding copied items, so changes to the result's lists do not touch the
 * receiver. closeBean and the other fields stay shared.
 */
fun BillCombineDataBean.detachedCopy(): BillCombineDataBean {
    return copy(
        realTimeBean = RealTimeBean(
            m6 = this.realTimeBean.m6?.map { it?.copy() }?.toMutableList(),
            m5 = this.realTimeBean.m5?.map { it?.copy() }?.toMutableList(),
            m4 = this.realTimeBean.m4?.map { it?.copy() }?.toMutableList(),
            m3 = this.realTimeBean.m3?.map { it?.copy() }?.toMutableList(),
            m2 = this.realTimeBean.m2?.map { it?.copy() }?.toMutableList(),
            m1 = this.realTimeBean.m1?.map { it?.copy() }?.toMutableList(),
            m0 = this.realTimeBean.m0?.map { it?.copy() }?.toMutableList()
        )
    )
}

fun BillReDiscountQuoteInfoClose.getCloseDataByTerm(term: String?): BillReDiscountQuoteInfoTermDataBean? {
    if (term.isNullOrEmpty()) return null
    // "托收" is read from the 0M slot. Any term not in the map gives null.
    val name = if (term == "托收") {
        "0M"
    } else term
    return mapOf(
        "6M" to this.m6,
        "5M" to this.m5,
        "4M" to this.m4,
        "3M" to this.m3,
        "2M" to this.m2,
        "1M" to this.m1,
        "0M" to this.m0
    )[name]
}

/**
 * Returns the label, the formatted text and the color for each of the four rows, or an empty list
 * if the term has no prices. With no close record, preClose is 0.0, so every color is FLAT.
 */
fun BillCombineDataBean.handTimeShareDetail(term: String?): List<Triple<String, String, Int>> {
    val timeShareList = this.realTimeBean.getListByTerm(term)
    val preClose =
        this.closeBean.getCloseDataByTerm(term)?.price ?: 0.0
    val priceList = timeShareList?.mapNotNull { it.price }
    if (priceList.isNullOrEmpty()) {
        return emptyList()
    }
    val shareHighPrice = priceList.maxOrNull() ?: 0.0
    val shareLowPrice = priceList.minOrNull() ?: 0.0
    // Open is the first entry's price. If that entry has no price, open is 0.0, even when later
    // entries have prices.
    val openPrice = timeShareList?.firstOrNull()?.price ?: 0.0
    // 分时详情固定到 17:00 截止
    val closeTimeShare = timeShareList?.find {
        // Matches the time part after the first space. With no 17:00 entry, the close row shows
        // "--" in FLAT.
        it.dateTime?.substringAfter(' ')?.startsWith("17:00") == true
    }
    val closePrice = closeTimeShare?.price
    // 保留两位
    val closeText = if (closePrice != null) "%.2f".format(closePrice) else "--"
    val closeColor = if (closePrice == null) ColorIds.FLAT else calculateColor(closePrice, preClose)
    return listOf(
        Triple(
            "高",
            CommonUtils.formatDecimal2Plain(shareHighPrice),
            calculateColor(shareHighPrice, preClose),
        ),
        Triple(
            "开",
            CommonUtils.formatDecimal2Plain(openPrice),
            calculateColor(openPrice, preClose),
        ),
        Triple(
            "低",
            CommonUtils.formatDecimal2Plain(shareLowPrice),
            calculateColor(shareLowPrice, preClose),
        ),
        Triple(
            "收",
            closeText,
            closeColor,
        )
    )
}

// 合并推送的分时数据：ADD 追加（回放时按 id 覆盖），UPDATE 按 id 替换后按时间排序
fun BillCombineDataBean.mergePrimaryLine(message: BillLineSocketBean, replay: Boolean = false): BillCombineDataBean {
    // Any other push type returns the same instance unchanged.
    if (message.pushType != "ADD" && message.pushType != "UPDATE") {
        return this
    }
    val combineData = detachedCopy()
    val lines = message.data?.lines
    for (line in lines.orEmpty().filterNotNull()) {
        val term = line.term ?: continue
        // Terms outside 0M–6M are skipped. A missing term list is created on the copy.
        val list = combineData.updateTimeListByTerm(term) ?: continue
        val item = line.socketDataToRealBean("yyyy-MM-dd HH:mm:ss")
        // Looks up an existing entry by id. Null entries never match.
        val index = list.indexOfFirst { it != null && it.id == item.id }
        if (message.pushType == "ADD") {
            // During replay, an ADD whose id already exists overwrites that entry. Without replay,
            // the item is appended even if it repeats an id, and ADD never re-sorts.
            if (replay && item.id != null && index >= 0) {
                list[index] = item
                continue
            }
            list.add(item)
        } else if (item.id != null && index >= 0) {
            list[index] = item
            // Sorts by dateTime string order. Null entries and null times sort first.
            list.sortBy { it?.dateTime }
        }
    }
    return combineData
}

/**
 * Returns the receiver's live list, not a copy. When the list is null, a new empty list is stored
 * in the receiver first.
 */
fun BillCombineDataBean.updateTimeListByTerm(term: String): MutableList<RealTimeItemBean?>? {
    return when (term) {
        "6M" -> realTimeBean.m6 ?: mutableListOf<RealTimeItemBean?>().also { realTimeBean.m6 = it }
        "5M" -> realTimeBean.m5 ?: mutableListOf<RealTimeItemBean?>().also { realTimeBean.m5 = it }
        "4M" -> realTimeBean.m4 ?: mutableListOf<RealTimeItemBean?>().also { realTimeBean.m4 = it }
        "3M" -> realTimeBean.m3 ?: mutableListOf<RealTimeItemBean?>().also { realTimeBean.m3 = it }
        "2M" -> realTimeBean.m2 ?: mutableListOf<RealTimeItemBean?>().also { realTimeBean.m2 = it }
        "1M" -> realTimeBean.m1 ?: mutableListOf<RealTimeItemBean?>().also { realTimeBean.m1 = it }
        "0M" -> realTimeBean.m0 ?: mutableListOf<RealTimeItemBean?>().also { realTimeBean.m0 = it }
        else -> null
    }
}

fun BillCombineDataBean.upsertRealTimeData(term: String, data: RealTimeItemBean): BillCombineDataBean {
    val list = updateTimeListByTerm(term) ?: return this
    // Matches on dateTime only, so a second item with the same time replaces the first.
    val index = list.indexOfFirst { it?.dateTime == data.dateTime }
    if (index != -1) {
        list[index] = data
    } else {
        list.add(data)
    }
    // The copy keeps the same realTimeBean, so the receiver shows the change too.
    return copy(realTimeBean = realTimeBean)
}

// 相对昨收的涨跌颜色，昨收为 0 时视为平
private fun calculateColor(firstData: Double = 0.0, closeData: Double = 0.0): Int {
    return if (closeData == 0.0) {
        ColorIds.FLAT
    } else {
        // Example: 2.48 against a close of 2.50 gives -0.02, which is FALL.
        val diff = firstData - closeData
        when {
            diff > 0.0 -> ColorIds.RISE
            diff < 0.0 -> ColorIds.FALL
            else -> ColorIds.FLAT
        }
    }
}
