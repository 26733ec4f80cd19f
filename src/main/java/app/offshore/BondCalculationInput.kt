/*
 * Holds one bond calculation's inputs in nullable fields, keeping amounts, rates and dates as
 * unparsed strings.
 */
package app.offshore

import java.io.Serializable

/**
 * All fields start null except scale, which defaults to 4; only bondSettings is read-only.
 */
data class BondCalculationInput(
    var bondKey: String? = null,
    var listedMarket: String? = null,
    var settlementDate: String? = null,
    var scale: Int? = 4,
    var notional: String? = null,
    var fixedCoupon: String? = null,
    var predictRate: String? = null,

    var spotCurveType: String? = null,
    var ytmCurveType: String? = null,
    var yield: String? = null,
    var cleanPrice: String? = null,
    var fullPrice: String? = null,
    var spread: String? = null,
    var yieldToExecution: String? = null,
    var executionDate: String? = null,
    val bondSettings: BondSettings? = null
) : Serializable
