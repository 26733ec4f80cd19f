package app.lend

import com.melretra.qeubee.mobile.market.ui.capital.bean.LendTimeSharingBean
import com.melretra.qeubee.websocket.consumer.data.resp.LendFundBean

/**
 * Merges pushed fund prices and time-sharing curves into the lending page's fund list.
 */
object LendFundMerge {

    /**
     * A fund of currentFunds replaces the latest fund with its code and name (keeping the latest
     * curve when it brings none); the others are appended.
     */
    fun mergeLendFunds(
        latestFunds: List<LendFundBean>,
        currentFunds: Collection<LendFundBean>
    ): List<LendFundBean> {
        val pending = currentFunds.associateBy { it.fundCode to it.fundName }.toMutableMap()
        val merged = latestFunds.map { fund ->
            val pushed = pending.remove(fund.fundCode to fund.fundName) ?: return@map fund
            if (pushed.lineData.isNullOrEmpty()) pushed.copy(lineData = fund.lineData) else pushed
        }
        return merged + pending.values
    }

    fun applySharing(funds: List<LendFundBean>, timeSharing: LendTimeSharingBean): List<LendFundBean> {
        return funds.map { fund ->
            if (fund.fundCode == timeSharing.fundCode && fund.fundType == timeSharing.fundType) {
                fund.copy(lineData = timeSharing.lineData?.filterNotNull())
            } else {
                fund
            }
        }
    }

    fun mergeTimeSharing(
        funds: List<LendFundBean>,
        timeSharings: Collection<LendTimeSharingBean>
    ): List<LendFundBean?> {
        return timeSharings.fold(funds) { merged, timeSharing -> applySharing(merged, timeSharing) }
    }
}
