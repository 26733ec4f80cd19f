package app.tortemex.market

import overseas.bond2.ChartInterval
import overseas.bond2.CurveSource

/**
 * Generation keeps two otherwise identical requests unequal, so each key stands for one issued
 * request.
 */
data class TorteMexMarketRequestKey(
    val isin:String,
    val source:CurveSource,
    val interval:ChartInterval,
    val generation:Long
)
