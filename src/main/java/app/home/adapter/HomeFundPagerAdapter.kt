/*
 * Shows pages of funds: each page is one List<DrBean> laid out in a three-column grid by a nested
 * HomeFundPagerItemAdapter. The grid, its spacing and the inner click forwarding are set up once
 * per view holder in onBindingCreated, and binds only hand the page's list to the inner adapter.
 * The diff callback treats any two pages as the same item and, when contents differ, sends the new
 * list as the payload that bindPayloads submits. Selections from the inner grid go to the
 * FundClickListener stored by setListener.
 */
package app.home.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import app.flags.GridSpacingDecoration
import app.listener.FundClickListener
import app.multitype.BaseBindingAdapter
import app.multitype.BindingViewHolder
import com.melretra.qeubee.mobile.databinding.AdapterHomeFundPagerBinding
import com.melretra.qeubee.mobile.home.bean.DrBean

class HomeFundPagerAdapter : BaseBindingAdapter<List<DrBean>, AdapterHomeFundPagerBinding>() {

    override val isStable: Boolean = true

    override val callback: DiffUtil.ItemCallback<List<DrBean>> = ListDiffCallback()

    private var listener: FundClickListener? = null

    fun setListener(listener: FundClickListener) {
        this.listener = listener
    }

    /**
     * Contents match only when sizes agree and each position holds an equal DrBean, so [a, b]
     * against [a, b'] counts as changed.
     */
    class ListDiffCallback : DiffUtil.ItemCallback<List<DrBean>>() {
        override fun areContentsTheSame(
            oldItem: List<DrBean>,
            newItem: List<DrBean>
        ): Boolean = oldItem.size == newItem.size && oldItem.indices.all { oldItem[it] == newItem[it] }

        /**
         * Any old page counts as the same item as any new page, so differing pages go through
         * areContentsTheSame and getChangePayload instead of being treated as replaced.
         */
        override fun areItemsTheSame(
            oldItem: List<DrBean>,
            newItem: List<DrBean>
        ): Boolean = true

        /**
         * The payload is the whole new list, which bindPayloads casts back to List<DrBean>.
         */
        override fun getChangePayload(
            oldItem: List<DrBean>,
            newItem: List<DrBean>
        ): Any = newItem
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): AdapterHomeFundPagerBinding{
        val ba = AdapterHomeFundPagerBinding.inflate(inflater, parent, false)

        return ba
    }

    override fun bindItem(
        binding: AdapterHomeFundPagerBinding,
        item: List<DrBean>,
        position: Int
    ) {
        // The cast relies on onBindingCreated having installed a HomeFundPagerItemAdapter before
        // any bind.
        val fundAdapter = binding.pagerList.adapter as HomeFundPagerItemAdapter
        fundAdapter.submitList(item)
    }

    override fun bindPayloads(
        binding: AdapterHomeFundPagerBinding,
        item: List<DrBean>,
        position: Int,
        payloads: List<Any>
    ) {
        val fundAdapter = binding.pagerList.adapter as HomeFundPagerItemAdapter
        if (payloads.isEmpty()) {
            fundAdapter.submitList(item)
        } else {
            // Only the latest payload is used.
            val update = payloads.last() as List<DrBean>
            fundAdapter.submitList(update)
        }
    }

    override fun onBindingCreated(binding: AdapterHomeFundPagerBinding, holder: BindingViewHolder) {
        // Converts 5dp to whole pixels for the grid spacing; at density 3.0 that is 15px, and
        // toInt drops any fraction.
        val density = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            5f,
            binding.root.context.resources.displayMetrics
        ).toInt()

        val spanCount = 3

        val innerAdapter = HomeFundPagerItemAdapter()
        binding.pagerList.apply {
            layoutManager = GridLayoutManager(context, spanCount)

            // Removing the decoration at index 0 first keeps exactly one spacing decoration on the
            // grid.
            if (itemDecorationCount > 0) removeItemDecorationAt(0)
            addItemDecoration(GridSpacingDecoration(spanCount, density, false))

            adapter = innerAdapter
        }

        // The outer listener is read at selection time, so a listener set after the holder is
        // created still receives the code, type and name.
        innerAdapter.setListener { code, type, name ->
            listener?.onSelect(code, type, name)
        }

    }
}
