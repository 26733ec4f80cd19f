package app.ui.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.offshore.BondSearchResult
import com.melretra.qeubee.mobile.databinding.ItemBondSearchResultBinding
import java.util.regex.Pattern

/**
 * 搜索结果列表适配器
 * <p>
 * 用于展示搜索结果数据，支持关键词高亮显示和点击事件回调。
 * 使用 ViewBinding 绑定视图，采用内部 ViewHolder 管理列表项视图。
 * </p>
 */
class SearchResultAdapter : RecyclerView.Adapter<SearchResultAdapter.ResultViewHolder>() {
    /**
     * 数据集合，存储搜索结果项
     */
    private val items = mutableListOf<BondSearchResult>()

    /**
     * 当前用于高亮显示的关键词
     */
    private var keyword: String = ""

    /**
     * 列表项点击回调，通过 setOnItemClickListener 设置
     */
    private var itemClickListener: ((BondSearchResult) -> Unit)? = null


    /**
     * 将文本中与关键词匹配（忽略大小写）的部分高亮
     *
     * @param s 原始文本
     * @return 高亮后的 SpannableString
     */
    fun buildHighlightedText(s: String): SpannableString {
        val spannable = SpannableString(s)
        // A blank keyword leaves the text plain. An empty pattern would match a zero-length span
        // at every position.
        if (keyword.isBlank()) {
            return spannable
        }
        // quote() makes the keyword literal, so characters like "." or "(" match only themselves.
        // CASE_INSENSITIVE lets "ab" highlight "AB".
        val pattern = Pattern.compile(
            Pattern.quote(keyword),
            Pattern.CASE_INSENSITIVE
        )
        val matcher = pattern.matcher(s)
        // Every non-overlapping occurrence gets its own span. For example, keyword "1" in "2101"
        // colors 1..2 and 3..4.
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
     * 清空列表数据
     */
    fun clear() {
        items.clear()
        // The keyword is left as is, so rows added later are highlighted with it.
        notifyDataSetChanged()
    }

    /**
     * 设置搜索结果列表项的点击监听器
     *
     * @param listener 点击回调，接收被点击的 BondSearchResult 数据项
     */
    fun setOnItemClickListener(listener: (BondSearchResult) -> Unit) {
        this.itemClickListener = listener
    }

    /**
     * 设置当前用于高亮显示的关键词
     *
     * @param keyword 关键词字符串
     */
    fun setKeyword(keyword: String) {
        this.keyword = keyword
        // Spans are built at bind time, so all rows must rebind to pick up the new keyword.
        notifyDataSetChanged()
    }

    /**
     * 更新列表数据
     *
     * @param data 新的搜索结果列表
     */
    fun setData(data: List<BondSearchResult>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * 获取数据项数量
     *
     * @return 列表项总数
     */
    override fun getItemCount() = items.size

    /**
     * 创建 ViewHolder 视图
     *
     * @param parent   父容器 ViewGroup
     * @param viewType 视图类型
     * @return 新创建的 ResultViewHolder 实例
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        val binding = ItemBondSearchResultBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ResultViewHolder(binding)
    }

    /**
     * 绑定数据到 ViewHolder
     *
     * @param holder   需要绑定数据的 ViewHolder
     * @param position 数据项所在位置
     */
    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * 搜索结果列表项视图持有者
     * <p>
     * 使用 ViewBinding 管理列表项视图，负责数据绑定和点击事件处理。
     * </p>
     *
     * @param binding 数据绑定对象，包含列表项布局中所有视图组件的引用
     */
    inner class ResultViewHolder(
        private val binding: ItemBondSearchResultBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * 将数据绑定到列表项视图
         *
         * @param item 搜索结果数据项，包含债券名称和债券代码
         */
        fun bind(item: BondSearchResult) {
            // A null name or code shows "--". That text can itself be highlighted if the keyword
            // contains "-".
            binding.subtitleText.text = buildHighlightedText(item.bondName ?: "--")
            binding.titleText.text = buildHighlightedText(item.bondCode?:"--")
            // 设置点击事件
            binding.root.setOnClickListener {
                // The listener is read at click time, so one set after binding still applies.
                // While it is null, clicks do nothing.
                itemClickListener?.invoke(item)
            }
        }
    }
}
