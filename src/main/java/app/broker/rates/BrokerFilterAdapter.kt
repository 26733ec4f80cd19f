/*
 * Shows a list of filter titles with one row highlighted as selected, starting with the first. The
 * host fills it through setItems and registers an OnPositionSelectedListener. A tap moves the
 * highlight, rebinds every row, and then reports the position to the listener.
 */
package app.broker.rates

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import com.melretra.qeubee.mobile.market.ui.broker.bean.BrokerFilterBean

class BrokerFilterAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnPositionSelectedListener {
        fun onPositionSelected(position: Int)
    }

    private val items = mutableListOf<BrokerFilterBean>()
    private var listener: OnPositionSelectedListener? = null
    /**
     * Index of the highlighted row. It starts at 0 and setItems does not reset it, so a new list
     * keeps the previous index highlighted.
     */
    private var selectedPosition: Int = 0

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Null or empty input is ignored and the current rows stay. Otherwise null entries are
     * dropped, so positions refer to the filtered list.
     */
    fun setItems(items: List<BrokerFilterBean?>?) {
        if (!items.isNullOrEmpty()) {
            this.items.clear()
            this.items.addAll(items.filterNotNull())
            notifyDataSetChanged()
        }
    }

    fun setListener(listener: OnPositionSelectedListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val itemView = inflater.inflate(ResourceIdsLayout.itemBrokerFilter, parent, false)
        return TextHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TextHolder) {
            val item = items[position]
            holder.textView.text = item.title
            // Colors are picked again on every bind because recycled holders keep whatever colors
            // their last row had.
            holder.textView.setTextColor(
                context.getColor(
                    if (selectedPosition == position) ColorIds.textSelected else ColorIds.textNormal
                )
            )
            holder.textView.setBackgroundColor(
                context.getColor(
                    if (selectedPosition == position) ColorIds.filterSelectedBackground else ColorIds.filterNormalBackground
                )
            )
            holder.textView.setOnClickListener {
                selectedPosition = holder.bindingAdapterPosition
                // Rebinding the whole range recolors both the new row and the one selected before,
                // without having to track which row that was.
                notifyItemRangeChanged(0, items.size)
                listener?.onPositionSelected(position)
            }
        }
    }

    class TextHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(ResourceIds2.filterTitle)
    }
}
