/*
 * Turns a profile snapshot into the flat row list that the profile adapter displays, in a fixed
 * section order. The public extension calls one adder per section, all writing into a single
 * mutable list. Each adder reads its part of the snapshot and skips the whole section, header
 * included, when that part is null. Plain sections go through addSection, which writes a header
 * and then label/value rows and flags the last row. The terms section writes its own header, a
 * table header and paired rows from buildTermRows.
 */
package overseas.bond.profile

import com.melretra.qeubee.mobile.R
import rc.DateFormatter
import format.clean
import format.cleanOrDefault
import format.formatDecimal
import format.formatGroupedAmount
import overseas.bond2.TorteMexImportantTerms
import overseas.bond2.TorteMexProfileSnapshot

/**
 * 把 [TorteMexProfileSnapshot] 攤平成 RecyclerView 用的 [BondProfileItem] 清單。
 *
 * 每個 section 一個 [BondProfileItem.SectionHeader]，後面緊接對應的 [BondProfileItem.Field]。
 * 各 section 的欄位來源：
 * - 基本資料 (CORE)：`snapshot.coreInfo.*`
 * - 估價 (VALUATION)：`snapshot.quote.*`
 * - 規格 (DETAILS)：`snapshot.coreInfo.*`（與 CORE 內容有重疊）
 * - 識別碼 (IDENTIFIERS)：`snapshot.coreInfo.*`
 * - 重要條款 (TERMS)：`snapshot.importantTerms.*`，由 [buildTermRows] 攤平
 *
 * `isLast=true` 用來在 adapter 端隱藏底部分隔線、套上收尾背景。
 */
internal fun TorteMexProfileSnapshot.buildItems(): List<BondProfileItem> = buildList {
    // The call order here, not the declaration order below, fixes the on-screen order: core,
    // valuation, details, identifiers, terms. Reordering these calls reorders the sections and
    // changes what indexOfSection returns for each one.
    addCoreSection(this, this@buildItems)
    addValuationSection(this, this@buildItems)
    addDetailsSection(this, this@buildItems)
    addIdentifiersSection(this, this@buildItems)
    addTermsSection(this, this@buildItems)
}

private fun addValuationSection(items: MutableList<BondProfileItem>, snapshot: TorteMexProfileSnapshot) {
    // No quote means no valuation header and no valuation rows; the other sections are unaffected.
    val quote = snapshot.quote ?: return
    // There are seven rows, so only the spread row at index 6 is built with isLast true. The
    // market time is reparsed from a pattern with milliseconds into a minute-level display
    // pattern. The change and spread values are passed 3 and 5 respectively, with withSign set.
    addSection(
        items = items,
        section = BondProfileSection.VALUATION,
        fields = listOf(
            R.string.overseas_bond_quote_contributor_id to quote.contributorId.cleanOrDefault(),
            R.string.overseas_bond_detail_markettime to DateFormatter.reformat(
                quote.marketDateTime,
                "yyyy-MM-dd'T'HH:mm:ss.SSS",
                "yyyy/MM/dd HH:mm"
            ).cleanOrDefault(),
            R.string.overseas_bond_detail_bid_offer to quote.bidAndOfferPrice.cleanOrDefault(),
            R.string.overseas_bond_detail_mid_price to quote.midPrice.cleanOrDefault(),
            R.string.overseas_bond_detail_bid_offer_yield to quote.bidAndOfferYield.cleanOrDefault(),
            R.string.overseas_bond_quote_change to quote.changeBp.formatDecimal(3, withSign = true),
            R.string.overseas_bond_detail_spread to quote.spread.formatDecimal(5, withSign = true)
        )
    )
}

private fun addCoreSection(items: MutableList<BondProfileItem>, snapshot: TorteMexProfileSnapshot) {
    // coreInfo feeds this section and also the details and identifiers sections, so a null
    // coreInfo drops all three at once.
    val core = snapshot.coreInfo ?: return
    addSection(
        items = items,
        section = BondProfileSection.CORE,
        fields = listOf(
            R.string.overseas_bond_detail_isin to core.isin.cleanOrDefault(),
            R.string.overseas_bond_detail_security_name2 to core.securityName.cleanOrDefault(),
            R.string.overseas_bond_detail_issuer_ticker to core.issuerTicker.cleanOrDefault(),
            R.string.overseas_bond_detail_chinese_issuer to core.chineseIssuerName.cleanOrDefault(),
            R.string.overseas_bond_detail_currency to core.currency.cleanOrDefault(),
            R.string.overseas_bond_detail_business_structure to core.businessStructure.cleanOrDefault(),
            R.string.overseas_bond_detail_coupon to core.coupon.cleanOrDefault(),
            R.string.overseas_bond_detail_amount_issued_outstanding to core.amountIssuedAndOutstanding.cleanOrDefault(),
            R.string.overseas_bond_detail_issue_remaining_tenor to core.issueAndRemainingTenor.cleanOrDefault(),
            R.string.overseas_bond_detail_issue_structure to core.issueStructure.cleanOrDefault(),
            R.string.overseas_bond_detail_final_obligor to core.finalObligorName.cleanOrDefault(),
            R.string.overseas_bond_detail_risk_region to core.riskRegion.cleanOrDefault(),
            R.string.overseas_bond_detail_institution_type to core.institutionType.cleanOrDefault(),
            R.string.overseas_bond_detail_industry to core.industry.cleanOrDefault()
        )
    )
}

private fun addDetailsSection(items: MutableList<BondProfileItem>, snapshot: TorteMexProfileSnapshot) {
    // ISIN and coupon also appear in the core section. Their keys differ only by section name, for
    // example field:CORE:<res> versus field:DETAILS:<res>, so their stable ids stay distinct. The
    // last three rows use formatGroupedAmount rather than cleanOrDefault.
    val core = snapshot.coreInfo ?: return
    addSection(
        items = items,
        section = BondProfileSection.DETAILS,
        fields = listOf(
            R.string.overseas_bond_detail_isin to core.isin.cleanOrDefault(),
            R.string.overseas_bond_detail_registration to core.registration.cleanOrDefault(),
            R.string.overseas_bond_detail_payment_rank to core.paymentRank.cleanOrDefault(),
            R.string.overseas_bond_detail_coupon to core.coupon.cleanOrDefault(),
            R.string.overseas_bond_detail_current_coupon to core.currentCoupon.cleanOrDefault(),
            R.string.overseas_bond_detail_coupon_frequency to core.couponFrequency.cleanOrDefault(),
            R.string.overseas_bond_detail_payment_category to core.paymentCategory.cleanOrDefault(),
            R.string.overseas_bond_detail_day_count_convention to core.dayCountConvention.cleanOrDefault(),
            R.string.overseas_bond_detail_floater_formula to core.floaterFormula.cleanOrDefault(),
            R.string.overseas_bond_detail_amount_issued to core.amountIssued.cleanOrDefault(),
            R.string.overseas_bond_detail_amount_outstanding to core.amountOutstanding.cleanOrDefault(),
            R.string.overseas_bond_detail_min_piece to core.minimumPiece.formatGroupedAmount(),
            R.string.overseas_bond_detail_min_increments to core.minimumIncrement.formatGroupedAmount(),
            R.string.overseas_bond_detail_par_amount to core.parAmount.formatGroupedAmount()
        )
    )
}

private fun addIdentifiersSection(items: MutableList<BondProfileItem>, snapshot: TorteMexProfileSnapshot) {
    // Within one section each label resource must stay unique, because a Field key is built only
    // from the section name and the label resource.
    val core = snapshot.coreInfo ?: return
    addSection(
        items = items,
        section = BondProfileSection.IDENTIFIERS,
        fields = listOf(
            R.string.overseas_bond_detail_isin to core.isin.cleanOrDefault(),
            R.string.overseas_bond_detail_issuer_ticker to core.issuerTicker.cleanOrDefault(),
            R.string.overseas_bond_detail_cusip to core.cusipOrStockCode.cleanOrDefault(),
            R.string.overseas_bond_detail_equity_ticker to core.equityTicker.cleanOrDefault(),
            R.string.overseas_bond_detail_common_code to core.commonCode.cleanOrDefault(),
            R.string.overseas_bond_detail_cmu to core.cmuCode.cleanOrDefault(),
            R.string.overseas_bond_detail_lei to core.lei.cleanOrDefault()
        )
    )
}

private fun addTermsSection(items: MutableList<BondProfileItem>, snapshot: TorteMexProfileSnapshot) {
    // Unlike the other sections, this one does not use addSection. It adds the section header,
    // then a TermsHeader, then the term rows, so no Field item ever carries the TERMS section.
    val importantTerms = snapshot.importantTerms ?: return
    items.add(BondProfileItem.SectionHeader(BondProfileSection.TERMS))
    // 表頭，後續為資料列。
    items.add(BondProfileItem.TermsHeader())
    items.addAll(buildTermRows(importantTerms))
}

/**
 * Pairs the nth left cell with the nth right cell into one row. Both lists hold nine cells, giving
 * nine rows. The left list drives the count, so a shorter right list would throw on indexing and
 * any extra right cells would be dropped.
 */
private fun buildTermRows(importantTerms: TorteMexImportantTerms): List<BondProfileItem.TermRow> {
    val leftCells = listOf(
        TermCell(R.string.overseas_bond_detail_change_of_control, importantTerms.changeOfControl.parseYesNo()),
        TermCell(R.string.overseas_bond_detail_change_of_control_put_price, importantTerms.changeOfControlPutPrice.parseYesNo()),
        TermCell(R.string.overseas_bond_detail_limitation_of_indebtedness, importantTerms.limitOfIndebtedness.parseYesNo()),
        TermCell(R.string.overseas_bond_detail_negative_pledge, importantTerms.negativePledge.parseYesNo()),
        TermCell(R.string.overseas_bond_detail_cross_default, importantTerms.crossDefault.parseYesNo()),
        TermCell(R.string.overseas_bond_detail_debt_service_coverage_ratio, importantTerms.debtServiceCoverageRatio.parseYesNo()),
        TermCell(R.string.overseas_bond_detail_restriction_on_activities, importantTerms.restrictionOnActivities.parseYesNo()),
        TermCell(R.string.overseas_bond_detail_collective_action_clause, importantTerms.collectiveActionClause.parseYesNo()),
        TermCell(R.string.overseas_bond_detail_force_majeure, importantTerms.forceMajeure.parseYesNo())
    )
    val rightCells = listOf(
        TermCell(R.string.overseas_bond_detail_fundamental_change, importantTerms.fundamentalChange.parseYesNo()),
        TermCell(R.string.overseas_bond_detail_restricted_payments, importantTerms.restrictedPayments.parseYesNo()),
        TermCell(R.string.overseas_bond_detail_certain_sales_of_assets, importantTerms.certainSalesOfAssets.parseYesNo()),
        TermCell(R.string.overseas_bond_detail_limitation_on_sale_and_leaseback, importantTerms.limitationOnSaleAndLeaseback.parseYesNo()),
        TermCell(R.string.overseas_bond_detail_merger_restrictions, importantTerms.mergerRestrictions.parseYesNo()),
        TermCell(R.string.overseas_bond_detail_negative_covenant, importantTerms.negativeCovenant.parseYesNo()),
        TermCell(R.string.overseas_bond_detail_cash_flow_to_debt_service_ratio, importantTerms.cashFlowToDebtServiceRatio.parseYesNo()),
        TermCell(R.string.overseas_bond_detail_limitation_on_subsidiary_debt, importantTerms.limitationOnSubsidiaryDebt.parseYesNo()),
        TermCell(R.string.overseas_bond_detail_material_adverse_change_clause, importantTerms.materialAdverseChangeClause.parseYesNo())
    )
    // Only index 8, the last of nine, gets isLast true. Row keys combine both label resources, so
    // each left/right pair must be unique to keep ids distinct.
    return leftCells.indices.map { index ->
        BondProfileItem.TermRow(
            left = leftCells[index],
            right = rightCells[index],
            isLast = index == leftCells.lastIndex
        )
    }
}

/**
 * Writes the header before any field, so the header is always the first item of its section. An
 * empty field list yields just the header, with no row marked last. For n fields, exactly the one
 * at index n - 1 is flagged.
 */
private fun addSection(
    items: MutableList<BondProfileItem>,
    section: BondProfileSection,
    fields: List<Pair<Int, String>>
) {
    items.add(BondProfileItem.SectionHeader(section))
    fields.forEachIndexed { index, (labelRes, value) ->
        items.add(
            BondProfileItem.Field(
                section = section,
                labelRes = labelRes,
                value = value,
                isLast = index == fields.lastIndex
            )
        )
    }
}

/**
 * Compares the cleaned string with 是 and 否. Any other cleaned result falls to the else branch and
 * becomes Text("--"), so the raw text itself is never shown.
 */
private fun String?.parseYesNo(): TermStatus = when (clean()) {
    "是" -> TermStatus.Yes
    "否" -> TermStatus.No
    else -> TermStatus.Text("--")
}
