/*
 * Fills a vertical bond-detail market header view with quote, bond brief, liquidity and holiday
 * data. The binding is inflated once in init. setLatestData loads a full snapshot, and
 * updateDealData then applies each pushed deal on top of what is shown, reading the high, low and
 * deal-count text back as running state. setBriefData and setLiquidityData fill their own fields
 * independently. Helper methods pick color resource ids by comparing a price with the previous
 * close, a basis-point change with zero, or a deal type code with fixed codes.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.card

import app.util.CommonUtils
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.resources.ColorIds
import app.resources.StringIds
import com.melretra.qeubee.mobile.databinding.LayoutBondDetailMarketHeaderBinding
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.JQ54100Bean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.MarketBriefBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.MarketLatestBean
import com.melretra.qeubee.websocket.consumer.data.resp.DealMsgSocketBean
import format.NumberFormatter
import numeric.StringUtils
import kotlin.math.max
import kotlin.math.min

class MarketHeaderCard(
    context: Context,
    attributeSet: AttributeSet
) : LinearLayout(context, attributeSet) {

    /**
     * Kept from the constructor so formatLiquidityText can resolve string resources.
     */
    val cardContext: Context = context

    /**
     * Assigned in init, which inflates the layout and attaches it as a child of this view.
     */
    var binding: LayoutBondDetailMarketHeaderBinding

    init {
        orientation = VERTICAL
        binding = LayoutBondDetailMarketHeaderBinding.inflate(
            LayoutInflater.from(context), this, true
        )
    }

    /**
     * 更新最新成交相关字段
     */
    fun updateDealData(bean: DealMsgSocketBean) {
        val curPrice = bean.dealPrice
        binding.tvMarketCurrentPrice.text = NumberFormatter.formatPriceDisplay(curPrice)
        // Colored against the lastClosePrice carried in the same deal message, not against the
        // previous-close field shown on screen.
        binding.tvMarketCurrentPrice.setTextColor(resources.getColor(getPriceColorRes(curPrice, bean.lastClosePrice), null))
        binding.tvMarketNewPrice.text = CommonUtils.formatChange(bean.changeBP) + "bps"
        binding.tvMarketNewPrice.setTextColor(resources.getColor(getChangeColorRes(bean.changeBP), null))
        binding.tvMarketTradeType.text = if (CommonUtils.isEmptyValue(bean.dealType)) "--" else bean.dealType
        binding.tvMarketTradeType.setTextColor(resources.getColor(getDealTypeColorRes(bean.dealType), null))
        binding.tvMarketTradePrice.text = NumberFormatter.formatPriceDisplay(bean.average)
        binding.tvMarketTradePrice.setTextColor(resources.getColor(getPriceColorRes(bean.average, bean.lastClosePrice), null))
        val dealPrice = CommonUtils.parseDoubleSafe(curPrice)
        // The new high is the larger of this deal's price and whatever number the high field
        // currently shows, so the text itself holds the running maximum across deals.
        val maxPrice = max(dealPrice, CommonUtils.parseDoubleSafe(binding.tvMarketHighPrice.text.toString()))
        binding.tvMarketHighPrice.text = NumberFormatter.formatScaledDouble(maxPrice)
        val minPrice = binding.tvMarketLowPrice.text.toString().toDoubleOrNull()?.let { min(dealPrice, it) } ?: dealPrice
        binding.tvMarketLowPrice.text = NumberFormatter.formatScaledDouble(minPrice)
        // Every deal message adds one to the displayed count, so the count also lives only in the
        // view text.
        incrementDealCount()
    }

    /**
     * An empty count becomes "1". Otherwise the shown text is read with toLongOrZero and
     * incremented, so "7" becomes "8".
     */
    fun incrementDealCount() {
        val content = binding.tvMarketTradeCount.text
        if (CommonUtils.isEmptyValue(content.toString())) {
            binding.tvMarketTradeCount.text = "1"
            return
        }
        // 在原有基础上累加1
        val count = CommonUtils.toLongOrZero(content.toString()) + 1
        binding.tvMarketTradeCount.text = "$count"
    }

    /**
     * 更新BOND_BRIEF相关字段
     */
    fun setBriefData(data: MarketBriefBean?) {
        // With no brief, the text fields show "--" and the holiday row is hidden.
        if (data == null) {
            binding.tvMarketExpiryDate.text = "--"
            binding.tvMarketCouponRate.text = "--"
            binding.tvMarketLatestRating.text = "--"
            binding.layoutMarketHoliday.visibility = GONE
            return
        }
        binding.tvMarketExpiryDate.text = data.remaintTime
        binding.tvMarketCouponRate.text = data.couponRate
        binding.tvMarketLatestRating.text = getRatingText(data)
        // 判断节假日信息
        if (data.holidayInfoCIB == data.holidayInfoSSE && data.holidayInfoSSE == 0) {
            binding.layoutMarketHoliday.visibility = GONE
            return
        }
        // At this point at least one value is nonzero. If the CIB value is 0 and the SSE value is
        // not, the exchange color is used. If the CIB value is nonzero, the interbank color is
        // used whatever the SSE value is.
        val color = (if (data.holidayInfoCIB == 0) {
            // 交易日
            if (data.holidayInfoSSE != 0) {
                ColorIds.holidayExchange
            } else {
                ColorIds.holidayInterbank
            }
        } else {
            // 停市
            ColorIds.holidayInterbank
        })
        binding.tvMarketHolidayLabel.setTextColor(resources.getColor(color, null))
        binding.tvMarketHoliday.text = getHolidayText(data)
        binding.layoutMarketHoliday.visibility = VISIBLE
    }

    /**
     * 更新最新数据
     */
    fun setLatestData(data: MarketLatestBean?) {
        if (data == null) {
            binding.tvMarketCurrentPrice.text = "--"
            binding.tvMarketNewPrice.text = "--"
            binding.tvMarketTradeType.text = "--"
            binding.tvMarketTradeCount.text = "--"
            binding.tvMarketPreclosePrice.text = "--"
            binding.tvMarketValuationCompany.text = "--"
            binding.tvMarketOpenPrice.text = "--"
            binding.tvMarketValuationCompany2.text = "--"
            binding.tvMarketTradePrice.text = "--"
            binding.tvMarketHighPrice.text = "--"
            binding.tvMarketLowPrice.text = "--"
            return
        }

        // Uses padZeros here, while updateDealData formats later deal prices without it.
        binding.tvMarketCurrentPrice.text = NumberFormatter.formatPriceDisplay(data.latestTrade?.dealPrice, padZeros = true)
        binding.tvMarketCurrentPrice.setTextColor(resources.getColor(getPriceColorRes(data.latestTrade?.dealPrice, data.lastClosePrice), null))
        binding.tvMarketNewPrice.text = CommonUtils.formatChange(data.latestTrade?.changeBP) + "bps"
        binding.tvMarketNewPrice.setTextColor(resources.getColor(getChangeColorRes(data.latestTrade?.changeBP), null))
        binding.tvMarketTradeType.text = if (CommonUtils.isEmptyValue(data.latestTrade?.dealType)) "--" else data.latestTrade?.dealType
        binding.tvMarketTradeType.setTextColor(resources.getColor(getDealTypeColorRes(data.latestTrade?.dealType), null))
        // A null count shows "--".
        binding.tvMarketTradeCount.text = data.dealCount?.toString() ?: "--"
        binding.tvMarketPreclosePrice.text = NumberFormatter.formatPriceDisplay(data.lastClosePrice)
        binding.tvMarketValuationCompany.text = NumberFormatter.formatPriceDisplay(data.cdcValuation)
        binding.tvMarketOpenPrice.text = NumberFormatter.formatPriceDisplay(data.openPrice)
        binding.tvMarketOpenPrice.setTextColor(resources.getColor(getPriceColorRes(data.openPrice, data.lastClosePrice), null))
        binding.tvMarketValuationCompany2.text = NumberFormatter.formatPriceDisplay(data.csiValuation)
        // average is numeric, so it goes through formatScaledDouble. It is turned back to a string
        // only for the color comparison.
        binding.tvMarketTradePrice.text = NumberFormatter.formatScaledDouble(data.average)
        binding.tvMarketTradePrice.setTextColor(resources.getColor(getPriceColorRes(data.average?.toString(), data.lastClosePrice), null))
        // The snapshot sets the starting high and low, which updateDealData then widens deal by
        // deal.
        binding.tvMarketHighPrice.text = NumberFormatter.formatPriceDisplay(data.maxDealPrice)
        binding.tvMarketHighPrice.setTextColor(resources.getColor(getPriceColorRes(data.maxDealPrice, data.lastClosePrice), null))
        binding.tvMarketLowPrice.text = NumberFormatter.formatPriceDisplay(data.minDealPrice)
        binding.tvMarketLowPrice.setTextColor(resources.getColor(getPriceColorRes(data.minDealPrice, data.lastClosePrice), null))
    }

    /**
     * 更新流动性数据
     */
    fun setLiquidityData(data: JQ54100Bean?) {
        // A null bean sends nulls for both level and score, so both fields show the
        // empty-liquidity string.
        binding.tvMarketBondLiquidity.text = formatLiquidityText(data?.individualBondLiquidityLevel, data?.individualBondLiquidityScore)
        binding.tvMarketIssuerLiquidity.text = formatLiquidityText(data?.issuerLiquidityLevel, data?.issuerLiquidityScore)
    }

    fun getRatingText(data: MarketBriefBean): String {
        // Each missing rating is shown as "--". An issuer rating of "AAA" with no bond rating
        // gives "AAA/--".
        val issuerText = if (CommonUtils.isEmptyValue(data.issuerRating)) "--" else data.issuerRating!!
        return "$issuerText/${if (CommonUtils.isEmptyValue(data.bondRating)) "--" else data.bondRating}"
    }

    fun formatLiquidityText(level: String?, score: Double?): String {
        // Needs a non-blank level and a non-null score. The score is shown with 2 decimals;
        // otherwise the empty-liquidity string is returned.
        return if (level != null && !StringUtils.isBlank(level) && score != null) {
            cardContext.getString(StringIds.liquidityFormat, level, NumberFormatter.formatScaledDouble(score, 2))
        } else {
            cardContext.getString(StringIds.liquidityEmpty)
        }
    }

    /**
     * Returns neutral when either value is missing or the two are equal, fall when the price is
     * below the previous close, and rise when it is above. For example, "99.8" against "100.0"
     * gives fall. Any exception raised while comparing is printed, and neutral is returned.
     */
    fun getPriceColorRes(curPriceStr: String?, preClosePriceStr: String?): Int {
        if (CommonUtils.isEmptyValue(curPriceStr) || CommonUtils.isEmptyValue(preClosePriceStr)) {
            return ColorIds.neutral
        }
        try {
            val preClosePrice = CommonUtils.parseDoubleSafe(preClosePriceStr)
            val curPrice = CommonUtils.parseDoubleSafe(curPriceStr)
            return if (curPrice == preClosePrice) {
                ColorIds.neutral
            } else if (curPrice < preClosePrice) {
                ColorIds.fall
            } else {
                ColorIds.rise
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ColorIds.neutral
    }

    fun getChangeColorRes(changeBp: String?): Int {
        if (CommonUtils.isEmptyValue(changeBp)) {
            return ColorIds.neutral
        }
        try {
            val change = changeBp?.toDouble()?: return ColorIds.neutral
            return if (change == 0.0) {
                ColorIds.neutral
            } else if (change < 0) {
                ColorIds.fall
            } else {
                ColorIds.rise
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ColorIds.neutral
    }

    fun getDealTypeColorRes(dealType: String?): Int {
        if (CommonUtils.isEmptyValue(dealType)) {
            return ColorIds.neutral
        }
        // The code is uppercased first, so "tkn" maps to dealTaken. Codes not listed here get
        // neutral.
        return when (dealType?.uppercase()) {
            "CHG" -> { ColorIds.dealChange }
            "TKN" -> { ColorIds.dealTaken }
            "GVN" -> { ColorIds.dealGiven }
            "TRD" -> { ColorIds.rise }
            else -> { ColorIds.neutral}
        }
    }

    /**
     * When both values are nonzero and equal, a single number is shown: 3 and 3 give "3". When
     * they differ, both are joined with a slash: 3 and 5 give "3/5". When only one is nonzero,
     * that one is shown: 0 and 2 give "2". setBriefData calls this only after ruling out the case
     * where both are 0.
     */
    fun getHolidayText(data: MarketBriefBean): String {
        if (data.holidayInfoCIB != 0 && data.holidayInfoSSE != 0) {
            if (data.holidayInfoCIB == data.holidayInfoSSE) {
                return data.holidayInfoCIB.toString()
            }
            return "${data.holidayInfoCIB}/${data.holidayInfoSSE}"
        }
        return "${if (data.holidayInfoCIB != 0) {
            data.holidayInfoCIB
        } else {
            data.holidayInfoSSE
        }}"
    }
}
