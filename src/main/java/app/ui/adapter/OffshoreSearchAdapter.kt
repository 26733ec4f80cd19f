/*
 * Backs a search list that shows either bond search results or search history, both taken from one
 * shared list of OffshoreBondSearchResult. setResults and setHistoryItems replace the list and set
 * a mode flag, and that flag gives every row the same view type. Result rows highlight matches of
 * the current keyword and send clicks to the result listener. History rows show plain text and
 * send clicks to the history listener. Every setter refreshes the whole list.
 */
package app.ui.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.offshore.OffshoreBondSearchResult
import com.melretra.qeubee.mobile.databinding.ItemOffshoreSearchHistoryBinding
import com.melretra.qeubee.mobile.databinding.ItemOffshoreSearchResultBinding
import java.util.regex.Pattern

/**
 * 离岸债搜索列表适配器
 * <p>
 * 用于展示离岸债券搜索结果或历史列表，支持关键词高亮显示与点击回调。
 * 适配器支持两种视图类型：结果列表项、历史列表项。
 * </p>
 */
class OffshoreSearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** 数据集合，统一存储结果项 */
    private val items = mutableListOf<OffshoreBondSearchResult>()

    /** 当前用于高亮显示的关键词 */
    private var keyword: String = ""

    /** 当前是否显示历史 */
    private var showingHistory: Boolean = false

    /** 结果列表项点击回调 */
    private var resultClickListener: ((OffshoreBondSearchResult) -> Unit)? = null

    /** 历史列表项点击回调 */
    private var historyClickListener: ((OffshoreBondSearchResult) -> Unit)? = null

    /**
     * 设置结果列表项点击监听器
     *
     * @param listener 点击回调，接收任意结果项
     */
    fun setResultClickListener(listener: (OffshoreBondSearchResult) -> Unit) {
        // The listener is read at click time, so one set after rows are bound still receives later
        // clicks.
        this.resultClickListener = listener
    }

    /**
     * 设置历史列表项点击监听器
     *
     * @param listener 点击回调，接收历史项
     */
    fun setHistoryClickListener(listener: (OffshoreBondSearchResult) -> Unit) {
        // This replaces any earlier history listener. Clicks made before one is set are ignored,
        // because the callback is null.
        this.historyClickListener = listener
    }

    /**
     * 设置关键词并刷新列表
     *
     * @param keyword 关键词字符串
     */
    fun setKeyword(keyword: String) {
        // The keyword only affects result rows, since history rows are bound without highlighting.
        // The full refresh rebinds the visible rows so they get the new spans.
        this.keyword = keyword
        notifyDataSetChanged()
    }

    /**
     * 更新搜索结果列表
     *
     * @param data 新的搜索结果列表
     */
    fun setResults(data: List<OffshoreBondSearchResult>) {
        // The flag is set before the refresh, so getItemViewType reports result rows for the new
        // items.
        showingHistory = false
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * 更新历史列表
     *
     * @param data 新的历史列表
     */
    fun setHistoryItems(data: List<OffshoreBondSearchResult>) {
        // Switching to history changes the view type of every row, so result holders are not
        // reused for these items.
        showingHistory = true
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * 清空展示内容
     */
    fun clearItems() {
        items.clear()
        showingHistory = false
        notifyDataSetChanged()
    }

    /**
     * 获取数据项数量
     *
     * @return 列表项总数
     */
    override fun getItemCount() = items.size

    /**
     * 根据当前显示状态返回视图类型
     *
     * @param position 数据项位置
     * @return TYPE_RESULT / TYPE_HISTORY
     */
    override fun getItemViewType(position: Int): Int {
        // The type depends only on the adapter-wide flag, not on position, so all rows share one
        // type at a time.
        return when {
            showingHistory -> TYPE_HISTORY
            else -> TYPE_RESULT
        }
    }

    /**
     * 创建 ViewHolder
     *
     * @param parent   父容器 ViewGroup
     * @param viewType 视图类型
     * @return 新创建的 ViewHolder 实例
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than TYPE_HISTORY gets the result layout.
        return when (viewType) {
            TYPE_HISTORY -> {
                val binding = ItemOffshoreSearchHistoryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                HistoryViewHolder(binding)
            }
            else -> {
                val binding = ItemOffshoreSearchResultBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ResultViewHolder(binding)
            }
        }
    }

    /**
     * 绑定数据到 ViewHolder
     *
     * @param holder   目标 ViewHolder
     * @param position 数据项位置
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder's class, so each row is bound by the holder built for its view
        // type.
        when (holder) {
            is ResultViewHolder -> holder.bind(items[position])
            is HistoryViewHolder -> holder.bind(items[position])
        }
    }

    /**
     * 搜索结果列表项视图持有者
     *
     * @param binding 数据绑定对象
     */
    inner class ResultViewHolder(
        private val binding: ItemOffshoreSearchResultBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * 将数据绑定到列表项视图
         *
         * @param item 搜索结果项
         */
        fun bind(item: OffshoreBondSearchResult) {
            // 第二行为 ISIN，支持高亮
            binding.secondText.text = buildHighlightedText(item.isinCode ?: "--")
            // 第一行支持高亮
            val title = buildHighlightedText(
                (item.spShortName ?: "--") + " | " + (item.chineseName ?: "--")
            )
            binding.firstText.text = title
            // The listener is attached on every bind, so a recycled row reports the item it shows
            // now, not the one it showed before.
            binding.root.setOnClickListener {
                resultClickListener?.invoke(item)
            }
        }
    }

    /**
     * 历史列表项视图持有者
     *
     * @param binding 数据绑定对象
     */
    inner class HistoryViewHolder(
        private val binding: ItemOffshoreSearchHistoryBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * 将历史项数据绑定到列表项视图
         *
         * @param item 搜索结果项
         */
        fun bind(item: OffshoreBondSearchResult) {
            // 第二行为 ISIN
            binding.secondText.text = item.isinCode ?: "--"

            // 第一行为英文名 | 中文名
            val title = (item.spShortName ?: "--") + " | " + (item.chineseName ?: "--")
            binding.firstText.text = title
            binding.root.setOnClickListener {
                historyClickListener?.invoke(item)
            }
        }
    }

    /**
     * 构建高亮后的文本内容
     *
     * @param text 原始文本
     * @return 高亮后的 SpannableString
     */
    private fun buildHighlightedText(text: String): SpannableString {
        val spannable = SpannableString(text)
        // Text comes back without styling when the keyword is empty or only whitespace.
        if (keyword.isBlank()) return spannable

        // The keyword is quoted, so characters such as '.' match literally, and matching ignores
        // case. For example, keyword "a.b" marks "A.B" in "xA.Bx" but matches nothing in "axb".
        val pattern = Pattern.compile(
            Pattern.quote(keyword),
            Pattern.CASE_INSENSITIVE
        )
        val matcher = pattern.matcher(text)
        // Each non-overlapping match gets its own span. For example, keyword "aa" in "aaaa" gets
        // spans at 0–2 and 2–4.
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#F9C152")),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    /**
     * These type codes are returned by getItemViewType and read back in onCreateViewHolder.
     */
    companion object {
        private const val TYPE_RESULT = 1
        private const val TYPE_HISTORY = 2
    }
}
