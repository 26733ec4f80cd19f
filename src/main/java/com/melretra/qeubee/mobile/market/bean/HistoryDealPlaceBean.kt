/*
 * A plain pair of contributor code and display name, with no serialization annotations.
 */
package com.melretra.qeubee.mobile.market.bean

data class HistoryDealPlaceBean(val contributor: String,val contributorName:String)
