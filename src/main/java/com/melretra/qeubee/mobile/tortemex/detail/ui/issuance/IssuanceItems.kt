/*
 * Turns an issuance snapshot into the flat, ordered list of rows an adapter displays. buildItems
 * runs one appender per section on a single builder list, so the order of the calls is the order
 * on screen: calendar, new issue, documents, structure, enhancement, then institutions. Each
 * appender adds its own header row and then its rows, and flags the final row of the section with
 * isLast. The structure section has no header. Absent source data becomes default text or a
 * placeholder row, except for institution roles, which are filtered and grouped.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.issuance

import rc.DateFormatter
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import overseas.bond2.TorteMexCalendarEntry
import overseas.bond2.TorteMexCoreInfo
import overseas.bond2.TorteMexDocument
import overseas.bond2.TorteMexInstitutionRole
import overseas.bond2.TorteMexIssuanceSnapshot
import overseas.bond2.TorteMexIssueStructure
import app.resources.StringIds
import format.cleanOrDefault
import format.cleanOrNull

// Calendar date types paired with their label resources, in display order.
private val DATE_LABELS = listOf(
    "定价日" to StringIds.pricingDateLabel,
    "发行日" to StringIds.issueDateLabel,
    "起息日" to StringIds.valueDateLabel,
    "缴款日" to StringIds.paymentDateLabel,
    "首次付息日" to StringIds.firstCouponDateLabel,
    "到期日" to StringIds.maturityDateLabel
)

fun TorteMexIssuanceSnapshot.buildItems(): List<IssuanceItem> =
    buildList {
        // this@buildItems is needed because, inside buildList, the plain receiver is the list
        // being built.
        addCalendarSection(this@buildItems.calendar)
        addNewIssueSection(this@buildItems.coreInfo)
        addDocumentSection(this@buildItems.documents)
        addStructureSection()
        addEnhancementSection(this@buildItems.issueStructure)
        addInstitutionSection(this@buildItems.institutions)
    }

private fun MutableList<IssuanceItem>.addCalendarSection(dates: List<TorteMexCalendarEntry>) {
    val section = IssuanceSection.SectionType.CALENDAR
    // This section is always a header plus one Calendar row, even when dates is empty, because
    // buildCalendarCells still makes one cell per label.
    add(IssuanceItem.SectionHeader(section = section))
    add(IssuanceItem.Calendar(buildCalendarCells(dates)))
}

/**
 * A null info still yields all eight rows, each value taken from cleanOrDefault on null. The list
 * order below is the row order.
 */
private fun MutableList<IssuanceItem>.addNewIssueSection(info: TorteMexCoreInfo?) {
    val section = IssuanceSection.SectionType.NEW_ISSUE
    add(IssuanceItem.SectionHeader(section = section))
    addFieldItems(
        section = section,
        fields = listOf(
            createFieldValue(StringIds.mainExchangeLabel, info?.mainExchange.cleanOrDefault()),
            createFieldValue(StringIds.exchangesLabel, info?.exchanges.cleanOrDefault()),
            createFieldValue(StringIds.clearingLabel, info?.clearing.cleanOrDefault()),
            createFieldValue(StringIds.governingLawLabel, info?.governingLaw.cleanOrDefault()),
            createFieldValue(StringIds.saleRestrictionsLabel, info?.saleRestrictions.cleanOrDefault()),
            createFieldValue(StringIds.useOfProceedsLabel, info?.useOfProceeds.cleanOrDefault()),
            createFieldValue(StringIds.termsLabel, info?.terms.cleanOrDefault()),
            createFieldValue(StringIds.priceHistoryLabel, info?.priceHistory.cleanOrDefault())
        )
    )
}

private fun MutableList<IssuanceItem>.addDocumentSection(documents: List<TorteMexDocument>) {
    val section = IssuanceSection.SectionType.DOCUMENTS
    add(IssuanceItem.SectionHeader(section = section))
    // With no documents, one placeholder row with the fixed key "placeholder" keeps the header
    // from standing alone and is the section's last row.
    if (documents.isEmpty()) {
        add(
            IssuanceItem.Document(
                stableKey = "placeholder",
                name = null.cleanOrDefault(),
                filePath = null,
                fileId = null,
                isLast = true
            )
        )
        return
    }
    // Keys prefer id, then path, then position. A document with no id but path "a.pdf" gets
    // "path:a.pdf", and one with neither at index 2 gets "position:2". The prefixes keep an id and
    // a path with the same text from colliding.
    documents.forEachIndexed { index, document ->
        val stableKey = when {
            document.id.cleanOrNull() != null -> "id:${document.id.cleanOrNull()}"
            document.path.cleanOrNull() != null -> "path:${document.path.cleanOrNull()}"
            else -> "position:$index"
        }
        add(
            IssuanceItem.Document(
                stableKey = stableKey,
                name = document.name.cleanOrDefault(),
                filePath = document.path.cleanOrNull(),
                fileId = document.id.cleanOrNull(),
                isLast = index == documents.lastIndex
            )
        )
    }
}

private fun MutableList<IssuanceItem>.addStructureSection() {
    add(IssuanceItem.StructureItem)
}

private fun MutableList<IssuanceItem>.addEnhancementSection(info: TorteMexIssueStructure?) {
    val section = IssuanceSection.SectionType.ENHANCEMENT
    add(IssuanceItem.SectionHeader(section = section))
    addFieldItems(section = section, fields = buildEnhancementFields(info))
}

private fun MutableList<IssuanceItem>.addInstitutionSection(list: List<TorteMexInstitutionRole>) {
    list.mapIndexedNotNull { index, item ->
        val category = item.roleCategory.cleanOrNull() ?: return@mapIndexedNotNull null
        // Roles whose category or role type cleans to null are dropped. index still counts
        // positions in the input, so position keys follow the original order.
        val roleType = item.roleType.cleanOrNull() ?: return@mapIndexedNotNull null
        // A roleNumber of 7 gives "number:7". A null roleNumber at index 3 gives "position:3".
        InstitutionValue(
            category = category,
            stableKey = item.roleNumber?.let { "number:$it" } ?: "position:$index",
            roleType = roleType,
            institutionNames = item.institutionNames.cleanOrDefault()
        )
    }
        .groupBy { it.category }
        .forEach { (category, values) ->
            val section = IssuanceSection.InstitutionSection(category)
            // groupBy keeps categories in first-seen order and keeps input order within each one.
            // If no role survives filtering, no institution header is added at all.
            add(IssuanceItem.SectionHeader(section = section))
            // isLast is reset per category, so each group marks its own final role.
            values.forEachIndexed { index, value ->
                add(
                    IssuanceItem.InstitutionRole(
                        section = section,
                        stableKey = value.stableKey,
                        roleType = value.roleType,
                        institutionNames = value.institutionNames,
                        isLast = index == values.lastIndex
                    )
                )
            }
        }
}

/**
 * Only the final field is flagged last, and an empty list adds nothing.
 */
private fun MutableList<IssuanceItem>.addFieldItems(section: IssuanceSection, fields: List<FieldValue>) {
    fields.forEachIndexed { index, field ->
        add(
            IssuanceItem.Field(
                section = section,
                labelRes = field.labelRes,
                value = field.value,
                isLast = index == fields.lastIndex
            )
        )
    }
}

private fun buildEnhancementFields(info: TorteMexIssueStructure?): List<FieldValue> =
    listOf(
        createFieldValue(StringIds.structureLabel, info?.structure.cleanOrDefault()),
        createFieldValue(StringIds.issuerEquityNameLabel, info?.issuerEquityName.cleanOrDefault()),
        createFieldValue(StringIds.finalObligorNameLabel, info?.finalObligorName.cleanOrDefault()),
        createFieldValue(StringIds.guarantorEquityNameLabel, info?.guarantorEquityName.cleanOrDefault()),
        createFieldValue(StringIds.keepwellNameLabel, info?.keepwellName.cleanOrDefault()),
        createFieldValue(StringIds.guarantyTypeLabel, info?.guarantyType.cleanOrDefault()),
        createFieldValue(StringIds.standbyLetterOfCreditNameLabel, info?.standbyLetterOfCreditName.cleanOrDefault()),
        createFieldValue(StringIds.issuerNameLabel, info?.issuerName.cleanOrDefault())
    )

private fun createFieldValue(labelRes: Int, value: String): FieldValue =
    FieldValue(labelRes = labelRes, value = value)

private fun buildCalendarCells(entries: List<TorteMexCalendarEntry>): List<CalendarCell> {
    // Entries whose type cleans to null are dropped. When two entries share a type, toMap keeps
    // the later one. Types not listed in DATE_LABELS are never read.
    val dateByType = entries.mapNotNull { item -> item.type.cleanOrNull()?.let { it to item.date } }.toMap()
    // Read once so every cell compares against the same day.
    val today = LocalDate.now()
    // One cell per DATE_LABELS entry, in that order, whatever the entries hold.
    return DATE_LABELS.map { (type, labelRes) ->
        val rawDate = dateByType[type]
        val date = parseIsoDate(rawDate)
        // The displayed text comes from the raw string, while the reached flag uses the strict
        // parse. A date equal to today counts as reached, and a missing or unparsable date never
        // does.
        CalendarCell(
            labelRes = labelRes,
            date = DateFormatter.format(rawDate),
            isReached = date != null && !date.isAfter(today)
        )
    }
}

// Accepts only eight-digit yyyyMMdd values.
private fun parseIsoDate(value: String?): LocalDate? {
    val cleanValue = value.cleanOrNull() ?: return null
    // A seven-character value, or one containing any non-digit, returns null here before parsing.
    if (cleanValue.length != 8 || cleanValue.any { !it.isDigit() }) return null
    return try {
        LocalDate.parse(cleanValue, DateTimeFormatter.BASIC_ISO_DATE)
    } catch (_: DateTimeParseException) {
        // Eight digits that form no real date, such as month 13, throw and end as null.
        null
    }
}
