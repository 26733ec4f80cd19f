/*
 * Turns category-grouped search results into one flat list of optional header entries and result
 * rows, and shows each entry through a view holder chosen by its view type. setCategories fills
 * the shared items list. getItemViewType and onCreateViewHolder pick a layout from each entry's
 * type, and onBindViewHolder hands the entry's data to the matching holder. Binding reads the
 * current keyword for highlighting and the favourite id lists for the star icon. Clicks go back to
 * the owner through the three nullable callbacks, so the owner must set keyword and the favourite
 * lists before results are bound if rows are to show them.
 */
package search

import app.util.CommonUtils
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melretra.qeubee.mobile.search.bean.Search2BondItem
import com.melretra.qeubee.mobile.search.bean.Search2CategoryData
import com.melretra.qeubee.mobile.search.bean.Search2FuturesItem
import com.melretra.qeubee.mobile.search.bean.Search2InstitutionItem
import com.melretra.qeubee.mobile.search.bean.Search2LiveItem
import com.melretra.qeubee.mobile.search.bean.Search2TorteMexItem
import com.melretra.qeubee.mobile.search.bean.Search2PelmevexItem
import com.melretra.qeubee.mobile.search.bean.Search2StockItem
import com.melretra.qeubee.mobile.search.bean.SearchNewsModelItemData
import com.melretra.qeubee.mobile.search.bean.bondItems
import com.melretra.qeubee.mobile.search.bean.favoriteKey
import com.melretra.qeubee.mobile.search.bean.futuresItems
import com.melretra.qeubee.mobile.search.bean.institutionItems
import com.melretra.qeubee.mobile.search.bean.liveItems
import com.melretra.qeubee.mobile.search.bean.newsItems
import com.melretra.qeubee.mobile.search.bean.torteMexItems
import com.melretra.qeubee.mobile.search.bean.pelmevexItems
import com.melretra.qeubee.mobile.search.bean.resolveIsin
import com.melretra.qeubee.mobile.search.bean.resolveName
import com.melretra.qeubee.mobile.search.bean.resolvePelmevexCode
import com.melretra.qeubee.mobile.search.bean.resolvePelmevexName
import com.melretra.qeubee.mobile.search.bean.stockItems
import app.resources.ImageRes
import app.resources.ResourceIdsLayout
import app.resources.StringIds
import app.resources.ViewIds
import rc.DateFormatter
import java.util.regex.Pattern

/**
 * When showHeaders is false, setCategories adds only result rows and no CategoryHeaderViewHolder
 * is ever created.
 */
class SearchResultAdapter(
    private val showHeaders: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These values serve as RecyclerView view types and are also passed as the first argument of
     * onItemClick and onFavoriteClick, so a listener can tell which bean class the item argument
     * holds.
     */
    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_BOND = 1
        private const val VIEW_TYPE_STOCK = 2
        private const val VIEW_TYPE_LIVE = 3
        private const val VIEW_TYPE_INSTITUTION = 4
        private const val VIEW_TYPE_FUTURES = 5
        private const val VIEW_TYPE_NEWS = 6
        private const val VIEW_TYPE_PELMEVEX = 7
        private const val VIEW_TYPE_OVERSEAS_BOND = 8
    }

    /**
     * For every row the item argument is the row's bean exactly as stored in items, never the
     * AdapterItem wrapper, and viewType is one of the constants above.
     */
    var onItemClick: ((viewType: Int, item: Any) -> Unit)? = null
    var onFavoriteClick: ((viewType: Int, item: Any) -> Unit)? = null
    var onHeaderClick: ((categoryCode: String) -> Unit)? = null

    /**
     * Setting keyword triggers no refresh, so it only affects rows bound afterwards, for example
     * by the next setCategories call or favourite-list assignment.
     */
    var keyword: String = ""
    /**
     * Each entry is compared with a key built from secId and listMarket in bindBond, and assigning
     * a new list rebinds every row.
     */
    var favoriteBondIds: List<String> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Entries are matched against favoriteKey() of each overseas bond item, and assigning a new
     * list triggers a full rebind.
     */
    var favoriteTorteMexIds: List<String> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Entries are matched against secCode, not the secCodePar text shown in the row.
     */
    var favoriteStockIds: List<String> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * This private backing list lets updatePelmevexFavorite change favourites while refreshing only
     * the rows it touches.
     */
    private var pelmevexFavoriteIds: List<String> = emptyList()
    /**
     * Reading returns the same backing list that updatePelmevexFavorite replaces, and writing
     * triggers a full rebind.
     */
    var favoritePelmevexIds: List<String>
        get() = pelmevexFavoriteIds
        set(value) {
            pelmevexFavoriteIds = value
            notifyDataSetChanged()
        }

    /**
     * type is a view type constant, and data is the header title String for header entries or a
     * bean for rows. categoryCode and showNum are copied from the category onto its header and
     * onto every row.
     */
    private data class AdapterItem(
        val type: Int,
        val data: Any,
        val categoryCode: String,
        val showNum: Int,
    )

    /**
     * Entries stay in input category order, with each category's header directly before its rows.
     */
    private val items = ArrayList<AdapterItem>()

    /**
     * Replaces everything held. A null list, or categories that all get skipped, leaves the
     * adapter empty. For example, a BOND category with showNum 12 and three bonds gives a header
     * titled by categoryTitle("BOND", 12) and then three VIEW_TYPE_BOND rows that each carry
     * showNum 12.
     */
    fun setCategories(items: List<Search2CategoryData>?) {
        this.items.clear()
        items?.forEach { item ->
            val code = item.categoryCode ?: return@forEach
            // PELMEVEX categories add neither a header nor rows here.
            if (code == "PELMEVEX") return@forEach
            item.data ?: return@forEach
            // A missing showNum becomes 0, which keeps the header's "more" link hidden.
            val num = item.showNum ?: 0
            val list = when (code) {
                "BOND" -> item.bondItems()
                "STOCK" -> item.stockItems()
                "FUTURES" -> item.futuresItems()
                "NEWS" -> item.newsItems()
                "LIVE" -> item.liveItems()
                "INSTITUTION" -> item.institutionItems()
                "PELMEVEX" -> item.pelmevexItems()
                "OVERSEAS_BOND" -> item.torteMexItems()
                else -> null
            }
            // Unknown codes produce a null list and empty categories produce an empty one, and
            // both stop here before any header is added.
            if (list.isNullOrEmpty()) {
                return@forEach
            }
            if (showHeaders) {
                val title = categoryTitle(code, num)
                this.items.add(AdapterItem(VIEW_TYPE_HEADER, title, code, num))
            }
            // The else branch cannot be reached for codes that got past the empty check, because
            // only the listed codes give a non-null list.
            val type = when (code) {
                "BOND" -> VIEW_TYPE_BOND
                "STOCK" -> VIEW_TYPE_STOCK
                "FUTURES" -> VIEW_TYPE_FUTURES
                "NEWS" -> VIEW_TYPE_NEWS
                "LIVE" -> VIEW_TYPE_LIVE
                "INSTITUTION" -> VIEW_TYPE_INSTITUTION
                "PELMEVEX" -> VIEW_TYPE_PELMEVEX
                "OVERSEAS_BOND" -> VIEW_TYPE_OVERSEAS_BOND
                else -> throw IllegalArgumentException("Unknown category code")
            }
            list.forEach { value ->
                this.items.add(AdapterItem(type, value, code, num))
            }
        }
        /**
         * A full refresh is needed because the whole list was replaced rather than edited in
         * place.
         */
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * The entry's type is what onCreateViewHolder receives as viewType.
     */
    override fun getItemViewType(position: Int): Int = items[position].type


    /**
     * The casts rely on setCategories always pairing a header type with a String and each row type
     * with its bean class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is CategoryHeaderViewHolder -> holder.bindHeader(item.data as String)
            is BondViewHolder -> holder.bindBond(item.data as Search2BondItem)
            is TorteMexViewHolder -> holder.bindTorteMex(item.data as Search2TorteMexItem)
            is StockViewHolder -> holder.bindStock(item.data as Search2StockItem)
            is PelmevexViewHolder -> holder.bindPelmevex(item.data as Search2PelmevexItem)
            is LiveViewHolder -> holder.bindLive(item.data as Search2LiveItem)
            is InstitutionViewHolder -> holder.bindInstitution(item.data as Search2InstitutionItem)
            is FuturesViewHolder -> holder.bindFutures(item.data as Search2FuturesItem)
            is NewsViewHolder -> holder.bindNews(item.data as SearchNewsModelItemData)
            else -> {}
        }
    }

    /**
     * Bond, stock, PelmeVex and overseas bond rows share one layout and differ only in how they bind
     * it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type outside the constants throws instead of returning a holder.
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view = inflater.inflate(ResourceIdsLayout.categoryHeader, parent, false)
                CategoryHeaderViewHolder(view)
            }
            VIEW_TYPE_BOND -> {
                val view = inflater.inflate(ResourceIdsLayout.securityItem, parent, false)
                BondViewHolder(view)
            }
            VIEW_TYPE_STOCK -> {
                val view = inflater.inflate(ResourceIdsLayout.securityItem, parent, false)
                StockViewHolder(view)
            }
            VIEW_TYPE_LIVE -> {
                val view = inflater.inflate(ResourceIdsLayout.liveItem, parent, false)
                LiveViewHolder(view)
            }
            VIEW_TYPE_INSTITUTION -> {
                val view = inflater.inflate(ResourceIdsLayout.institutionItem, parent, false)
                InstitutionViewHolder(view)
            }
            VIEW_TYPE_FUTURES -> {
                val view = inflater.inflate(ResourceIdsLayout.futuresItem, parent, false)
                FuturesViewHolder(view)
            }
            VIEW_TYPE_NEWS -> {
                val view = inflater.inflate(ResourceIdsLayout.newsItem, parent, false)
                NewsViewHolder(view)
            }
            VIEW_TYPE_PELMEVEX -> {
                val view = inflater.inflate(ResourceIdsLayout.securityItem, parent, false)
                PelmevexViewHolder(view)
            }
            VIEW_TYPE_OVERSEAS_BOND -> {
                val view = inflater.inflate(ResourceIdsLayout.securityItem, parent, false)
                TorteMexViewHolder(view)
            }
            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    /**
     * Shows a category title and, when the category has more results, a link that reports its code
     * through onHeaderClick.
     */
    private inner class CategoryHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView = view.findViewById(ViewIds.title)
        private val moreView: TextView = view.findViewById(ViewIds.more)

        fun bindHeader(title: String) {
            titleView.text = title
            // Count and code are not passed in, so they are read from the entry at this holder's
            // current adapter position.
            val item = items[adapterPosition]
            val code = item.categoryCode
            val num = item.showNum
            // the "more" link only appears when the category reports more than five results
            moreView.visibility = if (num > 5) View.VISIBLE else View.GONE
            // The listener is set again on every bind, so a recycled header reports the code of
            // the category it now shows.
            moreView.setOnClickListener {
                onHeaderClick?.invoke(code)
            }
        }
    }

    /**
     * Binds a bond row with highlighted name and code, an optional company line and the favourite
     * star.
     */
    private inner class BondViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView = view.findViewById(ViewIds.name)
        private val codeView: TextView = view.findViewById(ViewIds.code)
        private val companyView: TextView = view.findViewById(ViewIds.company)
        private val favoriteIcon: ImageView = view.findViewById(ViewIds.favorite)

        /**
         * Null name or code fields are bound as empty text, so nothing from an earlier bond stays
         * in a recycled row.
         */
        fun bindBond(item: Search2BondItem) {
            titleView.text = highlight(item.bondShortNameCn ?: "")
            codeView.text = highlight(item.bondCodePar ?: "")
            bindCompany(item.compname)
            // This key must equal an entry of favoriteBondIds exactly for the star to show as
            // selected.
            val id = item.secId + item.listMarket
            val isFavorite = favoriteBondIds.contains(id)
            favoriteIcon.setImageResource(if (isFavorite) ImageRes.favoriteSelected else ImageRes.favoriteUnselected)
            favoriteIcon.setOnClickListener {
                // When showInstitutionOnlyToast returns true the tap ends here and onFavoriteClick
                // is not called. The same guard is used for stock, PelmeVex and overseas bond
                // rows.
                if (CommonUtils.showInstitutionOnlyToast()) return@setOnClickListener
                onFavoriteClick?.invoke(VIEW_TYPE_BOND, item)
            }
            itemView.setOnClickListener {
                onItemClick?.invoke(VIEW_TYPE_BOND, item)
            }
        }

        /**
         * A null or blank company name clears the text and hides the line. Otherwise the name goes
         * into the companyNameFormat string, and highlighting runs on the formatted result, so a
         * keyword match in the format's fixed text is coloured too.
         */
        private fun bindCompany(companyName: String?) {
            val text = companyName?.takeIf { it.isNotBlank() }
            val context = itemView.context
            companyView.text = text?.let {
                highlight(context.getString(StringIds.companyNameFormat, it))
            }
            companyView.visibility = (if (text == null) View.GONE else View.VISIBLE)
        }
    }

    /**
     * Binds an overseas bond row, and its favourite state comes from favoriteTorteMexIds rather
     * than from the item.
     */
    inner class TorteMexViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val nameView: TextView = view.findViewById(ViewIds.name)
        private val isinView: TextView = view.findViewById(ViewIds.code)
        private val favoriteIcon: ImageView = view.findViewById(ViewIds.favorite)

        fun bindTorteMex(item: Search2TorteMexItem) {
            nameView.text = highlight(item.resolveName())
            isinView.text = highlight(item.resolveIsin())
            val isFavorite = favoriteTorteMexIds.contains(item.favoriteKey())
            favoriteIcon.setImageResource(if (isFavorite) ImageRes.favoriteSelected else ImageRes.favoriteUnselected)
            favoriteIcon.setOnClickListener {
                if (CommonUtils.showInstitutionOnlyToast()) return@setOnClickListener
                onFavoriteClick?.invoke(VIEW_TYPE_OVERSEAS_BOND, item)
            }
            itemView.setOnClickListener {
                onItemClick?.invoke(VIEW_TYPE_OVERSEAS_BOND, item)
            }
        }
    }

    /**
     * Binds a stock row, with the favourite icon chosen by secCode membership in favoriteStockIds.
     */
    private inner class StockViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val nameView: TextView = view.findViewById(ViewIds.name)
        private val codeView: TextView = view.findViewById(ViewIds.code)
        private val favoriteIcon: ImageView = view.findViewById(ViewIds.favorite)

        fun bindStock(item: Search2StockItem) {
            nameView.text = highlight(item.secShortNameCn ?: "")
            codeView.text = highlight(item.secCodePar ?: "")
            val isFavorite = favoriteStockIds.contains(item.secCode)
            favoriteIcon.setImageResource(if (isFavorite) ImageRes.favoriteSelected else ImageRes.favoriteUnselected)
            favoriteIcon.setOnClickListener {
                if (CommonUtils.showInstitutionOnlyToast()) return@setOnClickListener
                onFavoriteClick?.invoke(VIEW_TYPE_STOCK, item)
            }
            itemView.setOnClickListener {
                onItemClick?.invoke(VIEW_TYPE_STOCK, item)
            }
        }
    }

    /**
     * Binds a PelmeVex row from the resolved name and code, so its favourite state follows
     * pelmevexFavoriteIds and not the item's own isFocus field.
     */
    private inner class PelmevexViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val nameView: TextView = view.findViewById(ViewIds.name)
        private val codeView: TextView = view.findViewById(ViewIds.code)
        private val favoriteIcon: ImageView = view.findViewById(ViewIds.favorite)

        fun bindPelmevex(item: Search2PelmevexItem) {
            nameView.text = highlight(item.resolvePelmevexName())
            codeView.text = highlight(item.resolvePelmevexCode())
            // This uses the same key that updatePelmevexFavorite adds and removes.
            val isFavorite = favoritePelmevexIds.contains(item.resolvePelmevexCode())
            favoriteIcon.setImageResource(if (isFavorite) ImageRes.favoriteSelected else ImageRes.favoriteUnselected)
            favoriteIcon.setOnClickListener {
                if (CommonUtils.showInstitutionOnlyToast()) return@setOnClickListener
                onFavoriteClick?.invoke(VIEW_TYPE_PELMEVEX, item)
            }
            itemView.setOnClickListener {
                onItemClick?.invoke(VIEW_TYPE_PELMEVEX, item)
            }
        }
    }

    /**
     * Binds a live entry, and only title and content are highlighted while sponsor and time are
     * shown as given.
     */
    private inner class LiveViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView = view.findViewById(ViewIds.title)
        private val timeView: TextView = view.findViewById(ViewIds.time)
        private val coverView: ImageView = view.findViewById(ViewIds.cover)
        private val contentView: TextView = view.findViewById(ViewIds.content)
        private val sponsorView: TextView = view.findViewById(ViewIds.sponsor)

        fun bindLive(item: Search2LiveItem) {
            titleView.text = highlight(item.title ?: "")
            // Glide loads the cover into the recycled ImageView, replacing whatever request that
            // view had before.
            Glide.with(itemView.context).load(item.coverUrl).into(coverView)
            contentView.text = highlight(item.content ?: "")
            sponsorView.text = item.sponsor
            timeView.text = item.dateTime
            itemView.setOnClickListener {
                onItemClick?.invoke(VIEW_TYPE_LIVE, item)
            }
        }
    }

    /**
     * Binds an issuer row with only a highlighted name and an item click.
     */
    private inner class InstitutionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val nameView: TextView = view.findViewById(ViewIds.institutionName)

        fun bindInstitution(item: Search2InstitutionItem) {
            nameView.text = highlight(item.compname ?: "")
            itemView.setOnClickListener {
                onItemClick?.invoke(VIEW_TYPE_INSTITUTION, item)
            }
        }
    }

    /**
     * Binds a futures row with a highlighted short name and contract code, and it has no favourite
     * control.
     */
    private inner class FuturesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val nameView: TextView = view.findViewById(ViewIds.futuresName)
        private val codeView: TextView = view.findViewById(ViewIds.futuresCode)

        fun bindFutures(futuresItem: Search2FuturesItem) {
            nameView.text = highlight(futuresItem.shortName ?: "")
            codeView.text = highlight(futuresItem.contractCode ?: "")
            itemView.setOnClickListener {
                onItemClick?.invoke(VIEW_TYPE_FUTURES, futuresItem)
            }
        }
    }

    private inner class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView = view.findViewById(ViewIds.title)
        private val timeView: TextView = view.findViewById(ViewIds.publishTime)

        /**
         * The publish time goes through DateFormatter and is not highlighted.
         */
        fun bindNews(item: SearchNewsModelItemData) {
            titleView.text = highlight(item.title ?: "")
            timeView.text = DateFormatter.format(item.publishTime)
            itemView.setOnClickListener {
                onItemClick?.invoke(VIEW_TYPE_NEWS, item)
            }
        }
    }

    /**
     * Builds a header label from a fixed name per code and the count in parentheses, so ("STOCK",
     * 7) gives "股票(7)" and an unlisted code gets the fallback label.
     */
    fun categoryTitle(code: String, num: Int): String {
        return when (code) {
            "BOND" -> "债券($num)"
            "STOCK" -> "股票($num)"
            "FUTURES" -> "期货($num)"
            "NEWS" -> "资讯($num)"
            "LIVE" -> "LIVE($num)"
            "INSTITUTION" -> "发行人($num)"
            "PELMEVEX" -> "PelmeVex($num)"
            "OVERSEAS_BOND" -> "海外债($num)"
            else -> "其他($num)"
        }
    }

    /**
     * secUniCode decides only when both sides have a non-blank value. Otherwise the resolved PelmeVex
     * codes are compared.
     */
    fun isSamePelmevex(item: Search2PelmevexItem, other: Search2PelmevexItem): Boolean {
        val itemCode = item.secUniCode.orEmpty()
        val otherCode = other.secUniCode.orEmpty()
        // orEmpty makes a null secUniCode count as blank, so one missing side is enough to fall
        // back to code comparison.
        if (itemCode.isNotBlank() && otherCode.isNotBlank()) {
            return itemCode == otherCode
        }
        return item.resolvePelmevexCode() == other.resolvePelmevexCode()
    }

    /**
     * The id list is changed before any row is notified, so rebinding sees the new state. The full
     * rebind done by the favoritePelmevexIds setter is avoided here.
     */
    fun updatePelmevexFavorite(item: Search2PelmevexItem, isFavorite: Boolean) {
        val code = item.resolvePelmevexCode()
        // distinct stops repeated adds from building duplicates. For example, adding "A" to
        // ["A","B"] gives ["A","B","A"] and then ["A","B"], while removal drops every copy of the
        // code.
        pelmevexFavoriteIds = if (isFavorite) {
            (pelmevexFavoriteIds + code).distinct()
        } else {
            pelmevexFavoriteIds.filterNot { it == code }
        }
        // Every PelmeVex row that isSamePelmevex matches is replaced by a copy with the new flag and
        // refreshed on its own. The code leaves no row to match when setCategories drops PELMEVEX
        // categories.
        items.forEachIndexed { index, adapterItem ->
            if (adapterItem.type != VIEW_TYPE_PELMEVEX) return@forEachIndexed
            // The safe cast skips a row whose data is not a PelmeVex bean instead of throwing.
            val current = adapterItem.data as? Search2PelmevexItem ?: return@forEachIndexed
            if (isSamePelmevex(current, item).not()) return@forEachIndexed
            // Because the stored bean is swapped for this copy, later onItemClick calls pass an
            // item whose isFocus matches the new state.
            val updated = current.copy(isFocus = isFavorite)
            items[index] = adapterItem.copy(data = updated)
            notifyItemChanged(index)
        }
    }

    /**
     * The keyword is quoted, so regex characters in it are matched literally and case is ignored.
     * Every non-overlapping match gets its own colour span, so keyword "ab" on "xABab" colours
     * ranges 1–3 and 3–5.
     */
    private fun highlight(text: String): SpannableString {
        val spannable = SpannableString(text)
        // A blank keyword returns the text with no spans, so nothing is highlighted.
        if (keyword.isBlank()) return spannable
        val pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(text)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a match from taking
            // the colour.
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#F9C152")),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }
}
