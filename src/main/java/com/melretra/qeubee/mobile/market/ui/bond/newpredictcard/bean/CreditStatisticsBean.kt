/*
 * Declares a serializable class with no properties, so it encodes as an empty object.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean

import kotlinx.serialization.Serializable

@Serializable
class CreditStatisticsBean {

}
