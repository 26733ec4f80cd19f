/*
 * Builds the text for one bond row in a list. formatBond reads the fields of a BondItemResp and
 * passes each to a smaller formatter, then joins the pieces with three spaces. Any null field is
 * shown as "--". The update time is shown as "--:--:--" when it is missing. The other formatters
 * are public, so a caller can use one of them alone for a single column.
 */
package app.bond.ui

import com.melretra.qeubee.mobile.option.bean.BondBboDTO
import com.melretra.qeubee.mobile.option.bean.BondItemResp
import com.melretra.qeubee.mobile.option.bean.LastDealInfo
import java.util.Locale

/**
 * 债券格式化工具
 */
object BondFormatter {
    
    /** 格式化债券（单行显示） */
    fun formatBond(bond: BondItemResp): String {
        val days = bond.residualMaturity ?: "--"
        val bondName = bond.bondName ?: "--"
        val code = formatBondCode(bond.bondCode, bond.listedMarket)
        val bidOffer = formatBidOffer(bond.bondBboDTO)
        val bidOfferVolume = formatBidOfferVolume(bond.bondBboDTO)
        val lastDeal = formatLastDeal(bond.lastDeal)
        val valuation = formatCdcValuation(bond.cdcValuation)
        val time = formatUpdateTime(bond.bondBboDTO?.updateTime)
        // The segments run in this order: remaining maturity, name, code with exchange suffix,
        // bid/offer, bid/offer volumes, last deal, valuation, and update time.
        return "$days   $bondName   $code   $bidOffer   $bidOfferVolume   $lastDeal   $valuation   $time"
    }
    
    /** 格式化买卖（买/卖） */
    fun formatBidOffer(bbo: BondBboDTO?): String {
        val bid = bbo?.bid ?: "--"
        val ofr = bbo?.ofr ?: "--"
        return "$bid/$ofr"
    }
    
    /** 格式化量（买量/卖量） */
    fun formatBidOfferVolume(bbo: BondBboDTO?): String {
        val bidVol = bbo?.bidVolume ?: "--"
        val ofrVol = bbo?.ofrVolume ?: "--"
        return "$bidVol/$ofrVol"
    }
    
    /** 格式化债券代码（带交易所后缀） */
    fun formatBondCode(bondCode: String?, listedMarket: String?): String {
        val code = bondCode ?: "--"
        // For example, code "123456" with market "sse" gives "123456.SH". A null code with market
        // "CIB" gives "--.IB". An unknown market adds no suffix.
        return "$code${exchangeSuffix(listedMarket)}"
    }
    
    /** 格式化估值 */
    fun formatCdcValuation(valuation: String?): String {
        val fmt = if (!valuation.isNullOrEmpty()) {
            try {
                "%.4f".format(valuation.toDouble())
            } catch (_: Exception) {
                valuation
            }
        } else "--"
        return "昨日中债 $fmt"
    }
    
    /** 格式化成交 */
    fun formatLastDeal(lastDeal: LastDealInfo?): String {
        val rate = lastDeal?.rate ?: "--"
        return "成交 $rate"
    }
    
    /** 格式化更新时间 */
    fun formatUpdateTime(updateTime: String?): String {
        if (updateTime.isNullOrEmpty()) return "--:--:--"
        return try {
            // Only a string with a colon and at least eight characters is cut down. "09:30:15.123"
            // keeps its first eight characters, "09:30:15", because they match the HH:MM:SS
            // pattern. "9:30:15 AM" fails the pattern and is returned whole. Shorter strings are
            // also returned unchanged.
            if (updateTime.contains(":") && updateTime.length >= 8) {
                val candidate = updateTime.take(8)
                if (candidate.matches(Regex("\\d{2}:\\d{2}:\\d{2}"))) candidate else updateTime
            } else updateTime
        } catch (_: Exception) {
            updateTime
        }
    }
    
    /** 交易所后缀 */
    fun exchangeSuffix(listedMarket: String?): String {
        // Matching ignores case because of uppercase(). A null or unlisted market gives an empty
        // suffix.
        return when (listedMarket?.uppercase()) {
            "SSE" -> ".SH"
            "SZE" -> ".SZ"
            "CIB" -> ".IB"
            else -> ""
        }
    }
}
