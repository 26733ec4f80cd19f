/*
 * Shows the futures block as a single row whose item is the whole list of beans. A nested
 * FuturesItemAdapter per view holder does the per-bean diffing and binding. The full bind and the
 * payload bind both only forward a list to that nested adapter. Clicks on nested rows, the icon
 * and the subtitle are passed to the HomeFuturesListener.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.multitype.BaseBindingAdapter
import app.multitype.BindingViewHolder
import com.melretra.qeubee.mobile.databinding.AdapterHomeFuturesBinding
import com.melretra.qeubee.mobile.home.bean.TreasuryFuturesBean

class HomeFuturesAdapter : BaseBindingAdapter<List<TreasuryFuturesBean>, AdapterHomeFuturesBinding>() {
    private var listener: HomeFuturesListener? = null

    override fun isAsyncDiffer(): Boolean = true

    private val diffCallback = FuturesListDiffCallback()

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): AdapterHomeFuturesBinding {
        return AdapterHomeFuturesBinding.inflate(inflater, parent, false)
    }

    override fun getItemCallback(): DiffUtil.ItemCallback<List<TreasuryFuturesBean>> = diffCallback

    private class FuturesListDiffCallback : DiffUtil.ItemCallback<List<TreasuryFuturesBean>>() {
        /**
         * Any two lists count as the same row, so a new list always updates the existing row
         * instead of replacing it.
         */
        override fun areItemsTheSame(oldItem: List<TreasuryFuturesBean>, newItem: List<TreasuryFuturesBean>): Boolean {
            return true
        }

        override fun areContentsTheSame(oldItem: List<TreasuryFuturesBean>, newItem: List<TreasuryFuturesBean>): Boolean {
            return oldItem == newItem
        }

        /**
         * The new list becomes the payload, which filterFutures reads back.
         */
        override fun getChangePayload(oldItem: List<TreasuryFuturesBean>, newItem: List<TreasuryFuturesBean>): Any? {
            return newItem
        }
    }

    override fun bindBindingWithPayloads(
        binding: AdapterHomeFuturesBinding,
        item: List<TreasuryFuturesBean>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val beans = payloads.filterFutures()
        // Uses the payload list when it passes filterFutures, otherwise the bound item.
        submitList(binding, beans ?: item)
    }

    private fun submitList(binding: AdapterHomeFuturesBinding, list: List<TreasuryFuturesBean>) {
        (binding.listView.adapter as FuturesItemAdapter).submitList(list)
    }

    override fun onBindingCreated(binding: AdapterHomeFuturesBinding, viewHolder: BindingViewHolder) {
        val adapter = FuturesItemAdapter().apply {
            // Looks up this adapter's listener at click time, so a listener set after the row was
            // created still receives selections.
            setListener { data ->
                this@HomeFuturesAdapter.listener?.onBeanSelected(data)
            }
        }
        binding.listView.apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            tag = adapter
        }
        binding.iconImage.setOnClickListener {
            listener?.onContainerClicked(binding.llContentContainer)
        }
        binding.subtitleText.setOnClickListener {
            listener?.onMoreClicked()
        }
    }

    override fun bindBinding(
        binding: AdapterHomeFuturesBinding,
        item: List<TreasuryFuturesBean>,
        position: Int
    ) {
        submitList(binding, item)
    }

    // Returns the payload list only if every element is a TreasuryFuturesBean
    private fun List<Any>.filterFutures(): List<TreasuryFuturesBean>? {
        // Only the first payload is inspected, and null is returned when it is not a list.
        val list = this.firstOrNull() as? List<*> ?: return null
        val beans = list.filterIsInstance<TreasuryFuturesBean>()
        // Returns null when any element is not a bean, for example 3 elements of which only 2 are
        // beans. An empty list passes and submits an empty list to the nested adapter.
        return beans.takeIf { it.size == list.size }
    }

    fun setListener(listener: HomeFuturesListener) {
        this.listener = listener
    }
}
