package com.melretra.qeubee.mobile.tortemex.detail.data.api.resp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 境外债 -> 详情 -> 核心信息
 */
@Serializable
data class TorteMexCoreInfoBean(
    /*
     * 标准化债券代码
     */
    @SerialName("isin_code")
    val isin: String? = null,

    /*
     * 证券名称及交易所代码
     */
    @SerialName("sec_id")
    val securityId: String? = null,

    /*
     * 证券名称
     */
    @SerialName("security_name")
    val securityName: String? = null,

    /*
     * 发行人中文简称
     */
    @SerialName("chinese_name")
    val chineseIssuerName: String? = null,

    /*
     * 发行人代码
     */
    @SerialName("issuer_ticker")
    val issuerTicker: String? = null,

    /*
     * 发行币种
     */
    @SerialName("currency")
    val currency: String? = null,

    /*
     * 发行实体类别
     */
    @SerialName("inst_type")
    val institutionType: String? = null,

    /*
     * 债券结构
     */
    @SerialName("bus_strc")
    val businessStructure: String? = null,

    /*
     * 当期票面利率
     */
    @SerialName("current_cpn")
    val currentCoupon: String? = null,

    /*
     * 发行票面利率
     */
    @SerialName("coupon")
    val coupon: String? = null,

    /*
     * 浮息公式
     */
    @SerialName("floater_formula")
    val floaterFormula: String? = null,

    /*
     * 付息类型
     */
    @SerialName("payment_category")
    val paymentCategory: String? = null,

    /*
     * 票息支付频率
     */
    @SerialName("cpn_frequency")
    val couponFrequency: String? = null,

    /*
     * 计息基准
     */
    @SerialName("day_count_convention")
    val dayCountConvention: String? = null,

    /*
     * 受偿顺位
     */
    @SerialName("payment_rank")
    val paymentRank: String? = null,

    /*
     * 总期限/剩余期限
     */
    @SerialName("issue_tenor_tenor")
    val issueAndRemainingTenor: String? = null,

    /*
     * 发行结构
     */
    @SerialName("issue_structure")
    val issueStructure: String? = null,

    /*
     * 最终担保人
     */
    @SerialName("final_obligor_ticker_sky")
    val finalObligorName: String? = null,

    /*
     * 风险地区
     */
    @SerialName("risk_rgnl")
    val riskRegion: String? = null,

    /*
     * 行业/部门
     */
    @SerialName("industry_level")
    val industry: String? = null,

    /*
     * REGS or 144A
     */
    @SerialName("regs_or_144a")
    val registration: String? = null,

    /*
     * 发行面额
     */
    @SerialName("par_amount")
    val parAmount: Double? = null,

    /*
     * 最小递增额
     */
    @SerialName("min_increment")
    val minimumIncrement: Double? = null,

    /*
     * 最小单位
     */
    @SerialName("min_piece")
    val minimumPiece: Double? = null,

    /*
     * 通用代码
     */
    @SerialName("comm_code")
    val commonCode: String? = null,

    /*
     * CUSIP/股权代码
     */
    @SerialName("cuisp_stopck_code")
    val cusipOrStockCode: String? = null,

    /*
     * CMU代码
     */
    @SerialName("cmu_code")
    val cmuCode: String? = null,

    /*
     * 股权代码
     */
    @SerialName("equity_ticker")
    val equityTicker: String? = null,

    /*
     * LEI编码
     */
    @SerialName("lei_id")
    val lei: String? = null,

    /*
     * 主要上市地
     */
    @SerialName("main_exch")
    val mainExchange: String? = null,

    /*
     * 上市地
     */
    @SerialName("exch_code")
    val exchanges: String? = null,

    /*
     * 交收系统
     */
    @SerialName("clearing")
    val clearing: String? = null,

    /*
     * 适用法律
     */
    @SerialName("governing_law")
    val governingLaw: String? = null,

    /*
     * 销售限制
     */
    @SerialName("sale_rstr")
    val saleRestrictions: String? = null,

    /*
     * 资金用途
     */
    @SerialName("use_of_proceeds")
    val useOfProceeds: String? = null,

    /*
     * 特别条款
     */
    @SerialName("terms")
    val terms: String? = null,

    /*
     * 价格历史信息
     */
    @SerialName("price_history")
    val priceHistory: String? = null,

    /*
     * 本标准化待偿债务余额
     */
    @SerialName("aggregated_amount_outstanding")
    val amountOutstanding: String? = null,

    /*
     * 债券标准代码级别发行待偿
     */
    @SerialName("aggregated_issued_outs")
    val amountIssuedAndOutstanding: String? = null,

    /*
     * 本标准化累计发行债务总额
     */
    @SerialName("aggregated_amount_issued")
    val amountIssued: String? = null
)
