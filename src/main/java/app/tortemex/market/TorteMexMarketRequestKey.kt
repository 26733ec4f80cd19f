/*
 * Keys a market request; generation tells apart requests whose other fields are equal.
 */
package app.tortemex.market

import overseas.bond2.ChartInterval
import overseas.bond2.DataSource

data class TorteMexMarketRequestKey(
    val isin:String,
    val source:DataSource,
    val interval:ChartInterval,
    val generation:Long
)
