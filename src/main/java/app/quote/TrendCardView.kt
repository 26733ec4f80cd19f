/*
 * Card with a header holding an update-time label and a share icon, above a MatrixView price grid
 * for direct-discount data. setDirectPasteMatrixData is the entry point. It formats the bean's
 * timestamp for both the label and the share dialog, builds the grid from three type lists and
 * fills it with one map per data row. The share icon does nothing until setActivity has supplied
 * an Activity.
 */
package app.quote

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.resources.DrawableIds
import app.resources.ResourceIdsLayout
import app.resources.ViewIds
import com.melretra.qeubee.mobile.market.ui.capital.bean.DirectPasteMarketTrendBean
import app.share.ShareDialog
import app.share.ChartDialogStyle
import home.matrix.MatrixView
import rc.DateFormatter
import v6.DensityUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * TrendCardView —— 直贴趋势矩阵卡片
 */
class TrendCardView(context: Context) : LinearLayout(context) {

    private var matrixChart: MatrixView? = null
    private var timeLabel: TextView? = null
    private var activity: Activity? = null
    /**
     * Holds the formatted timestamp that is passed to the share dialog as its custom time. It
     * stays "--" until data arrives.
     */
    private var emptyText: String = "--"

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = DensityUtils.dpToPx(10f)
        }
        background = context.getDrawable(DrawableIds.matrix_bg)
        setPadding(
            DensityUtils.dpToPx(6f),
            DensityUtils.dpToPx(10f),
            DensityUtils.dpToPx(6f),
            DensityUtils.dpToPx(10f)
        )
        initViews()
    }

    private fun initViews() {
        // 标题行
        val inflater = LayoutInflater.from(context)
        val titleView = inflater.inflate(ResourceIdsLayout.trend_card_header, this, false)

        timeLabel = titleView.findViewById(ViewIds.tv_update_time)
        val screenshotIcon = titleView.findViewById<android.widget.ImageView>(ViewIds.iv_share)

        screenshotIcon?.setOnClickListener {
            onIconClick(it)
        }

        addView(titleView)

        // 矩阵图表
        matrixChart = MatrixView(context, null)
        addView(matrixChart)
    }

    private fun onIconClick(v: View) {
        val act = activity ?: return
        val dialog = ShareDialog(act, ChartDialogStyle.IMAGE_ONLY, customTime = emptyText)
        matrixChart?.let { dialog.showAt(it, "贴现价格参考") }
    }

    private fun isSameDay(c1: Calendar, c2: Calendar): Boolean {
        // Both the year and the day of the year are compared, so the same calendar date in a
        // different year does not count as the same day.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Input must match yyyy-MM-dd HH:mm:ss. A timestamp from today shows as HH:mm and one from any
     * other day shows as MM/dd. A null, empty or unparsable string shows "--/--", while a parse
     * that returns null leaves the label unchanged.
     */
    private fun updateTime(str: String?) {
        if (str.isNullOrEmpty()) {
            timeLabel?.text = "--/--"
            return
        }
        try {
            val inputFmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val date = inputFmt.parse(str)
            if (date == null) {
                return
            }
            val now = Calendar.getInstance()
            val target = Calendar.getInstance().apply { time = date }
            val formatted = if (isSameDay(now, target)) {
                SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
            } else {
                SimpleDateFormat("MM/dd", Locale.getDefault()).format(date)
            }
            timeLabel?.text = formatted
        } catch (e: Exception) {
            timeLabel?.text = "--/--"
        }
    }

    /** 设置 Activity 引用 */
    fun setActivity(act: Activity) {
        activity = act
    }

    /** 设置直贴矩阵数据 */
    fun setDirectPasteMatrixData(data: DirectPasteMarketTrendBean?) {
        emptyText = DateFormatter.format(DateFormatter.parse(data?.dtTm))
        updateTime(data?.dtTm)

        // If any of the three type lists is missing, the grid is neither built nor filled, but the
        // time label and share time above have already been updated.
        if (data?.discTypeList == null || data.prcTypeList == null || data.termList == null) {
            return
        }

        matrixChart?.buildPriceGrid(data.discTypeList!!, data.prcTypeList!!, data.termList!!)
        // Each bond becomes a map from fixed keys to its fields with null fields dropped, so a row
        // without a price simply lacks the prc key. A null dataList fills the grid with no rows.
        val bondRows = data.dataList?.map { bond ->
            mapOf(
                "discType" to bond.discTyp,
                "prcType" to bond.prcTyp,
                "term" to bond.term,
                "prc" to bond.prc,
                "date" to bond.date
            ).filterValues { it != null } as Map<String, Any>
        } ?: emptyList()

        matrixChart?.fillPriceGrid(
            data.discTypeList!!,
            data.prcTypeList!!,
            data.termList!!,
            bondRows
        )

    }
}
