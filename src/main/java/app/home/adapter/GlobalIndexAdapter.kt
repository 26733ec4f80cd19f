/*
 * Shows global index data, where each GlobalIndexBean is drawn by one indexMap view that holds the
 * bean's whole index list. New beans are diffed asynchronously through GlobalIndexDiffCallback.
 * When the contents differ and the new bean carries a non-empty changedIndexMap, that map becomes
 * the payload, and bindBindingWithPayloads updates only those entries. Otherwise the base class
 * rebinds the item in full through bindBinding. Taps inside indexMap reach the lambda given to
 * setItemClickListener2, and the view's animation runs only while it is attached.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.multitype.BaseBindingAdapter
import app.multitype.BindingViewHolder
import com.melretra.qeubee.mobile.databinding.ItemGlobalIndexBinding
import com.melretra.qeubee.mobile.home.bean.GlobalIndexBean
import com.melretra.qeubee.mobile.home.bean.IndexData

/**
 * 全球指数适配器
 * 支持 payload 增量更新
 */
class GlobalIndexAdapter : BaseBindingAdapter<GlobalIndexBean, ItemGlobalIndexBinding>() {

    init {
        setAnimationEnabled(true)
    }

    // 启用异步 DiffUtil
    override fun isAsyncDiffer() = true

    /**
     * Assigned only on the incremental path, so it holds the last bean's list after a payload
     * update and stays empty until the first one.
     */
    private var indexList: List<IndexData> = emptyList()

    private val diffCallback = GlobalIndexDiffCallback()

    fun getIndexList(): List<IndexData> = indexList

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ItemGlobalIndexBinding {
        return ItemGlobalIndexBinding.inflate(inflater, parent, false)
    }

    // 使用 DiffUtil 回调
    override fun getItemCallback() = diffCallback

    /**
     * 自定义 DiffUtil 回调
     * 比较刷新时间和 indexList 全量数据
     */
    class GlobalIndexDiffCallback : DiffUtil.ItemCallback<GlobalIndexBean>() {
        /**
         * Every old bean counts as the same item as every new bean, so a change is treated as a
         * content update of that item, not as a removal and an insert.
         */
        override fun areItemsTheSame(
            oldItem: GlobalIndexBean,
            newItem: GlobalIndexBean
        ): Boolean = true

        override fun areContentsTheSame(
            oldItem: GlobalIndexBean,
            newItem: GlobalIndexBean
        ): Boolean {
            // The checks run in order: refresh time, then list size, then each pair of entries.
            // With equal times but lists of 5 and 6 entries, the result is false before any entry
            // is compared.
            if (oldItem.lastRefreshTime != newItem.lastRefreshTime) return false
            if (oldItem.indexList.size != newItem.indexList.size) return false
            // zip pairs entries by index, and this is complete because the sizes were already
            // found equal.
            return oldItem.indexList.zip(newItem.indexList).all { (oldData, newData) ->
                oldData.areContentsEqual(newData)
            }
        }

        override fun getChangePayload(oldItem: GlobalIndexBean, newItem: GlobalIndexBean): Any? {
            // A null payload makes RecyclerView rebind without payloads, which leads to the full
            // setData path.
            return if (newItem.changedIndexMap.isNotEmpty()) newItem.changedIndexMap else null
        }
    }

    // ========== 点击事件支持 ==========

    private var itemClickListener2: ((IndexData, Int) -> Unit)? = null

    fun setItemClickListener2(listener: (IndexData, Int) -> Unit) {
        this.itemClickListener2 = listener
    }

    private fun dispatchItemClick(data: IndexData, position: Int) {
        itemClickListener2?.invoke(data, position)
    }

    /**
     * 绑定内容
     */
    override fun bindBinding(
        binding: ItemGlobalIndexBinding,
        item: GlobalIndexBean,
        position: Int
    ) {
        // 首次绑定或全量刷新：设置数据
        binding.indexMap.setData(item.indexList)
    }

    /**
     * 绑定点击事件
     */
    override fun onBindingCreated(
        binding: ItemGlobalIndexBinding,
        holder: BindingViewHolder
    ) {
        // 点击事件回调
        binding.indexMap.setOnItemClickListener { data, position ->
            dispatchItemClick(data, position)
        }
    }

    override fun onBindingAttached(
        binding: ItemGlobalIndexBinding,
        holder: BindingViewHolder
    ) {
        // Animation is turned on only while the view is attached and turned off again on detach.
        binding.indexMap.animationEnabled = true
    }

    override fun onBindingDetached(
        binding: ItemGlobalIndexBinding,
        holder: BindingViewHolder
    ) {
        binding.indexMap.animationEnabled = false
    }

    /**
     * 绑定 payload (增量更新)
     *
     * 当仅部分指数变化时，只递增更新变化的指数，无需全量刷新
     *
     * @param binding Binding
     * @param item 数据项
     * @param position 位置
     * @param payloads 变化数据
     */
    override fun bindBindingWithPayloads(
        binding: ItemGlobalIndexBinding,
        item: GlobalIndexBean,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads, the base implementation does the binding.
        if (payloads.isEmpty()) {
            // 空payload，执行全量更新
            super.bindBindingWithPayloads(binding, item, position, payloads)
            return
        }

        // 合并所有 payload 中的变化
        val changedIndexMap = LinkedHashMap<String, IndexData>()
        // RecyclerView can pass several payloads for one bind. Their maps are merged in order, so
        // a later map wins on a shared key. Payloads that are not a Map are ignored.
        for (payload in payloads) {
            if (payload is Map<*, *>) {
                @Suppress("UNCHECKED_CAST")
                val changes = payload as Map<String, IndexData>
                changedIndexMap.putAll(changes)
            }
        }

        // 有变化数据：执行增量更新
        if (changedIndexMap.isNotEmpty()) {
            // If no Map payload was found, nothing is updated and the view keeps its current data.
            binding.indexMap.updateItems(changedIndexMap)
            indexList = item.indexList
        }
    }

}
