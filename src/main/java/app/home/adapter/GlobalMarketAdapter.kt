/*
 * Binds a list of MarketDataBean rows, each showing a title above a nested three-column grid
 * driven by its own MarketOverviewAdapter. The nested adapter is built once per view holder in
 * onBindingCreated and handed to setupNestedAdapter under nestedAdapterTag. bindBinding later
 * reads it back from the row's root tag and submits the row's dataList to it. All nested grids
 * share one RecycledViewPool and one SpacingDecoration. Taps inside a grid are forwarded through
 * dispatchItemClick to itemClickListener3. Nested animation is switched on when a row attaches and
 * off when it detaches.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import decoration.SpacingDecoration
import app.keyboard.dimenToPxSize
import app.multitype.BaseBindingAdapter
import app.multitype.BindingViewHolder
import app.resources.DrawableIds
import app.resources.ResourceIds2
import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.mobile.databinding.ItemGlobalMarketBinding
import com.melretra.qeubee.mobile.home.bean.HomeMarketOverviewBean
import com.melretra.qeubee.mobile.home.bean.MarketDataBean

/**
 * 全球市场 RecyclerView Adapter
 */
class GlobalMarketAdapter :
    BaseBindingAdapter<MarketDataBean, ItemGlobalMarketBinding>() {

    /**
     * Used by both the GridLayoutManager and the decoration, so the spacing is computed for the
     * same column count the grid lays out.
     */
    val spanCount: Int = 3

    init {
        setAnimationEnabled(true)
    }

    // 共享的 RecycledViewPool，避免每个 child 重复 pool
    private val recycledPool: RecyclerView.RecycledViewPool by lazy {
        createRecycledPool()
    }

    private fun createRecycledPool(): RecyclerView.RecycledViewPool {
        return RecyclerView.RecycledViewPool().apply {
            // Only view type 0 gets the raised limit of 20 scrapped views. Because the pool is
            // shared, a grid can reuse cells scrapped by any other row.
            setMaxRecycledViews(0, 20)
        }
    }

    // 共享的 ItemDecoration，避免重复创建对象
    val decoration: SpacingDecoration by lazy {
        createDecoration()
    }

    /**
     * The single instance built here is added to every nested grid.
     */
    private fun createDecoration(): SpacingDecoration {
        // marginBottom 使用默认值
        return SpacingDecoration.Builder()
            .gridSpacing(
                spanCount = spanCount,
                top = dimenToPxSize(DrawableIds.gridSpacing),
                horizontal = dimenToPxSize(DrawableIds.gridSpacingHorizontal),
                marginEndAndLastColumn = dimenToPxSize(DrawableIds.gridSpacing)
            )
            .build()
    }

    private var itemClickListener3: ((position: Int, data: HomeMarketOverviewBean) -> Unit)? = null
    /**
     * Note the argument order: the listener is invoked as (position, item).
     */
    fun dispatchItemClick(item: HomeMarketOverviewBean, pos: Int) {
        itemClickListener3?.invoke(pos, item)
    }

    fun setItemClickListener3(listener: ((position: Int, data: HomeMarketOverviewBean) -> Unit)?) {
        itemClickListener3 = listener
    }

    // 使用异步 DiffUtil 计算差异

    override fun getItemCallback(): DiffUtil.ItemCallback<MarketDataBean>? = diffCallback
    /**
     * animateChanges is always true, so rows are always diffed asynchronously with diffCallback.
     */
    override fun isAsyncDiffer() = animateChanges

    override fun createBinding(
        inflater: LayoutInflater, parent: ViewGroup
    ) = ItemGlobalMarketBinding.inflate(inflater, parent, false)

    override fun bindBinding(
        binding: ItemGlobalMarketBinding,
        item: MarketDataBean,
        pos: Int
    ) {
        LogUtils.i("onBindItem: pos=$pos")
        binding.titleLayout.titleText.text = item.title
        
        (binding.root.getTag(ResourceIds2.nestedAdapterTag) as? MarketOverviewAdapter)?.run {
            // The comparison uses list equality, so an unchanged list skips submitList. If the tag
            // holds no MarketOverviewAdapter, the nested grid is not updated at all.
            if (getItems() != item.dataList) {
                LogUtils.i("Data changed for position $pos, updating")
                submitList(item.dataList)
            } else {
                LogUtils.i("Data unchanged for position $pos, skipping update")
            }
        }
    }

    override fun onBindingAttached(binding: ItemGlobalMarketBinding, holder: BindingViewHolder) {
        LogUtils.i(" Parent ViewHolder attached: pos=${holder.absoluteAdapterPosition}")

        // This pairs with onBindingDetached, which turns the same nested adapter's animation off
        // again.
        updateNestedAnimation(holder, ResourceIds2.nestedAdapterTag, true)
    }

    /**
     * Rows are matched by title alone, so two rows with equal titles count as the same item.
     */
    class MarketDataDiffCallback: DiffUtil.ItemCallback<MarketDataBean>() {
        override fun areItemsTheSame(old: MarketDataBean, new: MarketDataBean)= old.title == new.title

        override fun areContentsTheSame(old: MarketDataBean, new: MarketDataBean) :Boolean {
            // 先比较基本字段
            if (old.title != new.title) return false
            // This size check catches a null list versus an empty one (null != 0 gives false). Two
            // null lists pass here and then return true below.
            if (old.dataList?.size != new.dataList?.size) return false
            
            // 比较数据列表
            if (old.dataList.isNullOrEmpty() && new.dataList.isNullOrEmpty()) return true

            // zip pairs elements by index. Sizes are already equal, so every element is checked.
            // Only the three formatted strings are compared, and changes to other fields do not
            // count as content changes.
            return old.dataList?.let { oldList ->
                new.dataList?.let { newList ->
                    oldList.zip(newList)?.all { (o, n) ->
                        o.formattedPchg == n.formattedPchg &&
                         o.formattedPrice == n.formattedPrice &&
                        o.formattedChg== n.formattedChg
                    } ?: false
                } ?: false
            } ?: false
        }
    }

    private val animateChanges = true

    private val diffCallback = MarketDataDiffCallback()

    override fun onBindingCreated(
        binding: ItemGlobalMarketBinding,
        holder: BindingViewHolder
    ) {
        LogUtils.i("onViewHolderCreated: pos=${holder.absoluteAdapterPosition}")

        // 首次创建持久的 MarketOverviewAdapter 并设置点击监听
        val mAdapter = MarketOverviewAdapter().apply {
            // Each view holder gets its own nested adapter. Tapped items are cast to
            // HomeMarketOverviewBean before being forwarded.
            setItemClickListener { item, idx ->
                dispatchItemClick(item as HomeMarketOverviewBean, idx)
            }
        }

        binding.recyclerView.run {
            setRecycledViewPool(recycledPool)

            layoutManager = GridLayoutManager(
                context,
                spanCount,
                GridLayoutManager.VERTICAL,
                false,
            )

            // This guard keeps the shared decoration from being added twice to the same
            // RecyclerView.
            if (itemDecorationCount == 0) {
                addItemDecoration(decoration)
            }

            // With nested scrolling off, the outer list handles scrolling. Clearing the item
            // animator means content changes are not animated.
            setNestedScrollingEnabled(false)
            setAdapter(mAdapter)
            setHasFixedSize(true)
            setItemViewCacheSize(12)
            setItemAnimator(null)
        }

        // Registering the adapter under this tag is what lets bindBinding and the attach/detach
        // hooks find it later.
        setupNestedAdapter(holder, ResourceIds2.nestedAdapterTag, mAdapter)


    }

    override fun onBindingDetached(binding: ItemGlobalMarketBinding, holder: BindingViewHolder) {
        LogUtils.i("Parent detached: pos=${holder.absoluteAdapterPosition}")

        // The lookup below only reads the nested adapter back to log whether its animation is now
        // off.
        updateNestedAnimation(holder, ResourceIds2.nestedAdapterTag, false)

        val nestedAdapter = holder.itemView.getTag(ResourceIds2.nestedAdapterTag) as? MarketOverviewAdapter
        LogUtils.i("Nested adapter animation disabled: ${if (nestedAdapter != null) (nestedAdapter.isAnimationEnabled) else null}")
    }
}
