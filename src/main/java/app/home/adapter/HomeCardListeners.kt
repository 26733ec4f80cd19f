package app.home.adapter

import android.view.View
import com.melretra.qeubee.mobile.home.bean.TreasuryFuturesBean

/** The treasury-futures card's taps: a contract row, the card's icon (with its content) and 更多. */
interface HomeFuturesListener {
    fun onBeanSelected(data: TreasuryFuturesBean)

    fun onContainerClicked(view: View)

    fun onMoreClicked()
}

/** The today's-issuance card's taps: 更多 and a bond group (its display name). */
interface TodayIssuanceListener {
    fun onMoreClick()

    fun onGroupClick(group: String)
}

/** A tap on a futures contract row of the treasury-futures card. */
fun interface FuturesItemListener {
    fun onItemClicked(bean: TreasuryFuturesBean)
}
