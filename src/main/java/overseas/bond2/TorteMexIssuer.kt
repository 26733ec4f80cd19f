/*
 * Holds an issuer's names, registration, ownership, contact and industry details, with every field
 * nullable so that any of them may be absent.
 */
package overseas.bond2

/**
 * Equality and copy cover all twenty-five fields; registeredCapital is the only numeric one, and
 * dates stay plain strings.
 */
data class TorteMexIssuer(
    val skyInstitutionCode: String?,
    val chineseName: String?,
    val englishName: String?,
    val legalForm: String?,
    val stateOwnership: String?,
    val registrationStatus: String?,
    val establishmentDate: String?,
    val legalRepresentative: String?,
    val lei: String?,
    val unifiedCreditCode: String?,
    val registrationCurrency: String?,
    val registeredCapital: Double?,
    val operatingPeriod: String?,
    val registrationAuthority: String?,
    val telephone: String?,
    val website: String?,
    val address: String?,
    val description: String?,
    val businessStructure: String?,
    val businessScope: String?,
    val industryLevelOne: String?,
    val industryLevelTwo: String?,
    val issuerIndustry: String?,
    val parentCompany: String?,
    val ultimateParentCompany: String?,
)
