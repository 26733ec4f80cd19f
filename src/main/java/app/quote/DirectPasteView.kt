/*
 * Vertical panel with 10dp side margins that holds a trend chart with a term selector above a
 * trend matrix card. Trend data and market data reach the two children through separate setters.
 * Term selection and the term-change listener go only to the chart. The Activity given to
 * setActivity is stored here and passed to the matrix card, whose share action needs it.
 */
package app.quote

import android.app.Activity
import android.content.Context
import android.widget.LinearLayout
import com.melretra.qeubee.mobile.market.ui.capital.bean.DirectPasteMarketTrendBean
import v6.DensityUtils

/**
 * DirectPasteView —— 直贴面板
 */
class DirectPasteView(context: Context) : LinearLayout(context) {

    var termSelector: TrendChartView? = null
    var directPasteMatrix: TrendCardView? = null
    private var activity: Activity? = null

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin = DensityUtils.dpToPx(10f)
            rightMargin = DensityUtils.dpToPx(10f)
        }

        addChildViews()
    }

    private fun addChildViews() {
        // 趋势图表（期限选择器）
        termSelector = TrendChartView(context, null)
        addView(termSelector)

        // 直贴矩阵
        directPasteMatrix = TrendCardView(context).apply {
            activity?.let { setActivity(it) }
        }
        addView(directPasteMatrix)
    }

    /** 选择期限 */
    fun selectTerm(term: String) {
        termSelector?.selectTerm(term)
    }

    /** 设置 Activity */
    fun setActivity(activity: Activity) {
        this.activity = activity
        directPasteMatrix?.setActivity(activity)
    }

    /** 设置直贴趋势数据 */
    fun setDirectBillData(data: DirectPasteMarketTrendBean?) {
        // A null bean is ignored here, so the chart keeps its previous trend data; the market-data
        // setter below passes null straight through instead.
        data ?: return
        termSelector?.setTrendData(data)
    }

    /** 设置直贴行情数据 */
    fun setDirectPasteMarketData(data: DirectPasteMarketTrendBean?) {
        directPasteMatrix?.setDirectPasteMatrixData(data)
    }

    /** 设置期限切换监听 */
    fun setOnTermChangeListener(listener: (String) -> Unit) {
        termSelector?.setOnTermChangeListener(listener)
    }
}
