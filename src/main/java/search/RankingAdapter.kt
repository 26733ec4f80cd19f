/*
 * Shows a ranked list in a RecyclerView using one of two row layouts, chosen by the ranking type
 * of the whole list rather than per item. Every row shows a 1-based rank with a distinct
 * background for the top three. News rows show a title. Bond rows show a name, deal count and
 * yield coloured by the sign of bp. A click hands the raw item back to the caller.
 */
package search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorIds
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import app.resources.ViewIds
import com.melretra.qeubee.mobile.search.bean.HotBondItem
import com.melretra.qeubee.mobile.search.bean.HotNewsItem
import com.melretra.qeubee.mobile.search.bean.RankingType

class RankingAdapter(
    private val items: List<Any>,
    private val rankingType: RankingType,
    private val onItemClick: (Any) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VISIBLE_COUNT = 8
    }

    /**
     * The type ignores position, so every row in one adapter shares a layout: NEWS_TOP gives 0
     * (RankHolder), and any other type gives 1 (DetailHolder).
     */
    override fun getItemViewType(position: Int): Int {
        return if (rankingType == RankingType.NEWS_TOP) 0 else 1
    }

    override fun getItemCount(): Int = items.size

    /**
     * Must stay in step with getItemViewType: 0 inflates the news layout and any other value
     * inflates the bond layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            RankHolder(
                LayoutInflater.from(parent.context)
                    .inflate(ResourceIdsLayout.itemRankingNews, parent, false)
            )
        } else {
            DetailHolder(
                LayoutInflater.from(parent.context)
                    .inflate(ResourceIdsLayout.itemRankingBond, parent, false)
            )
        }
    }

    /**
     * The colour follows the sign of the parsed number. For example, "2.5" gives changeUp, "-0.3"
     * gives changeDown, and "0", null or unparsable text such as "abc" gives changeFlat.
     */
    fun applyChangeColor(textView: TextView, value: String?) {
        val px = value?.toFloatOrNull()
        val colorRes = when {
            px == null -> ColorIds.changeFlat
            px > 0f -> ColorIds.changeUp
            px < 0f -> ColorIds.changeDown
            else -> ColorIds.changeFlat
        }
        textView.setTextColor(textView.context.getColor(colorRes))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // 前三名使用各自的名次背景，其余使用默认背景
        val rankRes = when (position) {
            // For example, position 0 gets the first-place background, while position 5 falls to
            // the default.
            0 -> ResourceIdsMain.rankFirstBackground
            1 -> ResourceIdsMain.rankSecondBackground
            2 -> ResourceIdsMain.rankThirdBackground
            else -> ResourceIdsMain.rankDefaultBackground
        }

        when (holder) {
            is RankHolder -> {
                // The rank shown is 1-based, so position 0 displays "1".
                holder.rankView.text = (position + 1).toString()
                val context = holder.itemView.context
                holder.rankView.background = ContextCompat.getDrawable(context, rankRes)
                // An item that is not a HotNewsItem leaves the title text untouched.
                val news = item as? HotNewsItem
                if (news != null) {
                    holder.nameView.text = news.title ?: ""
                }
            }
            is DetailHolder -> {
                val context = holder.itemView.context
                holder.rankView.text = (position + 1).toString()
                holder.rankView.background = ContextCompat.getDrawable(context, rankRes)
                val bond = item as? HotBondItem
                if (bond != null) {
                    when (rankingType) {
                        RankingType.LLB_HOT,
                        RankingType.CHENGTOU_HOT,
                        RankingType.CHANYE_HOT,
                        RankingType.JINRONG_HOT -> {
                            // 核心债券榜：名称显示简称
                            holder.nameView.text = bond.shortName ?: ""
                        }
                        else -> {
                            // 其他榜单：名称显示证券代码
                            holder.nameView.text = bond.secCodePar ?: ""
                        }
                    }
                    // A null deal count shows as "0笔".
                    holder.dealCountView.text = "${bond.totDealNbr ?: 0}笔"
                    holder.yieldView.text = bond.`yield`?.toString()
                    // The yield text is coloured by bp, not by the yield itself. For example, a bp
                    // of -2 colours the yield with changeDown even if the yield is positive.
                    applyChangeColor(holder.yieldView, bond.bp?.toString())
                }
            }
        }

        // The listener is set again on every bind, so a recycled row reports the item it currently
        // shows.
        holder.itemView.setOnClickListener {
            onItemClick(item)
        }
    }

    /**
     * Bond row views; rankView uses the same id as RankHolder, so both holders share the
     * rank-binding code.
     */
    class DetailHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rankView: TextView = itemView.findViewById(ViewIds.rankText)
        val nameView: TextView = itemView.findViewById(ViewIds.nameText)
        val dealCountView: TextView = itemView.findViewById(ViewIds.dealCountText)
        val yieldView: TextView = itemView.findViewById(ViewIds.yieldText)
    }

    class RankHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The name here comes from titleText rather than nameText, matching the news layout.
         */
        val rankView: TextView = itemView.findViewById(ViewIds.rankText)
        val nameView: TextView = itemView.findViewById(ViewIds.titleText)
    }
}
