/*
 * Binds each bond row of a split table. The fixed left part is sized from the first two column
 * widths, and a horizontally scrolling right part is built from the columns starting at
 * splitIndex. The left part shows a code or short name chosen by bondType, a yield coloured
 * through MatrixCellMapper, the remaining term, and a type tag for special LLB bonds. The right
 * part is a nested RecyclerView whose HomeMatrixCellAdapter is created on the first bind of a row
 * view and reused afterwards; it is attached to syncHelper. Every tap target goes through
 * dispatchItemSelected.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.live.util.BondTypeMapper
import app.live.util.DimensionConverter
import app.live.util.ScrollSyncHelper
import app.multitype.BaseBindingAdapter
import app.resources.ColorIds
import app.mimevo.MatrixCellMapper
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.bean.VHTableColumn
import com.melretra.qeubee.mobile.databinding.AdapterItemHomeMatrixDetailBinding
import com.melretra.qeubee.mobile.home.bean.HomeMatrixDetailItemBean
import androidx.core.content.ContextCompat
import trading.timeline.BondTypes

/**
 * 矩阵详情列表适配器
 */
class MatrixDetailAdapter(
    private val syncHelper: ScrollSyncHelper,
    private val columns: List<VHTableColumn>,
    private val splitIndex: Int,
    private val bondType: BondTypes.BondType,
) : BaseBindingAdapter<HomeMatrixDetailItemBean, AdapterItemHomeMatrixDetailBinding>() {
    /**
     * Null until setItemListener is called, so taps before that do nothing.
     */
    private var onItemSelected: ((HomeMatrixDetailItemBean) -> Unit)? = null

    fun setItemListener(listener: (HomeMatrixDetailItemBean) -> Unit) {
        onItemSelected = listener
    }

    private fun dispatchItemSelected(item: HomeMatrixDetailItemBean) {
        // A tap within ThrottleGate's interval is dropped, not queued.
        if (ThrottleGate.isWithinInterval()) return
        onItemSelected?.invoke(item)
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): AdapterItemHomeMatrixDetailBinding {
        return AdapterItemHomeMatrixDetailBinding.inflate(inflater, parent, false)
    }

    override fun bindBinding(vb: AdapterItemHomeMatrixDetailBinding, itemData: HomeMatrixDetailItemBean, position: Int) {
        // With fewer than two columns nothing in the row is bound, including the right part,
        // because both left widths are needed.
        if (columns.size < 2) return
        val col0 = columns[0]
        val col1 = columns[1]

        // headerLayout：左侧两列总宽
        vb.headerLayout.layoutParams = vb.headerLayout.layoutParams.also {
            // For example, columns of 100dp and 80dp give a header of 180dp, converted to pixels.
            it.width = DimensionConverter.INSTANCE.dpToPx(col0.widthDp + col1.widthDp)
        }

        // bodyLayout：左侧第一列，LLB 特殊券种时为标签让出 20dp
        val isLlb = bondType == BondTypes.BondType.LLB
        // The tag needs both the LLB type and a junior type that BondTypeMapper treats as special.
        val shouldShowThirdTag = isLlb && BondTypeMapper.isSpecialBond(itemData.bondTypeJunior)

        val bodyLp = vb.bodyLayout.layoutParams as ConstraintLayout.LayoutParams
        if (isLlb) {
            if (shouldShowThirdTag) {
                vb.textThird.visibility = View.VISIBLE
                // For example, a 100dp first column leaves 80dp for the body and 20dp for the tag.
                // The width is set in every branch because row views are reused.
                bodyLp.width = DimensionConverter.INSTANCE.dpToPx(col0.widthDp - 20)
                // 2dp of horizontal padding on each side of the tag text.
                val hb = DimensionConverter.INSTANCE.dpToPx(2)
                vb.textThird.text = BondTypeMapper.getTypeLabel(itemData.bondTypeJunior)
                vb.textThird.setPadding(hb, 0, hb, 0)
                vb.textThird.setBackgroundResource(BondTypeMapper.getTypeResId(itemData.bondTypeJunior))
            } else {
                vb.textThird.visibility = View.GONE
                bodyLp.width = DimensionConverter.INSTANCE.dpToPx(col0.widthDp)
            }
        } else {
            vb.textThird.visibility = View.GONE
            bodyLp.width = DimensionConverter.INSTANCE.dpToPx(col0.widthDp)
        }
        vb.bodyLayout.layoutParams = bodyLp
        // 行点击事件：点击整行时触发
        vb.root.setOnClickListener {
            dispatchItemSelected(itemData)
        }
        // Header 点击事件
        vb.headerLayout.setOnClickListener {
            dispatchItemSelected(itemData)
        }
        vb.textSecond.run {
            val lp = layoutParams
            lp.width = DimensionConverter.INSTANCE.dpToPx(col1.widthDp)
            layoutParams = lp
        }
        // Rate bonds show the par code. LLB, credit and NCD bonds show the short name. A null
        // value or any other type shows "--".
        vb.textFirst.text = when (bondType) {
            BondTypes.BondType.RATE_BOND -> itemData.secCodePar ?: "--"
            BondTypes.BondType.LLB -> itemData.shortName ?: "--"
            BondTypes.BondType.CREDIT_BOND -> itemData.shortName ?: "--"
            BondTypes.BondType.NCD -> itemData.shortName ?: "--"
            else -> "--"
        }
        vb.textFourth.text = itemData.remainingTermStr
        // A null yield shows "--".
        vb.textSecond.text = "${itemData.yield ?: "--"}"
        // The colour is the second component of the cell mapped for column 1, or ColorIds.FALLBACK
        // when that is null.
        vb.textSecond.setTextColor(
            ContextCompat.getColor(
                vb.root.context,
                MatrixCellMapper.toCell(itemData, columns[1]).component2() ?: ColorIds.FALLBACK
            )
        )
        // For example, 6 columns with splitIndex 2 give columns 2 to 5, so the row has four right
        // cells.
        val rightColumns = columns.drop(splitIndex)
        val rightCells = rightColumns.map { MatrixCellMapper.toCell(itemData, it) }

        val rv = vb.rightRv
        // A recycled row view already has its adapter and layout manager, so only the first bind
        // creates them.
        val existingAdapter = rv.adapter
        val inner =
            (existingAdapter as? HomeMatrixCellAdapter)
                ?: run {
                    val adapter = HomeMatrixCellAdapter(rightColumns)
                    rv.layoutManager = LinearLayoutManager(rv.context, LinearLayoutManager.HORIZONTAL, false)
                    rv.adapter = adapter
                    rv.isNestedScrollingEnabled = false
                    adapter
                }

        // Replaced on every bind so that taps report the row currently shown, not the one the view
        // first held.
        inner.setClickListener {
            dispatchItemSelected(itemData)
        }

        // 提交数据并同步横向滚动位置期间先隐藏列表
        rv.visibility = View.INVISIBLE
        inner.submitList(rightCells)
        syncHelper.attach(rv)
        rv.visibility = View.VISIBLE
    }
}
