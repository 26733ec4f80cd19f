/*
 * Shows a list of DetailList rows in a RecyclerView, each inflated from one layout and bound
 * through DetailViewHolder's five cached views. submitItems replaces the whole list and works out
 * the range notifications from the old and new sizes, so callers never notify the adapter
 * directly. Each bind sets text, colors, icon, background and badge visibility on every pass, so a
 * recycled holder carries nothing over from its previous row.
 */
package app.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.home.bean.DetailList
import androidx.appcompat.content.res.AppCompatResources
import app.resources.ColorIds
import app.resources.ImageRes
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import kotlin.math.min

class HomeDetailAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced only by submitItems; it starts empty, so getItemCount is 0 until the first submit.
     */
    private var items: List<DetailList> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(ResourceIdsLayout.y6, parent, false)
        return DetailViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is DetailViewHolder) return
        val item = items[position]
        // A null qbMi shows "--", zero shows "0" with no sign, and any other value gets a plus
        // prefix, e.g. 5 becomes "+5".
        holder.qbMiText.text = when {
            item.qbMi == null -> "--"
            item.qbMi == 0 -> "0"
            else -> "+${item.qbMi}"
        }
        if (item.status == 1) {
            holder.qbMiText.setTextColor(context.getColor(ColorIds.Z))
        } else {
            holder.qbMiText.setTextColor(context.getColor(ColorIds.G))
        }


        // Both branches set the icon, the background and the badge visibility, so a row recycled
        // from a big-benefit item loses its badge.
        if(item.isBigBenefit == 1){
            holder.icon.setImageDrawable(
                AppCompatResources.getDrawable(context, ImageRes.v)
            )

            holder.container.background = AppCompatResources.getDrawable(context, ResourceIdsMain.L0)
            holder.badgeLayout.visibility = View.VISIBLE

        }else {
            holder.container.background = AppCompatResources.getDrawable(
                context,
                if (item.status == 1) ResourceIdsMain.M0 else ResourceIdsMain.P0
            )
            holder.icon.setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    if (item.status == 1) ResourceIdsMain.x2 else ImageRes.w
                )
            )
            holder.badgeLayout.visibility = View.GONE
        }
        // Only the literal "今日" is shown from clickWeek; any other clickWeek falls back to
        // clickDateStr, or to "--" when that is null.
        holder.weekText.text = if (item.clickWeek == "今日") item. clickWeek else item.clickDateStr ?: "--"
    }

    override fun getItemCount(): Int = items.size




    fun submitItems(newItems: List<DetailList>?) {
        // toList() builds a new list, so later changes to the caller's list do not alter the held
        // items or the next equality check.
        val safeItems = (newItems ?: emptyList<DetailList>()).toList()
        // Equality is element by element, so resubmitting identical content sends no
        // notifications.
        if (items == safeItems) return
        val oldCount = items.size
        items = safeItems
        // The overlapping prefix is reported as changed and the size difference as an insert or a
        // removal at the tail, e.g. old 5 and new 3 give a change of rows 0 to 2 and a removal of
        // 2 rows from index 3.
        val minCount = min(oldCount, items.size)
        if (minCount > 0) {
            notifyItemRangeChanged(0, minCount)
        }
        if (items.size > oldCount) {
            notifyItemRangeInserted(oldCount, items.size - oldCount)
        } else if (items.size < oldCount) {
            notifyItemRangeRemoved(items.size, oldCount - items.size)
        }
    }

    class DetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(ResourceIds2.Yc)
        val icon: ImageView = itemView.findViewById(ResourceIds2.r9)
        val qbMiText: TextView = itemView.findViewById(ResourceIds2.D2)
        val weekText: TextView = itemView.findViewById(ResourceIds2.b3)
        val badgeLayout: RelativeLayout = itemView.findViewById(ResourceIds2.yj)

    }
}
