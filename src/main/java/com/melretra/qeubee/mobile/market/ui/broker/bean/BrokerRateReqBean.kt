/*
 * Paged request carrying conditions; it defaults to bond type RATE, 100 rows per page, and
 * updateCondition off.
 */
package com.melretra.qeubee.mobile.market.ui.broker.bean

data class BrokerRateReqBean(
    val pageNum: Int,
    val conditions: ConditionsBean ,
    val bondType: String = "RATE",
    val pageSize : Int = 100,
    val updateCondition: Boolean = false,
)
