/*
 * Shows one quote tile, with a limit label, a price, a bp change and a small line chart, inflated
 * into this vertical LinearLayout when it is constructed. Callers fill in the text through the
 * setters and pass a price series to bindData to draw the thumbnail. They call setColor with the
 * bp value to tint the price and bp text and to pick the tile background by its sign.
 */
package app.quote

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.resources.ColorIds
import app.resources.ResourceIds
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import com.github.mikephil.charting.data.Entry
import com.melretra.qeubee.mobile.market.ui.capital.bean.RealTimeItemBean
import com.melretra.qeubee.mobile.widgets.LineChartThumbnail

class QuoteItemView(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private lateinit var tvLimit: TextView
    private lateinit var tvPrice: TextView
    private lateinit var tvBp: TextView
    private lateinit var chartThumbnail: LineChartThumbnail
    private lateinit var clContainer: ConstraintLayout

    // 保存最近一次绘制的原始数据
    var currentData: List<RealTimeItemBean?> = mutableListOf()
        /**
         * Holds the list passed to the latest bindData call, and is replaced whole on each call.
         */
        private set

    init {
        orientation = VERTICAL
        initViews()
    }

    private fun initViews() {
        // Passing true attaches the layout to this view, so the lookups below find their children
        // inside it; the lateinit fields must be set here before any setter runs.
        val view = LayoutInflater.from(context).inflate(ResourceIdsLayout.item_rediscount_quote, this, true)

        clContainer = view.findViewById(ResourceIds.cl_container)
        tvLimit = view.findViewById(ResourceIds.tv_limit)
        tvPrice = view.findViewById(ResourceIds.tv_price)
        tvBp = view.findViewById(ResourceIds.tv_bp)
        chartThumbnail = view.findViewById(ResourceIds.chart_thumbnail)
    }

    fun bindData(realTimeData: List<RealTimeItemBean?>, bpValue: Double) {
        currentData = realTimeData
        // The list index, not the position among non-null items, becomes the x value, so null
        // items or prices leave gaps: prices [2.1, null, 2.3] give the points (0, 2.1) and (2,
        // 2.3).
        val chartPoints = realTimeData.mapIndexedNotNull { index, item ->
            item?.price?.toFloat()?.let { price ->
                Entry(index.toFloat(), price)
            }
        }

        chartThumbnail.setEntries(chartPoints, 96, bpValue)
    }

    fun setLimit(limit: String) {
        tvLimit.text = limit
    }

    fun setPrice(price: String) {
        tvPrice.text = price
    }

    fun setBp(bp: String) {
        // Only the exact string "0bp" hides the text, and INVISIBLE keeps its space in the layout;
        // any other string, "--" included, is shown.
        if (bp == "0bp") {
            tvBp.visibility = View.INVISIBLE
        } else {
            tvBp.visibility = View.VISIBLE
            tvBp.text = bp
        }
    }

    fun setVisible(visible: Boolean) {
        tvBp.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setColor(bpValue: Double) {
        // Only a value that is neither above nor below zero gets the flat colour; for example, 5.0
        // picks quote_up and -0.5 picks quote_down.
        val colorInt = if (bpValue > 0) {
            ContextCompat.getColor(context, ColorIds.quote_up) // 上涨颜色
        } else if (bpValue < 0) {
            ContextCompat.getColor(context, ColorIds.quote_down) // 下跌颜色
        } else {
            ContextCompat.getColor(context, ColorIds.quote_flat) // 平颜色
        }
        tvBp.setTextColor(colorInt)
        tvPrice.setTextColor(colorInt)

        // 设置容器背景
        val bgResId = when {
            // The background follows the same sign rule as the text colour, so the tile and its
            // text agree.
            bpValue > 0 -> ResourceIdsMain.bg_quote_up // 上涨背景
            bpValue < 0 -> ResourceIdsMain.bg_quote_down // 下跌背景
            else -> ResourceIdsMain.bg_quote_flat // 平色背景
        }
        clContainer.setBackgroundResource(bgResId)
    }
}
