/*
 * Renders the single header row of a matrix table from one list of column states. The first two
 * columns become fixed titles, sized from their widthDp, and every column past leftCount goes to a
 * nested horizontal SortableHeaderAdapter. That inner list is registered with the ScrollSyncHelper
 * passed in. Every title tap, fixed or nested, reports a column id to the SortListener stored by
 * setSortListener, and sort icons mirror each fixed column's sortOrder. The nested adapter is
 * built on the first bind and only receives new lists after that.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.live.util.DimensionConverter
import app.live.util.ScrollSyncHelper
import app.live.util.ToastHelper
import app.multitype.BaseBindingAdapter
import app.resources.ResourceIdsMain
import com.melretra.qeubee.mobile.bean.VHSortOrder
import com.melretra.qeubee.mobile.bean.VHTableHeaderColumnState
import com.melretra.qeubee.mobile.databinding.AdapterHeaderHomeMatrixDetailBinding

class HeaderMatrixDetailAdapter(
    private val syncHelper: ScrollSyncHelper,
    private val leftCount:Int,
) : BaseBindingAdapter<List<VHTableHeaderColumnState>, AdapterHeaderHomeMatrixDetailBinding>() {

    // ---------------------------------------------------------------------
    // 创建 / 绑定 / 布局
    // ---------------------------------------------------------------------
    override fun getItemCount(): Int = 1

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): AdapterHeaderHomeMatrixDetailBinding {
        val vb = AdapterHeaderHomeMatrixDetailBinding.inflate(inflater, parent, false)
        return vb
    }

    override fun bindBinding(
        binding: AdapterHeaderHomeMatrixDetailBinding,
        item: List<VHTableHeaderColumnState>,
        position: Int
    ) {
        // At least two fixed columns are needed. With fewer, for example leftCount 1 or a
        // one-column list, the method returns before touching any view, so values from an earlier
        // bind stay on screen.
        val left = item.take(leftCount)
        if (left.size < 2) return

        val right = item.drop(leftCount)
        val leftCol = left[0].column
        val rightCol = left[1].column

        // 计算第二行宽度（左1+左2）
        val converter = DimensionConverter.INSTANCE
        val params = binding.secondRow.layoutParams
        // secondRow spans both fixed columns while firstRow and thirdRow each take one. For
        // example 80dp and 60dp give dpToPx(140) for secondRow, then dpToPx(80) and dpToPx(60).
        params.width = converter.dpToPx(leftCol.widthDp + rightCol.widthDp)
        binding.secondRow.layoutParams = params
        val leftParams = binding.firstRow.layoutParams
        leftParams.width = converter.dpToPx(leftCol.widthDp)
        binding.firstRow.layoutParams = leftParams
        val rightParams = binding.thirdRow.layoutParams
        rightParams.width = converter.dpToPx(rightCol.widthDp)
        binding.thirdRow.layoutParams = rightParams

        // 左侧固定标题
        val lftCol = left.getOrNull(0)
        if (lftCol!=null) {
            binding.valueText.text = lftCol.column.title
        }else{
            binding.valueText.text = "--"
        }
        val rgtCol = left.getOrNull(1)
        if (rgtCol!=null) {
            binding.labelText.text = rgtCol.column.title
        }else{
            binding.labelText.text = "--"
        }

        // 左侧标题点击与图标
        binding.valueText.setOnClickListener { sortListener?.onSort(leftCol.id) }
        binding.labelText.setOnClickListener { sortListener?.onSort(rightCol.id) }
        val leftSort = left[0].sortOrder
        val rightSort = left[1].sortOrder
        // NONE hides the icon entirely; ASC and DESC show it and choose the matching drawable.
        when (leftSort) {
            VHSortOrder.NONE -> binding.leftIcon.visibility = View.GONE
            VHSortOrder.ASC -> {
                binding.leftIcon.visibility = View.VISIBLE
                binding.leftIcon.setImageResource(ResourceIdsMain.sortAsc)
            }
            VHSortOrder.DESC -> {
                binding.leftIcon.visibility = View.VISIBLE
                binding.leftIcon.setImageResource(ResourceIdsMain.sortDesc)
            }
        }
        when (rightSort) {
            VHSortOrder.NONE -> binding.rightIcon.visibility = View.GONE
            VHSortOrder.ASC -> {
                binding.rightIcon.visibility = View.VISIBLE
                binding.rightIcon.setImageResource(ResourceIdsMain.sortAsc)
            }
            VHSortOrder.DESC -> {
                binding.rightIcon.visibility = View.VISIBLE
                binding.rightIcon.setImageResource(ResourceIdsMain.sortDesc)
            }
        }

        // 内层列表（其余列）
        if (binding.rightRv.adapter == null) {
            rightAdapter = SortableHeaderAdapter().apply{
                setListener { position ->
                    sortListener?.onSort(getItem(position).column.id)
                }
            }
            binding.rightRv.apply {
                layoutManager = LinearLayoutManager(
                    context, LinearLayoutManager.HORIZONTAL, false
                )
                adapter = rightAdapter
                isNestedScrollingEnabled = false
                syncHelper.attach(this)
            }
        }

        // The nested list gets the columns after leftCount on every bind, including the first.
        rightAdapter?.submitList(right)
    }

    override fun bindBindingWithPayloads(
        binding: AdapterHeaderHomeMatrixDetailBinding,
        item: List<VHTableHeaderColumnState>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Binds that carry payloads only log them and change no view; only payload-free binds go
        // on to the superclass.
        if (payloads.isEmpty()) {
            super.bindBindingWithPayloads(binding, item, position, payloads)
        }else{
            ToastHelper.logInfo("onBindItem=========payloads:" + payloads)
        }
    }

    // ---------------------------------------------------------------------
    // 事件回调
    // ---------------------------------------------------------------------
    private var sortListener: SortListener? = null

    /**
     * The listener is kept in a field that the click handlers read lazily, so calling this before
     * or after binding both work.
     */
    fun setSortListener(listener: SortListener) {
        sortListener = listener
    }

    // ---------------------------------------------------------------------
    // 右侧内层列表适配器
    // ---------------------------------------------------------------------
    private var rightAdapter: SortableHeaderAdapter?=null
}
