package com.melretra.qeubee.mobile.market.ui.bonddetail.bean

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a payload missing any key still decodes. Only the bid, offer,
 * trade price and quote time are var, so those four can be overwritten in place after decoding.
 */
@Serializable
data class CirculationBean(
    val bondRating: String? = null,//债项评级
    val bondTyp2: String? = null,//证券子类型
    val cdcImplRtgCur: String? = null,//发行人评级_中债
    val couponRt: String? = null,//息票率
    val cpnRtSprd: String? = null,//息差
    val csiImplRtgCur: String? = null,//A主体评级
    var entrBidPx: String? = null,//最新买入委托价
    var entrOfrPx: String? = null,//最新卖出委托价
    val instCode: String? = null,//机构代码
    val issStrtDt: String? = null,//发行日
    val listedMktFullNm: String? = null,//上市市场
    var marketDataTm: String? = null,//最新报价时间
    val maturityDt: String? = null,//到期日期
    val nxtStrikeDt: String? = null,//下一次赎回惯例日
    val otstdAmnt: String? = null,//债务余额
    val residualMaturity: String? = null,//剩余期限
    val secShrtNm: String? = null,//证券简称
    val ssSecCode: String? = null,//证券代码
    var tradePx: String? = null,//最新成交价
    val valYld3Cdc: String? = null,//中债到期收益率(行权)
    val valYld3Csi: String? = null,//中证到期收益率(行权)
    val listedMarket: String? = null,//市场代码
    val bondKey: String? = null,//债券key
)
