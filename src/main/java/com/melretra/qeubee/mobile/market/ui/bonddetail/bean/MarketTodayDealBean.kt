package com.melretra.qeubee.mobile.market.ui.bonddetail.bean

import app.util.CommonUtils
import com.melretra.qeubee.websocket.consumer.data.resp.CFETSTradeBean
import com.melretra.qeubee.websocket.consumer.data.resp.DealMsgSocketBean
import com.melretra.qeubee.websocket.consumer.data.resp.ExchangeTradeDealBean
import kotlinx.serialization.Serializable

/**
 * 今日成交列表
 */
@Serializable
data class MarketTodayDealBean(
    val total: String? = null,
    val list: List<TodayDealItem?>? = null
)

/**
 * For exchange deals the net price wins when it is non-empty; otherwise, and for every
 * non-exchange deal, the plain bid price is shown.
 */
fun TodayDealItem.displayBidPrice(isExchange: Boolean): String =
    if (isExchange && bidNetPrice.isNullOrEmpty().not()) {
        // The assertion holds because the condition has just checked this value is non-null.
        bidNetPrice!!
    } else {
        bidPrice.orEmpty()
    }

fun TodayDealItem.displayOfrPrice(isExchange: Boolean): String =
    if (isExchange && ofrNetPrice.isNullOrEmpty().not()) {
        ofrNetPrice!!
    } else {
        ofrPrice.orEmpty()
    }

fun String?.formatTickPrice(): String =
    when {
        CommonUtils.isEmptyValue(this) -> "--"
        else -> this ?: "--"
    }

fun String?.formatTickVolume(): String =
    when {
        CommonUtils.isEmptyValue(this) -> "--"
        // A volume of exactly "0" shows as "--", like an empty value; prices keep "0".
        this == "0" -> "--"
        else -> this ?: "--"
    }

/** 成交量展示值：原始值 ÷10，去掉末尾的 ".0"；无效时为 "--"。 */
val ExchangeTradeDealBean.displayDealVolume: String
    get() = volume?.toDoubleOrNull()
        ?.takeIf { it.isFinite() }
        ?.div(10)
        ?.toString()
        ?.removeSuffix(".0") ?: "--"

/** type 为 CHG（忽略大小写）时表示报价更新 */
val TodayDealItem.isQuoteUpdate: Boolean
    get() = type.equals("CHG", ignoreCase = true)

/**
 * 将 WebSocket 推送的 DealMsgSocketBean 转换为 TodayDealItem。
 * dealType → type，dealPrice → bidPrice，updateDateTime → time，
 * stlmtSpeed2/3 → 补充到 stlmtSpeed2/stlmtSpeed3。
 */
fun DealMsgSocketBean.toTodayDealItem(): TodayDealItem? =
    TodayDealItem(
        type = dealType,
        bidPrice = dealPrice,
        brokerId = brokerId,
        time = CommonUtils.parseToEpochSeconds(updateDateTime).toString(),
        tradeId = tradeId,
        stlmtSpeed2 = stlmtSpeed2,
        stlmtSpeed3 = stlmtSpeed3,
    )

/** An interbank (CFETS) trade pushed on the socket as a TodayDealItem; its time is read without the exchange's offset. */
fun CFETSTradeBean.toTodayDealItem(): TodayDealItem =
    TodayDealItem(
        type = dealType,
        bidPrice = dealPrice,
        brokerId = brokerId,
        time = CommonUtils.parseToEpochSeconds(updateDateTime, false).toString(),
        tradeId = tradeId,
    )
