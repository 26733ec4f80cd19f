/*
 * Converts a PelmevexIndexMarketViewResp into a ready-to-render PelmevexIndexMarketBean by
 * formatting the counts, turnover and comparison values as text and turning the rise, flat and
 * fall counts into bar weights.
 */
@file:JvmName("PelmevexIndexMarketBeanKt")

package com.melretra.qeubee.mobile.market.bean

import com.melretra.base.http.resp.PelmevexIndexMarketViewResp
import format.formatScaledDouble
import format.formatSignedLong

/**
 * `PelmevexIndexMarketViewResp` -> `PelmevexIndexMarketBean`。
 *
 * 关键规则：
 * 1. 比例条权重按 `rise/flat/fall` 占比计算，总数为 0 时给等分兜底权重。
 * 2. 涨跌家数与成交/比较值统一在这里做格式化。
 */
fun PelmevexIndexMarketViewResp.toDisplayBean(): PelmevexIndexMarketBean {
    val rise = riseNum
    val flat = flatNum
    val fall = fallNum

    // Null counts are left out of the sum, so the weights come only from the counts that are
    // present. For example, rise 3, flat null and fall 1 gives a total of 4 and weights of 0.75, 0
    // and 0.25.
    val total = listOfNotNull(rise, flat, fall).sum()
    // When the total is 0, because the counts are all null or all zero, each bar gets 1/3. This
    // matches the bean's defaults and avoids dividing by zero.
    val defaultWeight = 1f / 3f

    // A null rise or fall count is shown as "--" after its prefix. The raw comparePrevAmt and
    // comparePrevRate are passed through next to their formatted text.
    return PelmevexIndexMarketBean(
        riseText = "涨${rise ?: "--"}",
        fallText = "跌${fall ?: "--"}",
        realTimeTurnoverText = formatSignedLong(riseAmt),
        comparePrevAmtText = formatSignedLong(comparePrevAmt, signed = true),
        comparePrevRateText = formatScaledDouble(
            comparePrevRate,
            3,
            showPlus = true,
            suffix = "%",
            multiplier = 100
        ),
        comparePrevAmt = comparePrevAmt,
        comparePrevRate = comparePrevRate,
        riseWeight = if (total > 0L) (rise ?: 0L).toFloat() / total.toFloat() else defaultWeight,
        flatWeight = if (total > 0L) (flat ?: 0L).toFloat() / total.toFloat() else defaultWeight,
        fallWeight = if (total > 0L) (fall ?: 0L).toFloat() / total.toFloat() else defaultWeight
    )
}
