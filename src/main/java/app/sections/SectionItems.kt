/*
 * Turns a TorteMexCategory into the flat row list that the section adapter shows.
 * buildSectionItems appends seven sections in a fixed order: coupon, perpetual, capital, call,
 * put, convertible and default. Each goes through addSection, which writes one header followed by
 * that section's fields. Plain values pass through orDash, dates through DateFormatter.formatDate,
 * and numeric values through formatRatio with a set number of decimals. With the current field
 * lists, the result always holds 50 items: 7 headers and 43 fields.
 */
package app.sections

import app.resources.StringIds
import rc.DateFormatter
import format.formatRatio
import format.orDash
import overseas.bond2.TorteMexCategory

/**
 * Appends the header first and then one Field per pair in list order, so each section's rows are
 * contiguous and follow their header. A header is written even when every value in the section is
 * missing.
 */
private fun addSection(
    list: MutableList<SectionItem>,
    section: SectionKind,
    fields: List<Pair<Int, String>>,
) {
    list += SectionItem.SectionHeader(section = section)

    // isLast is true only at lastIndex. For three fields the indices are 0, 1 and 2, and only the
    // third is flagged, which drives the adapter's divider and background. An empty list would add
    // the header alone with no field flagged. Each label appears once per section, so every Field
    // key is unique.
    fields.forEachIndexed { index, pair ->
        list += SectionItem.Field(
            section = section,
            labelRes = pair.first,
            value = pair.second,
            isLast = index == fields.lastIndex,
        )
    }
}

private fun addCouponSection(
    list: MutableList<SectionItem>,
    category: TorteMexCategory,
) {
    // Seven fields. The two dates are formatted by DateFormatter, and the rest pass through
    // orDash.
    addSection(
        list = list,
        section = SectionKind.COUPON,
        fields = listOf(
            StringIds.paymentCategoryLabel to category.paymentCategory.orDash(),
            StringIds.couponLabel to category.coupon.orDash(),
            StringIds.couponFrequencyLabel to category.couponFrequency.orDash(),
            StringIds.dayCountConventionLabel to category.dayCountConvention.orDash(),
            StringIds.benchmarkTreasuryIssueLabel to category.benchmarkTreasuryIssue.orDash(),
            StringIds.issueDateLabel to DateFormatter.formatDate(category.issueDate),
            StringIds.maturityDateLabel to DateFormatter.formatDate(category.maturityDate),
        ),
    )
}

/**
 * Six fields, all of which pass through orDash.
 */
private fun addPerpetualSection(
    list: MutableList<SectionItem>,
    category: TorteMexCategory,
) {
    addSection(
        list = list,
        section = SectionKind.PERPETUAL,
        fields = listOf(
            StringIds.perpetualLabel to category.isPerpetual.orDash(),
            StringIds.mandatoryInterestPaymentLabel to category.mandatoryInterestPayment.orDash(),
            StringIds.fixedCouponStepUpLabel to category.hasFixedCouponStepUp.orDash(),
            StringIds.floatingCouponStepUpLabel to category.hasFloatingCouponStepUp.orDash(),
            StringIds.deferrableInterestPaymentLabel to category.deferrableInterestPayment.orDash(),
            StringIds.hybridCumulativeIndicatorLabel to category.hybridCumulativeIndicator.orDash(),
        ),
    )
}

private fun addCapitalSection(
    list: MutableList<SectionItem>,
    category: TorteMexCategory,
) {
    // Six fields. Only the trigger level goes through formatRatio, and it keeps three decimals,
    // unlike the price fields elsewhere, which use none.
    addSection(
        list = list,
        section = SectionKind.CAPITAL,
        fields = listOf(
            StringIds.baselThreeDescriptionLabel to category.baselThreeDescription.orDash(),
            StringIds.contingentConvertibleLabel to category.isContingentConvertible.orDash(),
            StringIds.capitalTriggerTypeLabel to category.capitalTriggerType.orDash(),
            StringIds.capitalTriggerIndicatorLabel to category.capitalTriggerIndicator.orDash(),
            StringIds.capitalTriggerLevelLabel to category.capitalTriggerLevel.formatRatio(
                decimals = 3,
                stripTrailingZeros = true,
            ),
            StringIds.lossAbsorptionFeatureLabel to category.lossAbsorptionFeature.orDash(),
        ),
    )
}

private fun addCallSection(
    list: MutableList<SectionItem>,
    category: TorteMexCategory,
) {
    // Eight fields, the largest section. The two call dates are formatted, the call price goes
    // through formatRatio with no decimals, and the rest pass through orDash.
    addSection(
        list = list,
        section = SectionKind.CALL,
        fields = listOf(
            StringIds.callTypeLabel to category.callType.orDash(),
            StringIds.callMethodTypeLabel to category.callMethodType.orDash(),
            StringIds.callFrequencyLabel to category.callFrequency.orDash(),
            StringIds.callStartDateLabel to DateFormatter.formatDate(category.callStartDate),
            StringIds.callEndDateLabel to DateFormatter.formatDate(category.callEndDate),
            StringIds.callPriceLabel to category.callPrice.formatRatio(
                decimals = 0,
                stripTrailingZeros = true,
            ),
            StringIds.maximumCallNoticeDaysLabel to category.maximumCallNoticeDays.orDash(),
            StringIds.minimumCallNoticeDaysLabel to category.minimumCallNoticeDays.orDash(),
        ),
    )
}

/**
 * Six fields. Only nextPutDate is a date, and only putPrice goes through formatRatio.
 */
private fun addPutSection(
    list: MutableList<SectionItem>,
    category: TorteMexCategory,
) {
    addSection(
        list = list,
        section = SectionKind.PUT,
        fields = listOf(
            StringIds.putFrequencyLabel to category.putFrequency.orDash(),
            StringIds.nextPutDateLabel to DateFormatter.formatDate(category.nextPutDate),
            StringIds.putPriceLabel to category.putPrice.formatRatio(
                decimals = 0,
                stripTrailingZeros = true,
            ),
            StringIds.maximumPutNoticeDaysLabel to category.maximumPutNoticeDays.orDash(),
            StringIds.minimumPutNoticeDaysLabel to category.minimumPutNoticeDays.orDash(),
            StringIds.putDiscreteLabel to category.putDiscrete.orDash(),
        ),
    )
}

private fun addConvertibleSection(
    list: MutableList<SectionItem>,
    category: TorteMexCategory,
) {
    // Seven fields. conversionRatio keeps three decimals, while prices, parity and both percent
    // fields use none, and the two percent fields add a "%" suffix.
    addSection(
        list = list,
        section = SectionKind.CONVERTIBLE,
        fields = listOf(
            StringIds.conversionPriceLabel to category.conversionPrice.formatRatio(
                decimals = 0,
                stripTrailingZeros = true,
            ),
            StringIds.conversionRatioLabel to category.conversionRatio.formatRatio(
                decimals = 3,
                stripTrailingZeros = true,
            ),
            StringIds.stockTickerLabel to category.stockTicker.orDash(),
            StringIds.stockPriceLabel to category.stockPrice.formatRatio(
                decimals = 0,
                stripTrailingZeros = true,
            ),
            StringIds.parityLabel to category.parity.formatRatio(
                decimals = 0,
                stripTrailingZeros = true,
            ),
            StringIds.premiumPercentLabel to category.premiumPercent.formatRatio(
                decimals = 0,
                stripTrailingZeros = true,
                suffix = "%",
            ),
            StringIds.initialConversionPremiumLabel to category.initialConversionPremium.formatRatio(
                decimals = 0,
                stripTrailingZeros = true,
                suffix = "%",
            ),
        ),
    )
}

/**
 * Three fields, the smallest section, all of which pass through orDash.
 */
private fun addDefaultSection(
    list: MutableList<SectionItem>,
    category: TorteMexCategory,
) {
    addSection(
        list = list,
        section = SectionKind.DEFAULT,
        fields = listOf(
            StringIds.crossDefaultLabel to category.crossDefault.orDash(),
            StringIds.interestPaymentGracePeriodLabel to category.interestPaymentGracePeriod.orDash(),
            StringIds.principalPaymentGracePeriodLabel to category.principalPaymentGracePeriod.orDash(),
        ),
    )
}

/**
 * Builds a new list on each call. The order of the add calls below is the display order. Each call
 * receives the list under construction as this and the category as this@buildSectionItems.
 */
internal fun TorteMexCategory.buildSectionItems(): List<SectionItem> {
    return buildList<SectionItem> {
        addCouponSection(
            list = this,
            category = this@buildSectionItems,
        )
        addPerpetualSection(
            list = this,
            category = this@buildSectionItems,
        )
        addCapitalSection(
            list = this,
            category = this@buildSectionItems,
        )
        addCallSection(
            list = this,
            category = this@buildSectionItems,
        )
        addPutSection(
            list = this,
            category = this@buildSectionItems,
        )
        addConvertibleSection(
            list = this,
            category = this@buildSectionItems,
        )
        addDefaultSection(
            list = this,
            category = this@buildSectionItems,
        )
    }
}
