/*
 * Binds AskBidItem quotes into rows with five text columns for side, price, term, time and bank
 * type. Each label comes from a small mapping function, and the bank-type text comes from a
 * function supplied by the caller. BaseDifferAdapter computes list changes with the DiffUtil
 * callback given here.
 */
package app.valrolia

import com.chad.library.adapter4.BaseDifferAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorIds
import app.util.CommonUtils
import com.melretra.qeubee.mobile.databinding.LayoutValroLiaDetailItemBinding
import com.melretra.qeubee.websocket.consumer.data.resp.AskBidItem

class ValroLiaDetailAdapter(
    private val bankTypeLabel: (String?, String?) -> String,
) :
    BaseDifferAdapter<AskBidItem, ValroLiaDetailAdapter.ViewHolder>(object : DiffUtil.ItemCallback<AskBidItem>() {
        /**
         * Items match only when they are the same instance, so a new object with equal data counts
         * as a removal plus an insertion, not a content change.
         */
        override fun areContentsTheSame(oldItem: AskBidItem, newItem: AskBidItem): Boolean =
            oldItem == newItem

        override fun areItemsTheSame(oldItem: AskBidItem, newItem: AskBidItem): Boolean =
            oldItem === newItem
    }) {
    fun orientationLabel(orientation: String?): String =
        if (orientation.isNullOrEmpty()) "" else if (orientation == "ask") "卖出" else "买入"

    fun termLabel(term: String?): String =
        if (term.isNullOrEmpty()) "" else if (term == "0M") "托收" else term

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: AskBidItem?) {
        if (item == null) return

        with(holder.binding) {
            column1Text.text = orientationLabel(item.orientation)
            column1Text.setTextColor(
                root.context.getColor(
                    if (item.orientation == "ask") ColorIds.askText else ColorIds.bidText
                )
            )

            column5Text.text = bankTypeLabel(item.acpBankType, item.acpBankSubType)
            column3Text.text = termLabel(item.securityTerm)
            column2Text.text = if (item.price.isNullOrEmpty()) "--" else item.price
            // Reduces a full date-time string to its time part.
            column4Text.text = CommonUtils.reformatDateTime(
                item.marketDataTime,
                "yyyy-MM-dd HH:mm:ss",
                "HH:mm:ss"
            )
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = LayoutValroLiaDetailItemBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false,
        )
        return ViewHolder(binding)
    }

    class ViewHolder(val binding: LayoutValroLiaDetailItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
