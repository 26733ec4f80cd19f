/*
 * Card that shows a bold title above a MatrixView of bill rows and opens a detail Activity when a
 * matrix cell is tapped. Data arrives through setMatrixBill, which binds the bean to the matrix; a
 * null bean leaves the current rows in place. The cell click handler turns the row and column
 * indices into intent extras for ValroLiaDetailActivity, using termLabels to map each column to a
 * term string.
 */
package app.quote

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import app.resources.ColorIds
import app.resources.DrawableIds
import com.melretra.qeubee.mobile.market.ValroLiaDetailActivity
import com.melretra.qeubee.mobile.market.bean.BillBean
import androidx.appcompat.content.res.AppCompatResources
import home.matrix.MatrixView
import trading.timeline.BondTypes
import v6.DensityUtils

/**
 * MatrixCardView —— 报价矩阵卡片
 */
class MatrixCardView(context: Context) : LinearLayout(context) {

    interface MatrixTagListener

    private lateinit var matrixChart: MatrixView

    /**
     * Maps column index to term label: columns 0 to 5 run from 6M down to 1M, and column 6 is 托收.
     * Any index outside 0..6 looks up null.
     */
    private val termLabels = mapOf(
        0 to "6M", 1 to "5M", 2 to "4M", 3 to "3M",
        4 to "2M", 5 to "1M", 6 to "托收"
    )

    init {
        orientation = VERTICAL
        initViews()
        background = AppCompatResources.getDrawable(context, DrawableIds.matrix_bg)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = DensityUtils.dpToPx(10f)
        }
        // This padding is in raw pixels, unlike the dp-converted margins.
        setPadding(10, 10, 10, 10)
    }

    private fun initViews() {
        // 标题 "报价矩阵"
        val title = TextView(context).apply {
            text = "报价矩阵"
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTextColor(resources.getColor(ColorIds.title_text, null))
            typeface = android.graphics.Typeface.DEFAULT_BOLD
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = DensityUtils.dpToPx(10f)
                leftMargin = DensityUtils.dpToPx(8f)
                topMargin = DensityUtils.dpToPx(8f)
            }
        }
        addView(title)

        // 矩阵图表
        matrixChart = MatrixView(context, null)
        addView(matrixChart)
        matrixChart.bindClickableRows(
            BondTypes.BillTypes.billType1(),
            BondTypes.BillTypes.billType2()
        )
        // 绑定 tag 点击
        matrixChart.setOnMatrixTagClickListener(object : MatrixView.MatrixTagClickListener { override fun onTagClick(tagName: String?) {} })
        // 矩阵单元格点击跳转
        matrixChart.setOnMatrixCellClickListener(object : MatrixView.MatrixCellClickListener { override fun onBillCellClick(rowType: BondTypes.BondType, bValue: Any, rowIdx: Int, colIdx: Int, cellValue: Int) {
            val intent = Intent(context, ValroLiaDetailActivity::class.java).apply {
                // The row index is sent one-based as a string, e.g. rowIdx 2 becomes "3".
                putExtra("key_bill_deal_detail_acp", (rowIdx + 1).toString())
                putExtra("key_bill_deal_detail_acp_sub", "")
                // The 托收 column is sent as "0M", and every other column sends its label, e.g.
                // colIdx 1 sends "5M".
                putExtra("key_bill_deal_detail_term",
                    if (termLabels[colIdx] == "托收") "0M" else termLabels[colIdx])
            }
            context.startActivity(intent)
        } })
    }

    /** 设置矩阵数据 */
    fun setMatrixBill(data: BillBean?) {
        data ?: return
        matrixChart.bindBillRows(data, isShowBilIndex = false)
    }

    /** 获取矩阵数据 */
    fun getDataBean() = matrixChart.dataBean

    fun setOnMatrixTagClick(listener: MatrixTagListener) {
    }
}
