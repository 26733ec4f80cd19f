package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

/**
 * NCD量价矩阵接口请求参数
 *
 * @property category 报价类别，默认为"all"
 * @property isBank 是否银行，默认为true
 * @property isContainVolume 是否含参考量，默认为false
 * @property term 需要展示的期限数组，默认为"1M，3M，6M，9M，1Y"
 * @property userId 用户编号
 * @property yield 等级，默认为"0"
 */
@Serializable
data class NcdQuoteMatrixReq(
  val category: String = "all",
  val isBank: Boolean = true,
  val isContainVolume: Boolean = false,
  val term: List<String> = listOf("1M", "3M", "6M", "9M", "1Y"),
  val userId: String,
  val `yield`: String = "0",
)
