package app.tortemex.market

import overseas.bond2.CurveSource
import overseas.bond2.TorteMexHistory

/**
 * Both requests start with a null cursor. The isin and generation from the key are not copied into
 * either request.
 */
internal fun TorteMexMarketRequestKey.toRequest(): TorteMexHistory{
    return when(source){
        CurveSource.FENICS -> TorteMexHistory.FenicsHistory(
            interval = interval,
            cursor = null
        )
        CurveSource.CDC -> TorteMexHistory.CdcHistory(
            interval = interval,
            cursor = null
        )
    }
}
