/*
 * Bond date choices, each pairing a display label with an API string.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newcard.bean

/**

 * 债券日期类型枚举

 *

 */

enum class BondDateType(val displayName: String, val apiValue: String) {
  YESTERDAY("昨日", "YESTERDAY"),
  TODAY("今日", "TODAY"),
  TOMORROW("明日", "TOMORROW");

  companion object {


    /**
     * Built once, in declaration order.
     */
    val values = values().toList()

  }
}
