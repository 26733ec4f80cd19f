/*
 * Shows a list of strings, one text row each, with a divider under every row but the last. It also
 * lets a caller swap two entries in place, as drag reordering needs.
 */
package app.market.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import java.util.Collections

/**
 * 文本列表的 View Adapter
 *
 */
class TextListAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items: MutableList<String> = mutableListOf()

    override fun getItemCount(): Int {
        return items.size
    }


    /**
     * Swaps the two entries, then reports the change as two moves. For 1 to 4, the first move
     * shifts old rows 2–4 up so old row 4 sits at 3, and the second moves 3 back to 1. Both ends
     * are then rebound so their dividers match their new positions; the method returns true in
     * every case.
     */
    fun moveItem(fromPosition: Int, toPosition: Int): Boolean {
        Collections.swap(items, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        // The entry from toPosition, now beside it, goes back to fromPosition.
        notifyItemMoved(toPosition - Integer.signum(toPosition - fromPosition), fromPosition)
        notifyItemChanged(fromPosition)
        notifyItemChanged(toPosition)
        return true
    }

    /**
     * Null or empty input is ignored, leaving the current rows.
     */
    fun setItems(list: List<String>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TextListViewHolder -> {
                // Any exception while binding is printed, and the row keeps what it showed before.
                try {
                    val name = items[position]

                    holder.textView.text = name
                    //最后一项不显示底部分隔线
                    holder.divider.visibility = if(position == items.size - 1){
                        View.GONE
                    }else{
                        View.VISIBLE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 使用LayoutInflater.from().inflate()方式加载布局
        val view = LayoutInflater.from(context).inflate(ResourceIdsLayout.item_text_list, parent, false)
        val holder = TextListViewHolder(
            view
        )
        return holder
    }

    class TextListViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(ResourceIds2.tv_text)
        val divider: View = itemView.findViewById(ResourceIds2.divider)
    }
}
