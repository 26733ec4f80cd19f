package app.home.adapter

import com.melretra.qeubee.mobile.home.bean.HomeMarketOverviewBean

/**
 * 计算该行是否需要重绘，避免在两个 DiffUtil 回调中重复这一辅助判断。
 */
fun HomeMarketOverviewBean.needsRedraw(newData: HomeMarketOverviewBean): Boolean =
    newData.isChartForcesRefresh ||
            this.tradingRatio != newData.tradingRatio
