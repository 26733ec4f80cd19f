/*
 * Holds one market quote entry as mutable, nullable fields; only enableAnim has a default (false),
 * so constructor calls must pass every other field.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.Serializable

/**
 * The generated serializer uses property names as keys, so renaming a property changes the encoded
 * key.
 */
@Serializable
data class NMItemBean(

        var enableAnim: Boolean? = false,

        var price: Double?,

        var volume: String?,

        var change: String?,

        var available: Boolean?,

        var quoteTime: String?,

        var mark: String?,

        var offerId: String?,

        var isFloat: Boolean?,

        var realPrice: Double?,

        var issuerDate: String?,

        var issuerCode: String?,

        var recommend: Boolean?,

        var issuerName: String?,

        var issuerDateTag: String?,

        var brokerId: String?,

        var term: String?,

        var rate: String?
)
