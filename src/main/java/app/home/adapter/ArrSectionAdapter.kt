/*
 * Binds each section row: a title plus a nested vertical list of ARR rows driven by its own
 * ArrRateAdapter. onBindingCreated builds the nested RecyclerView once per view holder and stores
 * its adapter as a view tag under ResourceIds2.ARR_ADAPTER_TAG. bindBinding later reads that tag
 * back and pushes the row's dataList into it. All nested lists of one ArrSectionAdapter share one
 * RecycledViewPool, so inner row views can move between sections.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.multitype.BaseBindingAdapter
import app.multitype.BindingViewHolder
import app.resources.ResourceIds2
import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.mobile.databinding.ItemSessionNoShareTitleBinding
import com.melretra.qeubee.mobile.home.bean.GlobalArrBean

class ArrSectionAdapter : BaseBindingAdapter<GlobalArrBean, ItemSessionNoShareTitleBinding>() {

    /**
     * Created on first use and held per adapter instance; createSharedPool builds a new pool on
     * each call, so every ArrSectionAdapter gets its own pool.
     */
    private val sharedPool by lazy { createSharedPool() }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ItemSessionNoShareTitleBinding {
        return ItemSessionNoShareTitleBinding.inflate(inflater, parent, false)
    }

    class ArrSectionDiffCallback : DiffUtil.ItemCallback<GlobalArrBean>() {
        override fun areItemsTheSame(oldItem: GlobalArrBean, newItem: GlobalArrBean): Boolean {
            // Sections are matched by title alone, so two sections with the same title count as
            // the same item to the differ.
            return oldItem.title == newItem.title
        }

        override fun areContentsTheSame(oldItem: GlobalArrBean, newItem: GlobalArrBean): Boolean {
            // List equality compares elements in order with their equals, so a reordered or edited
            // dataList makes the row rebind.
            return oldItem.dataList == newItem.dataList
        }
    }

    override fun getItemCallback(): DiffUtil.ItemCallback<GlobalArrBean> = ArrSectionDiffCallback()

    override fun isAsyncDiffer() = true

    override fun bindBinding(
        binding: ItemSessionNoShareTitleBinding,
        item: GlobalArrBean,
        position: Int
    ) {
        LogUtils.v("onBindItem")
        binding.titleTextView.text = item.title

        // 更新 Adapter 数据（如果需要）
        val adapter = binding.root.getTag(ResourceIds2.ARR_ADAPTER_TAG) as? ArrRateAdapter
        adapter?.let {
            if (it.getItems() != item.dataList) { // Compare with current data to avoid redundant submits
                LogUtils.i("Updating ARR data for position $position")
                // When the lists differ, the callback given to submitListWithCallback marks
                // positions 0 until itemCount as changed, so rows whose items compare equal are
                // rebound too.
                it.submitListWithCallback(item.dataList) { it.notifyItemRangeChanged(0, it.itemCount) }
            } else {
                LogUtils.i("ARR data unchanged for position $position")
            }
        }
    }

    override fun onBindingCreated(
        binding: ItemSessionNoShareTitleBinding,
        holder: BindingViewHolder
    ) {
        LogUtils.v("onViewHolderCreated")

        // 创建 ArrRateAdapter
        val arrRateAdapter = ArrRateAdapter()

        // 预配置 RecyclerView（仅在首次创建时）
        val rv = binding.recyclerView
        rv.apply {
            // 共享 RecycledViewPool
            setRecycledViewPool(sharedPool)
            // 线性布局
            layoutManager = LinearLayoutManager(context)
            // 禁用嵌套滚动
            isNestedScrollingEnabled = false
            // 固定大小
            setHasFixedSize(true)
            // 禁用动画
            itemAnimator = null
            // 设置 ViewHolder 缓存大小
            setItemViewCacheSize(10)
            adapter = arrRateAdapter // 绑定 Adapter
        }

        // 存储 Adapter 引用以供 bindItem 使用
        holder.itemView.setTag(ResourceIds2.ARR_ADAPTER_TAG, arrRateAdapter)
    }
    companion object {
        /**
         * 创建共享的 RecycledViewPool
         */
        private fun createSharedPool(): RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool().apply {
            setMaxRecycledViews(0, 15) // 视图类型 0 的最大缓存视图数
        }
    }
}
