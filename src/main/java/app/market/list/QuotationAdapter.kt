/*
 * Binds a list of quotation beans to item_bill_quotation rows. submitList replaces every item at
 * once and records a tab type, and each bind reads that tab type to show either the collect button
 * or the edit and revoke pair. Clicks leave the adapter through three hooks set separately: the
 * listener receives the bean for collect, and two String callbacks receive the quote id for edit
 * and revoke.
 */
package app.market.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.websocket.consumer.data.resp.QuotationVoBean

/**
 * 票据报价列表：tab 2 是自己发布的需求（修改/撤销），其它 tab 是市场报价（收藏）。
 */
class QuotationAdapter(val context: Context) : RecyclerView.Adapter<QuotationAdapter.QuotationViewHolder>() {

    interface QuoteListener {
        fun onQuoteClick(bean: QuotationVoBean)
    }

    private val items = mutableListOf<QuotationVoBean>()
    /**
     * One value for the whole list, set only by submitList; it defaults to 0, which shows the
     * collect button.
     */
    private var tabType = 0
    private var listener: QuoteListener? = null
    /**
     * Receives the quote id on an edit click, or "" when the bean has none; a click does nothing
     * while this is unset.
     */
    private var actionCallback: ((String) -> Unit)? = null
    /**
     * Receives the quote id on a revoke click, or "" when the bean has none; a click does nothing
     * while this is unset.
     */
    private var confirmCallback: ((String) -> Unit)? = null

    fun setListener(listener: QuoteListener) {
        this.listener = listener
    }

    fun setActionCallback(callback: (String) -> Unit) {
        actionCallback = callback
    }

    fun setConfirmCallback(callback: (String) -> Unit) {
        confirmCallback = callback
    }

    /**
     * A null list empties the adapter; null entries are dropped, so positions count only the beans
     * kept. The full refresh is needed because a new tab type can change the buttons on every row.
     */
    fun submitList(list: List<QuotationVoBean?>?, tabType: Int = 0) {
        this.tabType = tabType
        items.clear()
        list?.filterNotNull()?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuotationViewHolder =
        QuotationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bill_quotation, parent, false))

    override fun onBindViewHolder(holder: QuotationViewHolder, position: Int) {
        val bean = items[position]
        // Each missing text field shows "--" instead of an empty cell.
        holder.term.text = bean.securityTerm ?: "--"
        holder.bank.text = bean.acpBankType ?: "--"
        holder.price.text = bean.price ?: "--"
        holder.volume.text = bean.volume ?: "--"
        holder.contributor.text = bean.contributorName ?: "--"
        holder.validTime.text = bean.mdValidUntilTime ?: "--"
        val own = tabType == 2
        holder.collect.visibility = if (own) View.GONE else View.VISIBLE
        holder.edit.visibility = if (own) View.VISIBLE else View.GONE
        holder.revoke.visibility = if (own) View.VISIBLE else View.GONE
        // Null collection reads as not collected; the label is set even on rows where this button
        // is hidden.
        holder.collect.text = if (bean.collection == true) "已收藏" else "收藏"
        // Listeners are reset on every bind so that a recycled holder reports its current bean,
        // not the one it showed before.
        holder.collect.setOnClickListener { listener?.onQuoteClick(bean) }
        holder.edit.setOnClickListener { actionCallback?.invoke(bean.quoteId ?: "") }
        holder.revoke.setOnClickListener { confirmCallback?.invoke(bean.quoteId ?: "") }
    }

    /**
     * Looks up its views once when the holder is created, so binds only set text and visibility.
     */
    class QuotationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val term: TextView = itemView.findViewById(R.id.quotation_term)
        val bank: TextView = itemView.findViewById(R.id.quotation_bank)
        val price: TextView = itemView.findViewById(R.id.quotation_price)
        val volume: TextView = itemView.findViewById(R.id.quotation_volume)
        val contributor: TextView = itemView.findViewById(R.id.quotation_contributor)
        val validTime: TextView = itemView.findViewById(R.id.quotation_valid_time)
        val collect: TextView = itemView.findViewById(R.id.quotation_collect)
        val edit: TextView = itemView.findViewById(R.id.quotation_edit)
        val revoke: TextView = itemView.findViewById(R.id.quotation_revoke)
    }
}
