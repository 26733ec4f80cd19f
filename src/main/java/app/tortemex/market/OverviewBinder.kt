/*
 * Fills one market overview item from a TorteMexMarketSummaryUiModel. Construction resolves the
 * text colors from the item's context and, from init, sets the auto-size ranges of the text views
 * once. After that, each bind call only pushes new strings and colors. The bid/offer yield and
 * price strings go through formatBidAndOffer, which splits them at the first slash and colors each
 * side with the shared color fields.
 */
package app.tortemex.market

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import app.keyboard.AutoSizeTextUtils
import app.keyboard.ResourceUtils
import app.resources.ColorIds
import app.resources.DrawableIds
import com.melretra.qeubee.mobile.databinding.ItemTorteMexMarketOverviewBinding
import kotlin.math.roundToInt

@SuppressLint("ResourceType")
internal class OverviewBinder(
    private val binding: ItemTorteMexMarketOverviewBinding,
) {
    private companion object

    /**
     * Taken from the item's root view, so the colors and dimensions are looked up against that
     * view's context.
     */
    private val context: Context = binding.root.context
    /**
     * The colors are resolved once here; mainColor is for bid/offer text that has no slash.
     */
    private val mainColor = ResourceUtils.getColorCompat(context, ColorIds.singleValueText)
    private val leftColor = ResourceUtils.getColorCompat(context, ColorIds.bidValueText)
    private val splitColor = ResourceUtils.getColorCompat(context, ColorIds.primaryText)
    private val rightColor = ResourceUtils.getColorCompat(context, ColorIds.offerValueText)

    /**
     * Auto-size setup runs once per binder, before any bind call.
     */
    init {
        bindLabels()
    }

    fun bind(summary: TorteMexMarketSummaryUiModel) {
        binding.torteMexMarketMidPrice.apply {
            text = summary.midPrice
            // The qualified receiver picks the binder's field, not the TextView's own context
            // property that apply would otherwise resolve. The color resource is resolved on every
            // bind, so each summary can color the mid price differently.
            setTextColor(ResourceUtils.getColorCompat(this@OverviewBinder.context, summary.midPriceColorRes))
        }
        binding.torteMexMarketTime.text = summary.marketDateTime
        binding.torteMexMarketBidOfferYield.text = formatBidAndOffer(summary.bidAndOfferYield)
        binding.torteMexMarketBidOfferPrice.text = formatBidAndOffer(summary.bidAndOfferPrice)
        binding.torteMexMarketIssueTenor.text = summary.issueTenor
        binding.torteMexMarketRemainingTenor.text = summary.remainingTenor
        binding.torteMexMarketCurrency.text = summary.currency
        binding.torteMexMarketRegistration.text = summary.registration
        binding.torteMexMarketBondRating.text = summary.bondRating
        binding.torteMexMarketIssuerRating.text = summary.issuerRating
    }

    // Colors the part before the slash, the slash itself and the part after it separately.
    private fun formatBidAndOffer(source: String): CharSequence {
        // Only the first slash splits the text. For "4.10/4.05", slashIndex is 4, which gives left
        // span 0..4, slash span 4..5 and right span 5..9.
        val slashIndex = source.indexOf('/')
        // With no slash the whole string gets mainColor; an empty string gets no span at all,
        // because applySpan skips 0..0.
        if (slashIndex < 0) {
            return SpannableString(source).apply { applySpan(this, mainColor, 0, length) }
        }
        return SpannableString(source).apply {
            // A leading slash such as "/4.05" makes this range empty, so it is skipped.
            applySpan(this, leftColor, 0, slashIndex)
            applySpan(this, splitColor, slashIndex, slashIndex + 1)
            // A trailing slash makes this range empty, so it is skipped.
            applySpan(this, rightColor, slashIndex + 1, length)
        }
    }

    private fun applySpan(target: SpannableString, color: Int, start: Int, end: Int) {
        // Android rejects zero-length spans with SPAN_EXCLUSIVE_EXCLUSIVE, so empty ranges are
        // dropped here instead.
        if (start >= end) return
        // Exclusive on both ends, so text inserted at either edge later does not take this color.
        target.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun bindLabels() {
        // Dimensions are converted to dp and rounded to whole numbers before being handed to the
        // auto-size helpers.
        val headerGap = ResourceUtils.dimenToDp(DrawableIds.smallSize).roundToInt()
        val labelMin = ResourceUtils.dimenToDp(DrawableIds.labelTextSize).roundToInt()
        AutoSizeTextUtils.setAutoSizeText(binding.torteMexMarketMidPrice, ResourceUtils.dimenToDp(DrawableIds.midPriceMinTextSize).roundToInt(), ResourceUtils.dimenToDp(DrawableIds.midPriceMaxTextSize).roundToInt())
        AutoSizeTextUtils.setAutoSizeText(binding.torteMexMarketTime, ResourceUtils.dimenToDp(DrawableIds.timeMinTextSize).roundToInt(), labelMin)
        AutoSizeTextUtils.setAutoSizeText(binding.torteMexMarketBidOfferYieldLabel, headerGap, labelMin)
        AutoSizeTextUtils.setAutoSizeText(binding.torteMexMarketBidOfferYield, headerGap, ResourceUtils.dimenToDp(DrawableIds.valueTextSize).roundToInt())
        AutoSizeTextUtils.setAutoSizeText(binding.torteMexMarketBidOfferPriceLabel, headerGap, labelMin)
        AutoSizeTextUtils.setAutoSizeText(binding.torteMexMarketBidOfferPrice, headerGap, ResourceUtils.dimenToDp(DrawableIds.valueTextSize).roundToInt())
        AutoSizeTextUtils.setAutoSizePresetSizes(binding.torteMexMarketIssueTenor, labelMin, headerGap)
        AutoSizeTextUtils.setAutoSizePresetSizes(binding.torteMexMarketRemainingTenor, labelMin, headerGap)
        AutoSizeTextUtils.setAutoSizePresetSizes(binding.torteMexMarketBondRating, labelMin, headerGap)
        AutoSizeTextUtils.setAutoSizePresetSizes(binding.torteMexMarketCurrency, labelMin, headerGap)
        // The issuer rating also gets labelMin - 1 among its preset sizes.
        AutoSizeTextUtils.setAutoSizePresetSizes(binding.torteMexMarketIssuerRating, labelMin, labelMin - 1, headerGap)
        // Only the issuer rating is given two lines here; the other views keep whatever line limit
        // their layout sets.
        binding.torteMexMarketIssuerRating.maxLines = 2
        AutoSizeTextUtils.setAutoSizePresetSizes(binding.torteMexMarketRegistration, labelMin, headerGap)
    }
}
