/*
 * Holds one flat record of text and numeric values for decoding with kotlinx.serialization, and
 * carries no logic of its own.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.bean

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a payload that leaves a key out, or sends it as null, still
 * decodes.
 */
@Serializable
data class HistoryIssueBean(
  val secCodePar: String? = null,
  val secShrtNm: String? = null,
  val issSz: Double? = null,
  val biddingMult: String? = null,
  val secTrmComb2: String? = null,
  val issStrtDt: String? = null,
  val couponRt: Double? = null,
  val cdcValYldRcmd: String? = null,
  val rmHst: String? = null,
  val otstdAmnt: Double? = null,
  val plnPayDt: String? = null,
  val cdcImplRtgCur: String? = null,
  val issrRtgOtlkCurCbr: String? = null,
  val bondRatingCurCode: String? = null,
  val bookrunner: String? = null,
  val ssSecId: String? = null,
  val listedMarket: String? = null,
)
