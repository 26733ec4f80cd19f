/*
 * Creates request keys with a rising generation and remembers the newest, so callers can check
 * whether a key is still the latest request.
 */
package app.tortemex.market

import overseas.bond2.ChartInterval
import overseas.bond2.DataSource

internal class RequestKeyFactory{
    private var generation=0L

    private var lastRequestKey:TorteMexMarketRequestKey?=null

    fun isCurrent(requestKey:TorteMexMarketRequestKey):Boolean{
        // Data-class equality includes generation, so an older key with the same isin, source and
        // interval is not current.
        return requestKey==lastRequestKey
    }

    fun nextRequestKey(
        isin:String,
        source:DataSource,
        interval: ChartInterval,
    ):TorteMexMarketRequestKey{
        return TorteMexMarketRequestKey(
            isin = isin,
            source = source,
            interval = interval,
            generation = ++generation
        ).also{
            lastRequestKey = it
        }
    }
}
