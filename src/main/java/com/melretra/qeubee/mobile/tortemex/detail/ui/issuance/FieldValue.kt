/*
 * Pairs a label resource with the text shown beside it.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.issuance

data class FieldValue(val labelRes: Int, val value: String)
