/*
 * Turns a loaded bond header into the detail summary model, and lifts that mapping over a page
 * state. The title is the first present value among name, appDefinedCode and fallbackIsin, ending
 * at an empty string. The ISIN is the header's own value, else the fallback. A non-blank defaulted
 * tag becomes the only tag. Otherwise the primary tags come first, followed by the maturity tag
 * and the capital tag when they are not blank.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.host

import overseas.bond2.TorteMexHeader
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.mapValue
import numeric.StringUtils
import app.resources.ColorIds

/**
 * Colors are given by position in the primary tag list, and the size of this list caps the primary
 * tags at three.
 */
private val sectionLabelIds = listOf(
    ColorIds.firstSectionLabel,
    ColorIds.secondSectionLabel,
    ColorIds.thirdSectionLabel,
)

/**
 * Only the value inside the page state is mapped. A null header gives a null model.
 */
internal fun PageState<TorteMexHeader?>.mapState(
    fallbackIsin: String,
    appDefinedCode: String?,
): PageState<TorteMexHeaderUiModel?> = mapValue {
    it.toBondDetailSummary(
        fallbackIsin = fallbackIsin,
        appDefinedCode = appDefinedCode,
    )
}

internal fun TorteMexHeader?.toBondDetailSummary(
    fallbackIsin: String,
    appDefinedCode: String?,
): TorteMexHeaderUiModel? {
    if (this == null) {
        return null
    }
    val normalizedFallbackIsin = StringUtils.textOrNull(fallbackIsin) ?: ""
    // Example: a blank name and an appDefinedCode of "X" give the title "X". If both are missing,
    // the normalized fallback ISIN is used.
    val resolvedName = StringUtils.textOrNull(name)
        ?: StringUtils.textOrNull(appDefinedCode)
        ?: normalizedFallbackIsin
    val resolvedIsin = StringUtils.textOrNull(isin) ?: normalizedFallbackIsin
    // A defaulted tag replaces all other summary tags.
    val summaryItems = defaultedTag.displayTextOrNull()?.let {
        listOf(
            TorteMexHeaderUiModel.Tag(
                text = it,
                colorRes = ColorIds.defaultedTag,
            ),
        )
    } ?: buildList {
        // Example: "A, ,B,C,D" gives A, B and C, using the first, second and third label colors in
        // that order. The blank entry is skipped and D is dropped.
        addAll(primaryTag.parseSummaryItems())
        addIfNotBlank(
            text = maturityTag,
            textColorId = ColorIds.maturityTag,
        )
        addIfNotBlank(
            text = capitalTag,
            textColorId = ColorIds.capitalTag,
        )
    }
    return TorteMexHeaderUiModel(
        title = resolvedName,
        isin = resolvedIsin,
        tags = summaryItems,
    )
}

// Comma-separated tags; at most one tag per entry of sectionLabelIds.
private fun String?.parseSummaryItems(): List<TorteMexHeaderUiModel.Tag> =
    orEmpty().split(',')
        .asSequence()
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .take(sectionLabelIds.size)
        .mapIndexed { index, text ->
            TorteMexHeaderUiModel.Tag(
                text = text,
                colorRes = sectionLabelIds[index],
            )
        }
        .toList()

/**
 * Returns the text unchanged, without trimming. Null or whitespace-only text gives null.
 */
private fun String?.displayTextOrNull(): String? = if (this != null && !isBlank()) this else null

private fun MutableList<TorteMexHeaderUiModel.Tag>.addIfNotBlank(
    text: String?,
    textColorId: Int,
) {
    val normalizedText = text.displayTextOrNull() ?: return
    add(
        TorteMexHeaderUiModel.Tag(
            text = normalizedText,
            colorRes = textColorId,
        ),
    )
}
