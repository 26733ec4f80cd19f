/*
 * Holds a bond's summary attributes as an immutable value keyed by ISIN.
 */
package overseas.bond2

/**
 * Only isin is non-null. bondCount and the tags are strings, and isChinaIssuer is a nullable
 * Boolean with three possible states.
 */
data class TorteMexHeader(
    val isin: String,
    val issuerSkyCode: String?,
    val name: String?,
    val issueTenor: String?,
    val remainingTenor: String?,
    val currency: String?,
    val registration: String?,
    val bondRating: String?,
    val issuerRating: String?,
    val industry: String?,
    val riskRegion: String?,
    val hotSector: String?,
    val bondCount: String?,
    val primaryTag: String?,
    val maturityTag: String?,
    val capitalTag: String?,
    val defaultedTag: String?,
    val issuerName: String?,
    val isChinaIssuer: Boolean?
)
