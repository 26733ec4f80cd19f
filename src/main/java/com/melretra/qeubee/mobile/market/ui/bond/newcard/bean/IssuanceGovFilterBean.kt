/*
 * Groups eight nullable lists of label/value filter options into one object that
 * kotlinx.serialization can encode and decode.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newcard.bean

import kotlinx.serialization.Serializable

/**
 * Every list defaults to null, so a payload missing any key still decodes, and an absent key stays
 * distinguishable from an empty list.
 */
@Serializable
data class IssuanceGovFilterBean(
    val property: List<IssuanceGovFilterType>? = null,
    val term: List<IssuanceGovFilterType>? = null,
    val type: List<IssuanceGovFilterType>? = null,
    val province: List<IssuanceGovFilterType>? = null,
    val showEntCor: List<IssuanceGovFilterType>? = null,
    val listedMkt: List<IssuanceGovFilterType>? = null,
    val issuerRating: List<IssuanceGovFilterType>? = null,
    val institutionType: List<IssuanceGovFilterType>? = null
)
