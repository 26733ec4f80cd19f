/*
 * Feeds a market list that mixes history items, table headers and quote rows, each created and
 * bound by its own delegate chosen by item subtype. Header and row holders each get a viewport
 * binding from one TableController, attached and detached as their views enter and leave the
 * window, so every table row shares that controller's state. History holders are tracked from
 * creation until the adapter leaves its RecyclerView, when all are released and the viewport is
 * cleared. submitItems takes the source along with the items so that a change of source can reset
 * the shared viewport before the new list is applied.
 */
package app.tortemex.market

import adapter.DelegatingListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.hash.fnv1aHash
import com.melretra.qeubee.mobile.databinding.ItemTorteMexMarketHistoryBinding
import com.melretra.qeubee.mobile.databinding.ItemTorteMexMarketTableHeaderBinding
import com.melretra.qeubee.mobile.databinding.ItemTorteMexMarketTableRowBinding
import overseas.bond2.DataSource

class TorteMexMarketAdapter(context: Context) :
    DelegatingListAdapter<MarketListItem>(TorteMexHistoryDiffCallback) {

    /**
     * Null until the first submitItems, so the first submission never resets the viewport.
     */
    private var source:DataSource?=null

    private val viewportManager =
        TableController(context)

    /**
     * Holders are added when created and only removed on onDetachedFromRecyclerView, so recycled
     * holders stay in the set until then.
     */
    private val activeHolders =
        mutableSetOf<TorteMexHistoryViewHolder>()

    init {
        // Ids come from getItemId hashing each item's key, so keys must be unique in the list or
        // two items share one id.
        setHasStableIds(true)

        addDelegate(
            VIEW_TYPE_HISTORY,
            object : DelegatingListAdapter.Delegate<MarketListItem, TorteMexHistoryViewHolder> {
                override fun createViewHolder(
                    context: Context,
                    parent: ViewGroup,
                    viewType: Int
                ): TorteMexHistoryViewHolder {
                    return TorteMexHistoryViewHolder(
                        ItemTorteMexMarketHistoryBinding.inflate(
                            LayoutInflater.from(context),
                            parent,
                            false
                        )
                    ).also {
                        // Registered here so that refreshActiveHolders and teardown can reach
                        // every history holder, including ones off screen.
                        activeHolders += it
                    }
                }

                override fun bind(holder: TorteMexHistoryViewHolder, position: Int, item: MarketListItem?) {
                    if (item is MarketListItem.History) {
                        holder.bind(item)
                    }
                }

                // Recycling releases the holder, while leaving the window only pauses it.
                override fun onRecycled(holder: RecyclerView.ViewHolder) {
                    (holder as? TorteMexHistoryViewHolder)?.release()
                }

                override fun onDetached(holder: RecyclerView.ViewHolder) {
                    (holder as? TorteMexHistoryViewHolder)?.pause()
                }
            }
        )

        addDelegate(
            VIEW_TYPE_HEADER,
            object : DelegatingListAdapter.Delegate<MarketListItem, TableHeaderViewHolder> {
                override fun createViewHolder(
                    context: Context,
                    parent: ViewGroup,
                    viewType: Int
                ): TableHeaderViewHolder {
                    val binding = ItemTorteMexMarketTableHeaderBinding.inflate(
                        LayoutInflater.from(context),
                        parent,
                        false
                    )

                    // Headers create their binding with the flag set to true and rows with false,
                    // both from the same controller.
                    val viewport = viewportManager.createTableBinding(binding.viewportHost, true)
                    return TableHeaderViewHolder(binding, viewport)
                }

                override fun bind(holder: TableHeaderViewHolder, position: Int, item: MarketListItem?) {
                    if (item is MarketListItem.TableHeader) {
                        holder.bindTitles(
                            item,
                            viewportManager.getTitles(item.source)
                        )
                    }
                }

                override fun onAttached(holder: RecyclerView.ViewHolder) {
                    (holder as? TableHeaderViewHolder)?.viewport?.attach()
                }

                override fun onDetached(holder: RecyclerView.ViewHolder) {
                    (holder as? TableHeaderViewHolder)?.viewport?.detach()
                }

                override fun onRecycled(holder: RecyclerView.ViewHolder) {
                    (holder as? TableHeaderViewHolder)?.viewport?.detach()
                }
            }
        )

        addDelegate(
            VIEW_TYPE_ROW,
            object : DelegatingListAdapter.Delegate<MarketListItem, TableRowViewHolder> {
                override fun createViewHolder(
                    context: Context,
                    parent: ViewGroup,
                    viewType: Int
                ): TableRowViewHolder {
                    val binding =
                        ItemTorteMexMarketTableRowBinding.inflate(
                            LayoutInflater.from(context),
                            parent,
                            false
                        )
                    return TableRowViewHolder(
                        binding,
                        viewportManager.createTableBinding(binding.viewportHost, false)
                    )
                }

                override fun bind(holder: TableRowViewHolder, position: Int, item: MarketListItem?) {
                    if (item is MarketListItem.QuoteItem) {
                        // The source is taken from the row's own subtype, not from the adapter's
                        // stored source.
                        holder.bindRow(item, sourceOf(item))
                    }
                }

                override fun onAttached(holder: RecyclerView.ViewHolder) {
                    (holder as? TableRowViewHolder)?.viewport?.attach()
                }

                override fun onDetached(holder: RecyclerView.ViewHolder) {
                    (holder as? TableRowViewHolder)?.viewport?.detach()
                }

                override fun onRecycled(holder: RecyclerView.ViewHolder) {
                    (holder as? TableRowViewHolder)?.viewport?.detach()
                }
            }
        )

        // The when has no else branch, so it must cover every MarketListItem subtype; a new
        // subtype needs a case here and a delegate.
        setViewTypeResolver { position, items ->
            when (items[position]) {
                is MarketListItem.History -> VIEW_TYPE_HISTORY
                is MarketListItem.TableHeader -> VIEW_TYPE_HEADER
                is MarketListItem.QuoteItem -> VIEW_TYPE_ROW
            }
        }


    }

    fun submitItems(items: List<MarketListItem>,source: DataSource) {

        // A different source invalidates the shared horizontal viewport state
        if (this.source!=null&&source!=this.source){
            viewportManager.resetViewport()
            this.source=source
        }else{
            this.source=source
        }
        setItems(items)
    }

    override fun getItemId(position: Int): Long {
        // Two distinct keys that hash to the same value would get the same stable id.
        return getItem(position).key.fnv1aHash()
    }

    /**
     * Pauses every history holder created so far, whether or not it is currently on screen.
     */
    fun refreshActiveHolders() {
        activeHolders.forEach(TorteMexHistoryViewHolder::pause)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Holders are released and the set emptied before the viewport is cleared and the
        // superclass is told.
        activeHolders.forEach(TorteMexHistoryViewHolder::release)
        activeHolders.clear()
        viewportManager.clearViewport()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Each quote subtype maps to exactly one source.
     */
    private fun sourceOf(item: MarketListItem.QuoteItem): DataSource = when (item) {
        is MarketListItem.QuoteItem.Fenics -> DataSource.FENICS
        is MarketListItem.QuoteItem.Cdc -> DataSource.CDC
    }

    private companion object {
        const val VIEW_TYPE_HISTORY = 1
        const val VIEW_TYPE_HEADER = 2
        const val VIEW_TYPE_ROW = 3
    }
}
