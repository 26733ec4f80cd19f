/*
 * Displays bond yields as one row per country, with each row holding a horizontally scrolling
 * strip of cells, one cell per term in the order given by terms. filterRows fills rows and
 * triggers a full rebind, and onBindViewHolder fills each strip's cells by matching bean terms.
 * Every bound strip and the title header go into one shared set of scroll views, so scrolling any
 * one of them moves all the others. The last offset is kept in scrollX so that newly bound or
 * recycled strips jump to the same position. Call release when finished so the set, the rows and
 * the listener are cleared.
 */
package termtable

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.keyboard.ResourceUtils
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.market.ui.fe.bean.FTBItemBean
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView
import format.formatNumericString
import numeric.StringUtils
import trading.timeline.BondTypes

class TermTableAdapter(
    val context: Context,
    private val terms: List<String>,
    titleHs: ObservableHorizontalScrollView
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each map holds a single entry: a country code mapped to that country's filtered beans.
     * onBindViewHolder reads it through keys.first().
     */
    private val rows = mutableListOf<Map<String, List<FTBItemBean>>>()
    private val termCount = terms.size

    // 核心：管理所有列表的水平滚动位置
    private val scrollViews = hashSetOf<ObservableHorizontalScrollView>()

    // 保存当前的滚动 X 坐标，用于复用时同步
    private var scrollX = 0

    init {
        scrollViews.clear()
        // 初始注册标题头
        syncScrollViews(titleHs)
    }

    /**
     * Because this is a set, a recycled holder's view is registered only once. Every registered
     * view, including views added earlier, is scrolled to the stored scrollX.
     */
    private fun syncScrollViews(hs: ObservableHorizontalScrollView) {
        scrollViews.add(hs)
        scrollViews.forEach {
            it.smoothScrollTo(scrollX, 0)
        }
    }

    private var listener: ItemClickListener? = null

    fun setOnItemClickListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    fun getSyncedScrollViews(): HashSet<ObservableHorizontalScrollView> = scrollViews

    interface ItemClickListener {
        fun onBeanClick(bean: FTBItemBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context)
            .inflate(ResourceIdsLayout.itemTermRow, parent, false)
        return TermViewHolder(v, termCount)
    }

    override fun getItemCount(): Int = rows.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is TermViewHolder) return
        try {
            val item = rows[position]
            // The country name is drawn vertically, one character per line, as built by
            // joinNonEmptyLines.
            holder.title.text = joinNonEmptyLines(BondTypes.countryNameMap()[item.keys.first()])
            holder.title.setTextColor(context.getColor(ColorIds.trendFlat))

            val list = item[item.keys.first()]
            holder.container.apply {
                for (i in 0 until childCount) {
                    val row = getChildAt(i)?:continue
                    // 边界检查，防止术语数量不匹配崩溃
                    val term = if (i < terms.size) terms[i] else ""
                    // Cell i shows the bean whose term equals terms[i]. If no bean has that term,
                    // the cell falls back to the "--" branch below.
                    val bean = list?.find { it.term == term }

                    val indicator = row.findViewById<LinearLayout>(ResourceIds2.termIndicator)
                    val yieldTv = row.findViewById<TextView>(ResourceIds2.yieldValue)
                    val biasTv = row.findViewById<TextView>(ResourceIds2.changeValue)

                    if (bean != null) {
                        // A null or blank value is formatted as "0", so the cell shows a zero
                        // rather than "--". Only a missing bean produces "--".
                        yieldTv.text = formatNumericString(bean.yieldRate?.ifBlank { null } ?: "0", 4)
                        biasTv.text = formatNumericString(bean.changeValue?.ifBlank { null } ?: "0", 2, showPlus = true, suffix = "bp")
                        biasTv.setTextColor(context.getColor(getTrendColorRes(bean.changeValue)))
                        indicator.background = ResourceUtils.getDrawableFromApp(getTrendDrawableRes(bean.changeValue))
                        // Each bind installs a new click listener that captures this bean. The
                        // else branch clears the listener so a reused cell cannot report a stale
                        // bean.
                        row.setOnClickListener {
                            if (ThrottleGate.instance.isWithinInterval()) return@setOnClickListener
                            listener?.onBeanClick(bean)
                        }
                    }else{
                        yieldTv.text = "--"
                        biasTv.text = "--"
                        biasTv.setTextColor(context.getColor(ColorIds.trendFlat))
                        indicator.background = ResourceUtils.getDrawableFromApp(ResourceIdsMain.trendFlatBg)
                        row.setOnClickListener(null)
                    }
                }
            }

            // 关键点：每次 Bind 时都将当前 HS 注册到同步池
            syncScrollViews(holder.scrollView)

            // Scrolling one strip scrolls every other registered view to the same x, skipping the
            // view that raised the event, and stores x so strips bound later start from the same
            // place.
            holder.scrollView.setScrollViewListener(object :
                ObservableHorizontalScrollView.ScrollListener {
                override fun onScrollChanged(
                    hs: ObservableHorizontalScrollView,
                    l: Int,
                    t: Int,
                    oldl: Int,
                    oldt: Int
                ) {
                    scrollViews.forEach {
                        if (it != hs) it.scrollTo(l, t)
                    }
                    scrollX = l // 记录最新位置
                }

                override fun onScrollStateChanged(scrollState: ObservableHorizontalScrollView.ScrollState) {}
            })
        } catch (e: Exception) {
        }
    }

    /**
     * The parsed sign selects the background: for example, "-1.5" gives the fall background and
     * "2" gives the rise background. Null, empty or zero gives the flat background.
     */
    private fun getTrendDrawableRes(value: String?): Int {
        if (value.isNullOrEmpty()) return ResourceIdsMain.trendFlatBg
        val num = StringUtils.parseDoubleSafe(value)
        return when {
            num > 0 -> ResourceIdsMain.trendRiseBg
            num < 0 -> ResourceIdsMain.trendFallBg
            else -> ResourceIdsMain.trendFlatBg
        }
    }

    /**
     * Uses the same sign rule as getTrendDrawableRes, but returns a text color.
     */
    private fun getTrendColorRes(value: String?): Int {
        if (value.isNullOrEmpty()) return ColorIds.trendFlat
        val num = StringUtils.parseDoubleSafe(value)
        return when {
            num > 0 -> ColorIds.trendRise
            num < 0 -> ColorIds.trendFall
            else -> ColorIds.trendFlat
        }
    }

    /**
     * Splitting on "" yields empty strings at both ends, and the filter removes them. For example,
     * "ABC" becomes "A\nB\nC", with no newline after the last character.
     */
    fun joinNonEmptyLines(value: String?): String {
        return if (value.isNullOrEmpty()) {
            ""
        } else {
            // 拆成单个字符，每个字符占一行
            val parts = value.split("")
                .filter { it.isNotEmpty() }
            parts.mapIndexed { index, text -> "$text${if (index != parts.size - 1) "\n" else ""}" }
                .joinToString("")
        }
    }

    /**
     * This also clears the header view's registration, so scroll syncing stops until strips are
     * bound again.
     */
    fun release() {
        scrollViews.forEach {
            it.release()
        }
        scrollViews.clear()
        rows.clear()
        listener = null
    }

    /**
     * Creates term cells when the holder is built, so every holder has exactly term cells.
     */
    class TermViewHolder(itemView: View, term: Int) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(ResourceIds2.titleText)
        val scrollView: ObservableHorizontalScrollView = itemView.findViewById(ResourceIds2.termScroll)
        val container: LinearLayout = itemView.findViewById(ResourceIds2.termContainer)

        init {
            container.removeAllViews()

            fun addTermView() {
                LayoutInflater.from(itemView.context)
                    .inflate(ResourceIdsLayout.itemTermCell, null, false).apply {
                        findViewById<View>(ResourceIds2.termDivider).visibility =
                            if (term - 1 == container.childCount) View.GONE else View.VISIBLE
                        container.addView(this)

                    }
            }
            val range = 0 until term
            range.forEach { addTermView() }
        }
    }

    /**
     * Rows follow the order of BondTypes.countryCodes(). Each row contains the beans whose
     * countryCode matches and whose term is in filterTerm. A country with no matching beans, or
     * with an empty code, gets no row.
     */
    fun filterRows(datas: List<FTBItemBean>, filterTerm: List<String> ) {
        rows.clear()
        BondTypes.countryCodes().forEachIndexed { _, c ->
            val tempList = mutableListOf<FTBItemBean>()
            for (i in datas.indices) {
                if (c == datas[i].countryCode && filterTerm.contains(datas[i].term)) {
                    tempList.add(datas[i])
                }
            }

            if (tempList.isNotEmpty()) {
                tempList[0].countryCode?.takeIf { it.isNotEmpty() }?.let {
                    rows.add(mapOf(it to tempList))
                }
            }
        }
        notifyDataSetChanged()
    }
}
