/*
 * Sends every RecyclerView callback to the delegate registered for the holder's view type, while
 * ListAdapter diffs each submitted list. The resolver maps a position to a view type. addDelegate
 * must register a delegate for every type the resolver can return before rows are created, or
 * creation throws. With no resolver, every position is type 0.
 */
package adapter

import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows are made and bound by one delegate per view type; the resolver picks
 * the view type of each position. New lists are diffed with the given callback.
 */
open class DelegatingListAdapter<T : Any>(diffCallback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Implement one per view type. The three holder hooks default to no-ops, so a delegate
     * overrides only the ones it needs.
     */
    interface Delegate<T, VH : RecyclerView.ViewHolder> {
        fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH
        fun bind(holder: VH, position: Int, item: T?)
        fun onAttached(holder: RecyclerView.ViewHolder) {}
        fun onDetached(holder: RecyclerView.ViewHolder) {}
        fun onRecycled(holder: RecyclerView.ViewHolder) {}
    }

    /**
     * Keyed by view type. Calling addDelegate again for the same type replaces the earlier
     * delegate.
     */
    private val delegates = SparseArray<Delegate<T, RecyclerView.ViewHolder>>()
    private var viewTypeResolver: ((position: Int, items: List<T>) -> Int)? = null

    /**
     * The list ListAdapter last committed. Right after setItems it can still be the old list until
     * diffing ends.
     */
    val items: List<T> get() = currentList

    @Suppress("UNCHECKED_CAST")
    fun <VH : RecyclerView.ViewHolder> addDelegate(viewType: Int, delegate: Delegate<T, VH>) {
        // The unchecked cast holds because each holder is created by the delegate for its type and
        // is later bound by that same delegate.
        delegates.put(viewType, delegate as Delegate<T, RecyclerView.ViewHolder>)
    }

    fun setViewTypeResolver(resolver: (position: Int, items: List<T>) -> Int) {
        viewTypeResolver = resolver
    }

    /**
     * Goes through submitList, so the change is diffed and applied asynchronously. Resubmitting
     * the same list instance is ignored.
     */
    fun setItems(items: List<T>) = submitList(items)

    public override fun getItem(position: Int): T = super.getItem(position)

    /**
     * With no resolver every position is type 0, so a delegate must then be registered under 0.
     */
    override fun getItemViewType(position: Int): Int = viewTypeResolver?.invoke(position, currentList) ?: 0

    /**
     * Throws IllegalArgumentException when the resolver returns a type with no delegate.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        requireNotNull(delegates[viewType]) { "No delegate for view type $viewType" }
            .createViewHolder(parent.context, parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull passes null instead of throwing when the position is outside the current list.
        // A holder whose type has no delegate is left unbound.
        delegates[holder.itemViewType]?.bind(holder, position, currentList.getOrNull(position))
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        delegates[holder.itemViewType]?.onAttached(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        delegates[holder.itemViewType]?.onDetached(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        delegates[holder.itemViewType]?.onRecycled(holder)
    }
}
