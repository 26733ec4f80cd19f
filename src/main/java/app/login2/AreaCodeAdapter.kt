/*
 * Shows area-code entries in a RecyclerView, each row with a name, a "+"-prefixed tel and a letter
 * header that appears only on the first row carrying that row's key. updateItems copies a new list
 * in, clears the keyIndex cache and redraws; onBindViewHolder finds the header row with a linear
 * scan in findPositionContaining. A tap marks the row's bean selected and passes it to the
 * registered listener, and indexOfKey offers a cached key-to-first-row lookup over the same list.
 */
package app.login2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import com.melretra.qeubee.mobile.login.bean.AreaCodeBean

class AreaCodeAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until the first non-null updateItems call, so getItemCount reports 0 before then.
     */
    var items: ArrayList<AreaCodeBean>? = null
    var listener: OnItemClickListener? = null
    /**
     * Maps each key to the first index that carries it. It is filled lazily by indexOfKey and is
     * cleared by updateItems.
     */
    val keyIndex = mutableMapOf<String?, Int>()

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AreaCodeViewHolder) {
            val areaCodeBean = items?.get(position)
            val key = areaCodeBean?.key
            holder.nameView.text = areaCodeBean?.name
            holder.telView.text = "+${areaCodeBean?.tel}"

            // 根据选中状态改变字体颜色
            if (areaCodeBean?.isSelected == true) {
                holder.nameView.setTextColor(context.getColor(ColorIds.selectedText))
                holder.telView.setTextColor(context.getColor(ColorIds.selectedText))
            } else {
                holder.nameView.setTextColor(context.getColor(ColorIds.normalText))
                holder.telView.setTextColor(context.getColor(ColorIds.normalText))
            }

            // The click listener is set again on every bind, so a reused view always reports the
            // bean at its current position.
            holder.itemLayout.setOnClickListener { view ->
                handleItemClick(areaCodeBean, this@AreaCodeAdapter, view)
            }

            // For keys A, A, B the scan returns 0 for A and 2 for B, so rows 0 and 2 show a header
            // and row 1 hides it.
            if (position == findPositionContaining(key)) {
                holder.letterLayout.visibility = View.VISIBLE
                holder.letterView.text = key
            } else {
                holder.letterLayout.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        AreaCodeViewHolder(
            LayoutInflater.from(context).inflate(
                ResourceIdsLayout.areaCodeItem, parent, false
            )
        )

    /**
     * Returns -1 for a null key, an unknown key or a null or empty list. The map is built on the
     * first call after a reset and keeps only the first index per key; with an empty list it stays
     * empty, so the build is tried again on each call.
     */
    fun indexOfKey(key: String?): Int {
        if (key == null) return -1
        if (keyIndex.isEmpty()) {
            items?.takeIf { it.isNotEmpty() }?.let {
                items?.forEachIndexed { index, bean ->
                    val mapKey = bean.key
                    if (!keyIndex.containsKey(mapKey)) keyIndex[mapKey] = index
                }
                if (keyIndex.containsKey(key)) {
                    return keyIndex[key] ?: -1
                }
            }
        } else {
            if (keyIndex.containsKey(key)) {
                return keyIndex[key] ?: -1
            }
        }
        return -1
    }

    fun findPositionContaining(target: String?): Int {
        for (i in 0 until itemCount) {
            // Matching is case-sensitive, and a null target matches the first row whose key is
            // null.
            if (items?.get(i)?.key.equals(target, false)) return i
        }
        return -1
    }

    class AreaCodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val letterLayout: RelativeLayout = itemView.findViewById(ResourceIds2.letterLayout)
        val letterView: TextView = itemView.findViewById(ResourceIds2.letterText)
        val itemLayout: RelativeLayout = itemView.findViewById(ResourceIds2.itemLayout)
        val nameView: TextView = itemView.findViewById(ResourceIds2.nameText)
        val telView: TextView = itemView.findViewById(ResourceIds2.telText)
    }

    /**
     * A null argument is ignored and keeps the current rows. Elements are copied into the
     * adapter's own list, and keyIndex is cleared so indexOfKey rebuilds from the new order.
     */
    fun updateItems(items: ArrayList<AreaCodeBean>?) {
        if (items == null) return
        if (this.items == null) this.items = arrayListOf()
        this.items!!.clear()
        this.items!!.addAll(items)
        keyIndex.clear()
        this.notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemSelected(areaCodeBean: AreaCodeBean?)
    }

    private fun handleItemClick(bean: AreaCodeBean?, caller: AreaCodeAdapter, clicked: View) {
        // Only sets the flag; other beans keep theirs, and the new colors appear once the row is
        // bound again.
        bean?.isSelected = true
        caller.listener?.onItemSelected(bean)
    }
}
