/*
 * Holds a subscribe response with an untyped page info value and a nullable result flag.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newcard.bean

data class CreditMarketSubscribeBean(val pageInfo: Any?, val result: Boolean?)
