/*
 * Binds each row of a matrix detail table: a fixed header built from the first column and a
 * horizontal strip of statistic cells built from the remaining columns. bindRow sizes the header,
 * fills it through bindStatistics, then builds one cell per remaining column with
 * MimeVoCellFormatter. It hands those cells to a StatisticsCellAdapter that the row's strip keeps
 * across rebinds. Each strip is attached to the shared ScrollSyncHelper when its adapter is first
 * created. Clicks on the row, the header or any cell report the row's item, unless ThrottleGate
 * says the click came within its interval.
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
import app.mimevo.MimeVoCellFormatter
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.bean.VHTableCell
import com.melretra.qeubee.mobile.bean.VHTableColumn
import com.melretra.qeubee.mobile.databinding.AdapterItemHomeMatrixDetailStatisticsBinding
import com.melretra.qeubee.mobile.home.bean.HomeMatrixDetailItemBean
import trading.timeline.BondTypes.BondType

class MatrixDetailStatisticsAdapter(
    private val syncHelper: ScrollSyncHelper,
    private val columns: List<VHTableColumn>,
    private val bondType: BondType
) : BaseBindingAdapter<HomeMatrixDetailItemBean, AdapterItemHomeMatrixDetailStatisticsBinding>() {

    /**
     * Read at click time, so a listener set after rows are bound still applies to them.
     */
    private var clickListener: ((HomeMatrixDetailItemBean) -> Unit)? = null

    fun setOnItemClickListener(listener: (HomeMatrixDetailItemBean) -> Unit) {
        clickListener = listener
    }

    private fun dispatchClick(item: HomeMatrixDetailItemBean) {
        // isWithinInterval returning true means the click came too soon, and it is dropped.
        if (!ThrottleGate.isWithinInterval()) {
            clickListener?.invoke(item)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): AdapterItemHomeMatrixDetailStatisticsBinding {
        return AdapterItemHomeMatrixDetailStatisticsBinding.inflate(inflater, parent, false)
    }

    override fun bindBinding(
        binding: AdapterItemHomeMatrixDetailStatisticsBinding,
        item: HomeMatrixDetailItemBean,
        position: Int
    ) {
        bindRow(binding, item, position)
    }

    fun bindRow(
        binding: AdapterItemHomeMatrixDetailStatisticsBinding,
        item: HomeMatrixDetailItemBean,
        position: Int
    ) {
        // The first column sizes the header; an empty columns list makes first() throw
        // NoSuchElementException.
        val column = columns.first()

        // Update bodyLayout width (dynamic width setting)
        val bodyLayout = binding.bodyLayout
        val bodyParams = bodyLayout.layoutParams
        // widthDp is converted to pixels on every bind, so a recycled row takes the current column
        // width.
        bodyParams.width = DimensionConverter.INSTANCE.dpToPx(column.widthDp)
        bodyLayout.layoutParams = bodyParams

        bindStatistics(binding, item, column.widthDp)

        binding.root.setOnClickListener {
            dispatchClick(item)
        }
        binding.bodyLayout.setOnClickListener {
            dispatchClick(item)
        }

        // Every column after the first yields one cell, in column order; with four columns the
        // strip gets three cells.
        val statisticalColumns = columns.drop(1)
        val folders = ArrayList<VHTableCell>(statisticalColumns.size)
        for (col in statisticalColumns) {
            folders.add(MimeVoCellFormatter.buildCell(item, col))
        }
        
        // The strip's adapter is created only on the first bind of a binding. Rebinding a recycled
        // row reuses it, so the layout manager, nested-scroll setting and scroll-sync attach run
        // once per strip.
        val existingAdapter = binding.rightRv.adapter as? StatisticsCellAdapter
        val recyclerAdapter =
            existingAdapter ?: StatisticsCellAdapter(statisticalColumns).apply {
                binding.rightRv.layoutManager =
                    LinearLayoutManager(
                        binding.rightRv.context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                binding.rightRv.adapter = this
                binding.rightRv.isNestedScrollingEnabled = false
                syncHelper.attach(binding.rightRv)
            }
        // Replaced on every bind so that cell clicks report the item bound now, not one from an
        // earlier position.
        recyclerAdapter.setListener {
            if (ThrottleGate.isWithinInterval()) return@setListener
            clickListener?.invoke(item)
        }
        
        // The cell row stays hidden while its cells are replaced.
        binding.rightRv.visibility = View.INVISIBLE
        // INVISIBLE, unlike GONE, keeps the strip's space in the layout while the new list is
        // submitted.
        recyclerAdapter.submitList(folders)
        binding.rightRv.visibility = View.VISIBLE
    }

    fun bindStatistics(
        binding: AdapterItemHomeMatrixDetailStatisticsBinding,
        item: HomeMatrixDetailItemBean,
        widthDp: Int
    ) {
        // Rate bonds show secCodePar and every other type shows shortName; a null value shows
        // "--".
        binding.textFirst.text = when (bondType) {
            BondType.RATE_BOND -> item.secCodePar ?: "--"
            else -> item.shortName ?: "--"
        }
        binding.textThird.text = item.remainingTermStr ?: "--"

        val headerParams = binding.headerLayout.layoutParams as ConstraintLayout.LayoutParams
        // Only LLB rows whose bondTypeJunior counts as special get the type label, and their
        // header is 20dp narrower: a 120dp column gives a 100dp header.
        if (bondType == BondType.LLB && BondTypeMapper.isSpecialBond(item.bondTypeJunior)) {
            headerParams.width = DimensionConverter.INSTANCE.dpToPx(widthDp - 20)
            val padding = DimensionConverter.INSTANCE.dpToPx(2)
            binding.textSecond.apply {
                visibility = View.VISIBLE
                text = BondTypeMapper.getTypeLabel(item.bondTypeJunior)
                setPadding(padding, 0, padding, 0)
                setBackgroundResource(BondTypeMapper.getTypeResId(item.bondTypeJunior))
            }
        } else {
            // Every property that the label branch sets is reset here, because bound views are
            // reused for other items.
            headerParams.width = DimensionConverter.INSTANCE.dpToPx(widthDp)
            binding.textSecond.apply {
                visibility = View.GONE
                text = ""
                background = null
                setPadding(0, 0, 0, 0)
            }
        }
        // The params are assigned back so the new width takes effect.
        binding.headerLayout.layoutParams = headerParams
    }
}
