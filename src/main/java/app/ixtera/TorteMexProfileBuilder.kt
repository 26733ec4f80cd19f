/*
 * Turns an issuer model into the ordered row list the adapter shows: basic fields, introduction
 * and business paragraphs, optional industry tags, then ownership fields. Missing text values pass
 * through orDefault, while dates and capital go through formatting helpers.
 */
package app.ixtera

import rc.DateFormatter
import app.resources.StringIds
import format.cleanOrNull
import format.formatNumberOrDefault
import format.orDefault
import overseas.bond2.TorteMexIssuer

/**
 * The pattern is unanchored, so it finds dates inside longer text; for a period written as two ISO
 * dates joined by words, each date is reformatted and the words between them are kept.
 */
private val isoDateRegex = Regex("""\d{4}-\d{2}-\d{2}""")

/** Reformats every yyyy-MM-dd date found in the value. */
private fun formatValue(value: String?): String =
    value.cleanOrNull()?.replace(isoDateRegex) { match ->
        DateFormatter.format(match.value)
    } ?: value.orDefault()

/**
 * Emits the section header followed by one Field per pair; only the final pair gets isLast, and an
 * empty list yields just the header because lastIndex is then -1.
 */
private fun MutableList<ListItem>.addSection(
    section: IssuerSection,
    fields: List<Pair<Int, String>>,
) {
    add(ListItem.SectionHeader(section))
    fields.forEachIndexed { index, (labelRes, value) ->
        add(ListItem.Field(section, labelRes, value, isLast = index == fields.lastIndex))
    }
}

/**
 * Seventeen fields in a fixed display order; the operating period goes through formatValue so any
 * dates embedded in it are reformatted.
 */
private fun MutableList<ListItem>.addBasicFields(model: TorteMexIssuer) =
    addSection(
        IssuerSection.BASIC,
        listOf(
            StringIds.chineseNameLabel to model.chineseName.orDefault(),
            StringIds.englishNameLabel to model.englishName.orDefault(),
            StringIds.stateOwnershipLabel to model.stateOwnership.orDefault(),
            StringIds.businessStructureLabel to model.businessStructure.orDefault(),
            StringIds.registrationStatusLabel to model.registrationStatus.orDefault(),
            StringIds.establishmentDateLabel to DateFormatter.format(model.establishmentDate),
            StringIds.legalRepresentativeLabel to model.legalRepresentative.orDefault(),
            StringIds.leiLabel to model.lei.orDefault(),
            StringIds.legalFormLabel to model.legalForm.orDefault(),
            StringIds.unifiedCreditCodeLabel to model.unifiedCreditCode.orDefault(),
            StringIds.registrationCurrencyLabel to model.registrationCurrency.orDefault(),
            StringIds.registeredCapitalLabel to model.registeredCapital.formatNumberOrDefault(),
            StringIds.operatingPeriodLabel to formatValue(model.operatingPeriod),
            StringIds.registrationAuthorityLabel to model.registrationAuthority.orDefault(),
            StringIds.telephoneLabel to model.telephone.orDefault(),
            StringIds.websiteLabel to model.website.orDefault(),
            StringIds.addressLabel to model.address.orDefault(),
        ),
    )

/** Adds the industry section with its tags when any industry value is present. */
private fun MutableList<ListItem>.addIndustryTags(model: TorteMexIssuer) {
    val issuerIndustry = model.issuerIndustry.cleanOrNull()
    val industryLevelOne = model.industryLevelOne.cleanOrNull()
    val industryLevelTwo = model.industryLevelTwo.cleanOrNull()
    val issuerType = model.stateOwnership.cleanOrNull()
    // When all four cleaned values are null, neither the header nor the Tags row is added, so the
    // section is left out rather than shown with no tags.
    if (listOf(issuerIndustry, industryLevelOne, industryLevelTwo, issuerType).none { it != null }) {
        return
    }
    add(ListItem.SectionHeader(IssuerSection.INDUSTRY))
    add(
        ListItem.Tags(
            issuerIndustry = issuerIndustry,
            industryLevelOne = industryLevelOne,
            industryLevelTwo = industryLevelTwo,
            issuerType = issuerType,
        ),
    )
}

private fun MutableList<ListItem>.addOwnershipFields(model: TorteMexIssuer) =
    addSection(
        IssuerSection.OWNERSHIP,
        listOf(
            StringIds.parentCompanyLabel to model.parentCompany.orDefault(),
            StringIds.ultimateParentCompanyLabel to model.ultimateParentCompany.orDefault(),
        ),
    )

/** Assembles the renderable profile rows for this issuer. */
internal fun TorteMexIssuer.buildProfile(): List<ListItem> =
    buildList {
        // Introduction and business are added unconditionally, so they appear even when their text
        // is absent, showing whatever orDefault returns.
        addBasicFields(this@buildProfile)
        add(ListItem.SectionHeader(IssuerSection.INTRODUCTION))
        add(ListItem.Paragraph(IssuerSection.INTRODUCTION, description.orDefault()))
        add(ListItem.SectionHeader(IssuerSection.BUSINESS))
        add(ListItem.Paragraph(IssuerSection.BUSINESS, businessScope.orDefault()))
        addIndustryTags(this@buildProfile)
        addOwnershipFields(this@buildProfile)
    }
