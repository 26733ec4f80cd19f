/*
 * Shows a row of tab titles in which one tab is selected, coloured and given a visible indicator.
 * Taps on any other tab change the selection and are reported to an optional listener.
 */
package app.obvarix

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.util.ThrottleGate

class TabAdapter(private val context: Context, private val titles: List<String>, initSelectedIndex: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Position of the highlighted tab. An initial value outside the range of titles leaves every
     * tab unhighlighted until one is tapped.
     */
    private var selectedIndex: Int = initSelectedIndex
    interface OnTabSelectedListener {
        fun onTabSelected(position: Int)
    }

    private var listener: OnTabSelectedListener? = null
    /**
     * Only one listener is held, and setting a new one replaces the old. With no listener set,
     * taps still change the selection.
     */
    fun setListener(listener: OnTabSelectedListener) {
        this.listener = listener
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(ResourceIdsLayout.itemTabTitle, parent, false)
        return TabHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TabHolder){
            holder.label.text = titles[position]
            holder.label.setTextColor(
                context.getColor(if (position == selectedIndex) ColorIds.tabTextSelected else ColorIds.tabTextNormal
                )
            )
            // INVISIBLE rather than GONE keeps the indicator's space, so the tab keeps the same
            // size when it is selected.
            holder.indicator.visibility = if (position == selectedIndex) View.VISIBLE else View.INVISIBLE

            // Tapping the selected tab does nothing. With three tabs and tab 0 selected, tapping
            // tab 2 sets selectedIndex to 2, calls onTabSelected(2) and rebinds all three tabs so
            // that both the old and the new tab redraw.
            holder.container.setOnClickListener {
                if (ThrottleGate.instance.isWithinInterval()) return@setOnClickListener
                if (position != selectedIndex) {
                    selectedIndex = holder.absoluteAdapterPosition
                    listener?.onTabSelected(selectedIndex)
                    notifyItemRangeChanged(0, titles.size)
                }
            }
        }

    }

    override fun getItemCount(): Int {
        return titles.size
    }

    class TabHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: RelativeLayout = itemView.findViewById(ResourceIds2.rlTab)
        val label: TextView = itemView.findViewById(ResourceIds2.tvTabTitle)
        val indicator: ImageView = itemView.findViewById(ResourceIds2.ivTabIndicator)
    }
}
