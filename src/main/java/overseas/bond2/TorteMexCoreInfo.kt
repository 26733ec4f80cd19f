/*
 * Holds one bond's descriptive reference data as an immutable value keyed by ISIN. It has no
 * behaviour beyond what a Kotlin data class generates.
 */
package overseas.bond2

/**
 * Only isin is required and every other field is nullable, so consumers must handle absent values.
 * Coupon, tenor and amount fields stay as text, while parAmount, minimumIncrement and minimumPiece
 * are the only numeric fields, typed Double?.
 */
data class TorteMexCoreInfo(
    val isin: String,
    val securityId: String?,
    val securityName: String?,
    val chineseIssuerName: String?,
    val issuerTicker: String?,
    val currency: String?,
    val institutionType: String?,
    val businessStructure: String?,
    val currentCoupon: String?,
    val coupon: String?,
    val floaterFormula: String?,
    val paymentCategory: String?,
    val couponFrequency: String?,
    val dayCountConvention: String?,
    val paymentRank: String?,
    val issueAndRemainingTenor: String?,
    val issueStructure: String?,
    val finalObligorName: String?,
    val riskRegion: String?,
    val industry: String?,
    val registration: String?,
    val parAmount: Double?,
    val minimumIncrement: Double?,
    val minimumPiece: Double?,
    val commonCode: String?,
    val cusipOrStockCode: String?,
    val cmuCode: String?,
    val equityTicker: String?,
    val lei: String?,
    val mainExchange: String?,
    val exchanges: String?,
    val clearing: String?,
    val governingLaw: String?,
    val saleRestrictions: String?,
    val useOfProceeds: String?,
    val terms: String?,
    val priceHistory: String?,
    val amountOutstanding: String?,
    val amountIssuedAndOutstanding: String?,
    val amountIssued: String?
)
