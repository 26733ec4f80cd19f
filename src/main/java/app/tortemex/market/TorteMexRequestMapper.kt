package app.tortemex.market

import overseas.bond2.DataSource
import overseas.bond2.TorteMexHistory

/**
 * Both placeholders start with no points. The isin and generation from the key are not copied into
 * either history.
 */
internal object TorteMexRequestMapper {
    fun toRequest(key: TorteMexMarketRequestKey): TorteMexHistory {
        return when (key.source) {
            DataSource.FENICS -> TorteMexHistory.FenicsHistory(
                interval = key.interval,
                points = null
            )
            DataSource.CDC -> TorteMexHistory.CdcHistory(
                interval = key.interval,
                points = null
            )
        }
    }
}
