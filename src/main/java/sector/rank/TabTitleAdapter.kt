/*
 * Renders tab titles with one selected tab marked by colour and a visible indicator. A tap on
 * another tab, or a call to setSelectedIndex, moves selectedIndex and rebinds every title so the
 * old and new tabs both redraw. onTabClick reports the change only to the RecyclerView.
 */
package sector.rank

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.market.R
import app.util.ThrottleGate

class TabTitleAdapter(
    private val context: Context,
    private val titles: MutableList<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts at 0, so the first title is selected before any tap. titles is the caller's list,
     * read at bind time.
     */
    private var selectedIndex = 0
    private fun onTabClick(position: Int, view: View) {
        if (ThrottleGate.isWithinInterval()) {
            return
        }

        // Tapping the tab that is already selected returns before any rebind.
        if (selectedIndex == position) return

        selectedIndex = position
        // The previous index has already been overwritten at this point, so the whole range is
        // rebound rather than only the two tabs that changed.
        notifyItemRangeChanged(0, titles.size)
    }

    override fun getItemCount(): Int {
        return titles.size
    }

    /**
     * 获取当前选中的索引
     */
    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    /**
     * 设置选中的索引
     * @param index 要选中的索引
     */
    fun setSelectedIndex(index: Int) {
        // The index is not range-checked. A value outside 0 until titles.size marks no tab as
        // selected.
        selectedIndex = index
        notifyItemRangeChanged(0, titles.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_title_layout, parent, false)
        return TabViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TabViewHolder) {
            holder.titleText.text = titles[position]
            holder.titleText.setTextColor(context.getColor(if (selectedIndex == position) R.color.tab_title_selected else R.color.tab_title_normal))
            holder.indicatorImage.visibility = if (selectedIndex == position) View.VISIBLE else View.INVISIBLE
            // The click target is the container layout, not itemView. The listener carries the
            // position captured at this bind.
            holder.containerLayout.setOnClickListener { view -> this.onTabClick(position, view) }
        }
    }

    /**
     * Tab标题ViewHolder
     */
    class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val containerLayout: RelativeLayout = itemView.findViewById(R.id.rl_container)
        val titleText: TextView = itemView.findViewById(R.id.tv_title)
        val indicatorImage: ImageView = itemView.findViewById(R.id.iv_indicator)

    }
}
