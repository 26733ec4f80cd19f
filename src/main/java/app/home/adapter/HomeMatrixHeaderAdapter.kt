/*
 * Draws a table header where the first column stays fixed and the other columns sit in a
 * horizontal RecyclerView. That RecyclerView is registered with the shared ScrollSyncHelper so it
 * scrolls in step with the lists attached to it. The adapter reports one item, a list of column
 * states. The first entry sets the fixed column's width, title and sort icon, and the rest go to a
 * TableHeaderAdapter. Taps on either part become a column id passed to the listener from
 * setColumnClickListener.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.keyboard.ResourceUtils
import app.live.util.DimensionConverter
import app.live.util.ScrollSyncHelper
import app.multitype.BaseBindingAdapter
import app.resources.ColorIds
import app.resources.ResourceIdsMain
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.bean.VHSortOrder
import com.melretra.qeubee.mobile.bean.VHTableHeaderColumnState
import com.melretra.qeubee.mobile.databinding.AdapterHeaderHomeMatrixDetailStatisticsBinding

/**
 * 首页矩阵表头适配器
 * - 首列固定：仅文本
 * - 右侧列：BaseBindingAdapter + RecyclerView，通过 ScrollSyncHelper 横向滚动联动
 */
class HomeMatrixHeaderAdapter(
    private val syncHelper: ScrollSyncHelper,
) : BaseBindingAdapter<List<VHTableHeaderColumnState>, AdapterHeaderHomeMatrixDetailStatisticsBinding>() {

    /**
     * Created the first time a binding's right RecyclerView has no adapter, then reused for later
     * binds.
     */
    private var rightAdapter: TableHeaderAdapter? = null
    private var columnClickListener: ((columnId: String) -> Unit)? = null

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): AdapterHeaderHomeMatrixDetailStatisticsBinding {
        return AdapterHeaderHomeMatrixDetailStatisticsBinding.inflate(inflater, parent, false)
    }

    /**
     * There is always exactly one header row.
     */
    override fun getItemCount(): Int = 1

    override fun bindBinding(
        binding: AdapterHeaderHomeMatrixDetailStatisticsBinding,
        item: List<VHTableHeaderColumnState>,
        position: Int
    ) {
        val first = item.firstOrNull()
        // An empty column list leaves the header views unchanged.
        if (first == null) return
        // Right-side index i maps to column i + 1 of the full list. With columns [A,B,C], a tap at
        // right index 1 reports C's id.
        val rightColumns = item.drop(1)

        // 首列（固定）
        val containerWidthPx = DimensionConverter.INSTANCE.dpToPx(first.column.widthDp)
        val containerParams = binding.statsContainer.layoutParams
        containerParams.width = containerWidthPx
        binding.statsContainer.layoutParams = containerParams
        binding.statsText.text = first.column.title
        binding.statsText.setOnClickListener {
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener
            columnClickListener?.invoke(first.column.id)
        }
        // Only ASC and DESC show an icon. NONE hides it.
        when (first.sortOrder) {
            VHSortOrder.ASC -> {
                binding.iconView.visibility = View.VISIBLE
                binding.iconView.setImageResource(ResourceIdsMain.ic_sort_asc)
            }

            VHSortOrder.DESC -> {
                binding.iconView.visibility = View.VISIBLE
                binding.iconView.setImageResource(ResourceIdsMain.ic_sort_desc)
            }

            VHSortOrder.NONE -> {
                binding.iconView.visibility = View.GONE
            }
        }
        binding.statsText.setTextColor(ResourceUtils.getColorFromApp(ColorIds.table_header_text))

        // 右侧列（可滚动）
        if (binding.rightRv.adapter == null) {
            rightAdapter = TableHeaderAdapter()
            binding.rightRv.layoutManager = LinearLayoutManager(
                binding.rightRv.context, LinearLayoutManager.HORIZONTAL, false
            )
            binding.rightRv.adapter = rightAdapter
            binding.rightRv.isNestedScrollingEnabled = false
            syncHelper.attach(binding.rightRv)
        }
        // The listener is set again on every bind so that it uses the current rightColumns for the
        // index lookup.
        rightAdapter?.setHeaderClickListener { col ->
            columnClickListener?.invoke(rightColumns[col].column.id)
        }
        rightAdapter?.submitList(rightColumns)
    }

    fun setColumnClickListener(listener: (columnId: String) -> Unit) {
        this.columnClickListener = listener
    }
}
