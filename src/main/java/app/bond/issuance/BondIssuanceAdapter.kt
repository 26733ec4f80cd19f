/*
 * Shows a list of bond issuance records in a RecyclerView as one of three row kinds: a single
 * placeholder row, a card-style row, or a wide table row inside a horizontal scroll view. The row
 * kind comes from two adapter-wide flags, so every row shares it. setItems replaces the data and
 * picks the kind, appendItems adds more, and showEmptyState goes back to the placeholder. Every
 * horizontal scroll view, whether passed in or bound in a table row, joins one shared set. A
 * scroll in one of them moves all the others, and the last offset is stored so views added later
 * start at the same position.
 */
package app.bond.issuance

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import elrolio.ColumnCalc
import com.melretra.qeubee.mobile.databinding.LayoutIssuanceBondItemEmptyBinding
import com.melretra.qeubee.mobile.databinding.LayoutIssuanceLocalBondHsItemBinding
import com.melretra.qeubee.mobile.databinding.LayoutIssuanceLocalBondItemBinding
import com.melretra.qeubee.mobile.databinding.RowItemLayoutBinding
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.BondData
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.BondWrapper
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.BondCategory
import com.melretra.qeubee.mobile.tool.AppUrls.ReportUrlBuilder
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView
import com.melretra.qeubee.mobile.web.WebViewSampleActivity
import v6.DensityUtils
import market.bond.dialog.BondFilesDialog
import app.resources.ResourceIds2
import view.touch.setDelayedTouchListener
import app.util.CommonUtils
import app.util.DeepLinkRouter
import app.util.ThrottleGate

/**
 * The constructor's scroll view, if given, becomes the first member of the synced set. columnWidth
 * sizes most table cells, and firstColumnWidth sizes only the leading row1 block of table rows.
 */
class BondIssuanceAdapter(
    private val columnWidth: Int,
    scrollView: ObservableHorizontalScrollView?,
    private val firstColumnWidth: Int = ColumnCalc.divide(columnWidth, 2)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Flattened records from every wrapper, indexed directly by adapter position. This list is not
     * read while the placeholder is showing.
     */
    private var items = mutableListOf<BondData>()
    /**
     * All horizontal scroll views kept in step. A recycled holder keeps the same hs view, so
     * binding it again does not add a second entry to the set.
     */
    private val scrollViews = HashSet<ObservableHorizontalScrollView>()
    /**
     * Chooses table rows over card rows for the whole list. Only setItems changes it, so
     * appendItems keeps the current mode.
     */
    private var isHsMode = false
    /**
     * Starts true, so a fresh adapter reports one placeholder row before any data arrives.
     */
    private var isPlaceholder = true

    /**
     * Horizontal offset from the last user-driven scroll. registerScrollView uses it to place
     * newly bound rows.
     */
    private var scrollX = 0

    /**
     * True while the rows are being moved to match one row, so their own scroll callbacks are not
     * passed on again.
     */
    private var isSyncingScroll = false

    init {
        scrollViews.clear()
        scrollView?.let { registerScrollView(it) }
    }

    /**
     * Scrolls every registered view, not just the new one, to the stored offset. A row bound after
     * the user scrolled to 240 therefore opens at 240 instead of 0.
     */
    private fun registerScrollView(scrollView: ObservableHorizontalScrollView) {
        scrollViews.add(scrollView)
        scrollViews.forEach { scrollView ->
            scrollView.smoothScrollTo(scrollX, 0)
        }
    }

    /**
     * Position is ignored because the flags decide the type for every row. The placeholder check
     * comes first, so it wins even when isHsMode is set.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            isPlaceholder -> VIEW_TYPE_EMPTY
            isHsMode -> VIEW_TYPE_HS
            else -> VIEW_TYPE_LOCAL
        }
    }

    /**
     * Each type code from getItemViewType maps to its own binding and holder. The else branch only
     * runs for a code that getItemViewType never returns.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_LOCAL -> {
                val binding = LayoutIssuanceLocalBondItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                LocalBondViewHolder(binding)
            }

            VIEW_TYPE_HS -> {
                val binding = LayoutIssuanceLocalBondHsItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                HsViewHolder(binding)
            }

            VIEW_TYPE_EMPTY -> {
                val binding = LayoutIssuanceBondItemEmptyBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                EmptyViewHolder(binding)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * The placeholder branch never touches items, which is empty at that point. The other two
     * branches read items at the given position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LocalBondViewHolder) {
            val item = items[position]
            holder.bindData(item)
        } else if (holder is EmptyViewHolder) {
            holder.bindEmpty()
        } else if (holder is HsViewHolder) {
            val item = items[position]
            holder.bindData(item)
        }
    }

    override fun getItemCount(): Int {
        // Placeholder mode reports exactly one row even though items is empty, which is why
        // appendItems must refresh everything when it starts from an empty list.
        return if (isPlaceholder) 1 else items.size
    }

    /**
     * Append the data of all wrappers to the existing list.
     * An empty list is refreshed as a whole, otherwise only the inserted range is notified.
     */
    fun appendItems(listData: List<BondWrapper>?) {
        // A null or empty input leaves everything unchanged, including the placeholder flag and
        // mode.
        if (listData.isNullOrEmpty()) return

        // This is cleared before any notify call, so the refreshed rows get a data view type
        // instead of the empty type.
        isPlaceholder = false

        // Record position before insertion
        val startPosition = items.size

        // Convert and append new items
        val newItems = listData.flatMap { wrapper ->
            wrapper.data.orEmpty()
        }
        // Wrappers with null data add nothing. If every wrapper is like that, newItems is empty,
        // and a starting size of 0 gives a full refresh with zero rows.
        items.addAll(newItems)

        // The list was empty before: refresh everything
        if (startPosition == 0) {
            // The placeholder row, or rows of the previous mode, may still be on screen, and the
            // old count does not match a plain insert. For example, going from the placeholder
            // count of 1 to 4 items must not be reported as 4 inserts at 0.
            notifyDataSetChanged()
        } else {
            // Normal append operation
            notifyItemRangeInserted(startPosition, newItems.size)
        }
    }

    /**
     * This returns the live set rather than a copy, so anything a caller adds or removes changes
     * which views scroll together.
     */
    fun getRegisteredScrollViews(): HashSet<ObservableHorizontalScrollView> {
        return scrollViews
    }

    /**
     * The mode is set before appendItems, and items is cleared so the append starts at position 0.
     * That leads to notifyDataSetChanged, which rebuilds every row with the new view type.
     */
    fun setItems(listData: List<BondWrapper>?, isHSMode: Boolean) {
        if (listData.isNullOrEmpty()) {
            showEmptyState()
            return
        }
        isPlaceholder = false
        this.isHsMode = isHSMode
        items.clear()
        appendItems(listData)
    }

    /**
     * Clears the data and flips to the single placeholder row. A full refresh is used because the
     * row count and type both change.
     */
    fun showEmptyState() {
        isPlaceholder = true
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Card layout: a header with name, property, entity type and code, then seven title/value
     * rows, plus icons and action links.
     */
    inner class LocalBondViewHolder(val binding: LayoutIssuanceLocalBondItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // Shows the value, or the default when it is null or blank
        private fun TextView.setTextOrDefault(value: String?, default: String = "--") {
            text = value?.takeIf { it.isNotBlank() } ?: default
        }

        // 设置预测按钮文字
        private fun TextView.setPredictText(value: String?, default: String = "--") {
            // Only the exact text "WRITE" gives the first label. Null, blank (which becomes "--")
            // and any other status all show the second label.
            val displayValue = value?.takeIf { it.isNotBlank() } ?: default
            val displayText = if (displayValue == "WRITE") "发起预测 >" else "查看预测 >"
            text = displayText
        }

        fun bindData(item: BondData) {
            binding.apply {

                tvShortName.setTextOrDefault(item.shortName)
                tvFundProperty.setTextOrDefault(item.fundProperty)
                tvEntCor.setTextOrDefault(item.showEntCor)
                tvBondCodePar.setTextOrDefault(item.bondCodePar)

                // Each missing bound becomes "-" around a literal dash. For example, a null floor
                // and a cap of 3.2 give "--3.2", and both null give "---". The text is never
                // blank, so the "--" default in setTextOrDefault never replaces it.
                val bidIntervalText =
                    "${item.auctionFlr ?: "-"}-${item.auctionCap ?: "-"}"

                // The last row only fills its left column
                row7.root.findViewById<TextView>(ResourceIds2.tv_right_title).visibility = View.GONE
                // Card rows are reused, so these two views stay hidden once set. bindRow still
                // writes "" and "--" into them.
                row7.root.findViewById<TextView>(ResourceIds2.tv_right_value).visibility = View.GONE

                // Helper to create row data
                fun createRowData(
                    binding: RowItemLayoutBinding,
                    leftTitle: String,
                    leftValue: String?,
                    rightTitle: String,
                    rightValue: String?
                ) = RowData(binding, leftTitle, leftValue, rightTitle, rightValue)

                // Add all rows with proper null handling
                val rowData = listOf(
                    createRowData(
                        row1,
                        "招标时间",
                        item.auctionTime,
                        "招标系统",
                        item.tenderingSystem
                    ),
                    createRowData(row2, "期限", item.term, "发行量(亿)", item.issueAmount?.toString()),
                    createRowData(
                        row3,
                        "发行利率",
                        item.waTenderRate?.toString(),
                        "参考久期",
                        item.modifiedDuration?.toString()
                    ),
                    createRowData(
                        row4,
                        "全场倍数",
                        item.mgTenderRate?.toString(),
                        "边际倍数",
                        item.marginalRatio?.toString()
                    ),
                    createRowData(
                        row5,
                        "投标加点(bp)",
                        item.tenderAddition?.toString(),
                        "投标区间",
                        bidIntervalText
                    ),
                    createRowData(
                        row6,
                        "缴款日",
                        CommonUtils.toSlashDate(item.paymentDate?.toString()),
                        "上市日",
                        CommonUtils.toSlashDate(item.listedDate?.toString())
                    ),
                    createRowData(
                        row7,
                        "预测中值",
                        item.predictMidValue?.toString(),
                        "",
                        ""
                    )
                )

                // Each RowData carries its own row binding, so one loop fills all seven rows with
                // titles and values that default to "--".
                rowData.forEach { bindRow(it) }

                // This listener is set again on every bind and replaces the previous one, so it
                // always opens the item currently shown. ThrottleGate drops taps that come too
                // close after an earlier one.
                tvShortName.setOnClickListener() {
                    if (ThrottleGate.isWithinInterval()) {
                        return@setOnClickListener
                    }
                    val bundle = Bundle()
                    bundle.putString("key_bond_detail_code", item.bondCodePar)
                    bundle.putString("key_bond_detail_key", item.bondKey)
                    bundle.putString("key_bond_detail_name", item.shortName)
                    bundle.putString("key_bond_detail_listed_market", item.listedMarket)
                    // The detail page gets code, key, name and listed market through the bundle.
                    // Any of them may be null.
                    DeepLinkRouter.openDeepLink(
                        root.context,
                        "qeubee://page/market/bond",
                        bundle
                    )
                }
                // The label comes from the status, but the click target below does not depend on
                // it.
                tvInitiatePrediction.setPredictText(item.predictStatus)
                tvInitiatePrediction.setOnClickListener {
                    // bondKey goes through toString, so a null key is passed on as the text "null"
                    // when the report URL is built.
                    val intent = Intent(root.context, WebViewSampleActivity::class.java).apply {
                        putExtra(
                            "url",
                            ReportUrlBuilder.buildUrl(
                                ReportUrlBuilder.UrlType.LOCAL,
                                item.bondKey.toString()
                            )
                        )
                    }
                    root.context.startActivity(intent)
                }

                // Only an explicit true shows the files icon. Both null and false hide it.
                rightIcon.visibility =
                    if (item.fileStatus == true) View.VISIBLE else View.GONE
                rightIcon.setOnClickListener {
                    // The files dialog is always opened with the LGD category, whichever bond is
                    // shown.
                    BondFilesDialog(root.context, item.bondKey, BondCategory.LGD).show()
                }
                leftIcon.setOnClickListener { copyBondInfo(root.context, item) }
            }
        }

        /**
         * Titles are written as given, and values go through the blank-to-"--" default.
         */
        fun bindRow(rowData: RowData) {
            rowData.binding.apply {
                // Set text even if the value is null (will show "--")
                firstText.text = rowData.leftTitle
                tvLeftValue.setTextOrDefault(rowData.leftValue)

                thirdText.text = rowData.rightTitle
                tvRightValue.setTextOrDefault(rowData.rightValue)
            }
        }
    }

    /**
     * Groups one reused row binding with the two title/value pairs it should show. It only exists
     * for the length of one bindData call.
     */
    data class RowData(
        val binding: RowItemLayoutBinding,
        val leftTitle: String,
        val leftValue: String?,
        val rightTitle: String,
        val rightValue: String?
    )

    /**
     * Table layout: fixed-width cells inside the horizontal scroll view hs, which joins the
     * adapter's shared scroll set each time the row is bound.
     */
    inner class HsViewHolder(val binding: LayoutIssuanceLocalBondHsItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * One listener is created per bind and takes the place of the previous one on hs. It
         * copies the user's scroll to every other registered view.
         */
        inner class ScrollSyncListener(private val adapter: BondIssuanceAdapter) :
            ObservableHorizontalScrollView.ScrollListener {
            override fun onScrollChanged(
                scrollView: ObservableHorizontalScrollView,
                x: Int,
                y: Int,
                oldX: Int,
                oldY: Int
            ) {
                // Each scrollTo below fires that view's own callback. The flag makes those nested
                // calls return at once, so one user scroll does not bounce between rows endlessly.
                if (adapter.isSyncingScroll) return
                adapter.isSyncingScroll = true
                try {
                    adapter.scrollViews.forEach { otherScrollView ->
                        if (scrollView != otherScrollView) {
                            otherScrollView.scrollTo(x, y)
                        }
                    }
                } finally {
                    // The finally block resets the flag even if a scrollTo throws. Otherwise every
                    // later scroll would be ignored.
                    adapter.isSyncingScroll = false
                }
                // This only runs for the scroll that started the sync, so nested callbacks never
                // overwrite the stored offset.
                adapter.scrollX = x
            }

            override fun onScrollStateChanged(scrollState: ObservableHorizontalScrollView.ScrollState) {
            }
        }

        // Shows the value, or the default when it is null or blank
        private fun TextView.setTextOrDefault(value: String?, default: String = "--") {
            text = value?.takeIf { it.isNotBlank() } ?: default
        }

        // 设置预测按钮文字
        private fun TextView.setPredictText(value: String?, default: String = "--") {
            val displayValue = value?.takeIf { it.isNotBlank() } ?: default
            val displayText = if (displayValue == "WRITE") "发起预测 >" else "查看预测 >"
            text = displayText
        }


        /**
         * Every cell width is set again on each bind, so recycled rows always match the column
         * grid set up in the constructor.
         */
        fun bindData(item: BondData) {
            binding.apply {
                val bidIntervalText =
                    "${item.auctionFlr ?: "-"}-${item.auctionCap ?: "-"}"

                labelDate.text = CommonUtils.toMonthDayWithPattern(item.date, "yyyy/MM/dd")

                name.setTextOrDefault(item.shortName)
                code.setTextOrDefault(item.bondCodePar)
                // Reassigning layoutParams makes the view pick up the new width. Only changing the
                // fields of the existing object might not lay out the view again.
                code.layoutParams = code.layoutParams.apply { width = columnWidth }
                time.setTextOrDefault(item.auctionTime)
                time.layoutParams = time.layoutParams.apply { width = columnWidth }
                type.setTextOrDefault(item.showEntCor)
                type.layoutParams = type.layoutParams.apply { width = columnWidth }
                nature.setTextOrDefault(item.fundProperty)
                nature.layoutParams = nature.layoutParams.apply { width = columnWidth }
                term.setTextOrDefault(item.term)
                term.layoutParams = term.layoutParams.apply { width = columnWidth }
                scale.setTextOrDefault(item.issueAmount?.toString())
                scale.layoutParams = scale.layoutParams.apply { width = columnWidth }
                duration.setTextOrDefault(item.modifiedDuration?.toString())
                duration.layoutParams = duration.layoutParams.apply { width = columnWidth }

                //First column set width
                row1.layoutParams = row1.layoutParams.apply { width = firstColumnWidth }

                icon1.setOnClickListener {
                    if (ThrottleGate.isWithinInterval()) {
                        return@setOnClickListener
                    }
                    copyBondInfo(root.context, item)
                }
                icon2.visibility = if (item.fileStatus == true) View.VISIBLE else View.GONE
                icon2.setOnClickListener {
                    if (ThrottleGate.isWithinInterval()) {
                        return@setOnClickListener
                    }
                    BondFilesDialog(root.context, item.bondKey, BondCategory.LGD).show()
                }

                predict.setPredictText(item.predictStatus)
                // The prediction cell gets a fixed width from DensityUtils.dpToPx(100f) instead of
                // columnWidth.
                row3.layoutParams = row3.layoutParams.apply { width = DensityUtils.dpToPx(100f) }
                // Unlike the other clicks in this row, this one does not check ThrottleGate.
                row3.setOnClickListener() {
                    val intent = Intent(root.context, WebViewSampleActivity::class.java).apply {
                        putExtra(
                            "url",
                            ReportUrlBuilder.buildUrl(
                                ReportUrlBuilder.UrlType.LOCAL,
                                item.bondKey.toString()
                            )
                        )
                    }
                    root.context.startActivity(intent)
                }

                medium.setTextOrDefault(item.predictMidValue?.toString())
                medium.layoutParams = medium.layoutParams.apply { width = columnWidth }
                rate.setTextOrDefault(item.waTenderRate?.toString())
                rate.layoutParams = rate.layoutParams.apply { width = columnWidth }
                marginMultiple.setTextOrDefault(item.marginalRatio?.toString())
                marginMultiple.layoutParams = marginMultiple.layoutParams.apply { width = columnWidth }
                allMultiple.setTextOrDefault(item.mgTenderRate?.toString())
                allMultiple.layoutParams = allMultiple.layoutParams.apply { width = columnWidth }
                dot.setTextOrDefault(item.tenderAddition?.toString())
                dot.layoutParams = dot.layoutParams.apply { width = columnWidth }
                interval.setTextOrDefault(bidIntervalText)
                interval.layoutParams = interval.layoutParams.apply { width = columnWidth }
                system.setTextOrDefault(item.tenderingSystem)
                system.layoutParams = system.layoutParams.apply { width = columnWidth }

                // These two dates are assigned directly, so they skip the "--" default that the
                // other cells use.
                label12.text = CommonUtils.toSlashDate(item.paymentDate?.toString())
                label12.layoutParams = label12.layoutParams.apply { width = columnWidth }
                label7.text = CommonUtils.toSlashDate(item.listedDate?.toString())
                label7.layoutParams = label7.layoutParams.apply { width = columnWidth }

                // Registering here also moves every registered row to the shared offset, so a
                // newly bound row lines up with rows already on screen.
                registerScrollView(hs)
                // row2 and row4 open the same detail page with the same four bundle values as the
                // card's name click.
                row2.setOnClickListener() {
                    if (ThrottleGate.isWithinInterval()) {
                        return@setOnClickListener
                    }
                    val bundle = Bundle()
                    bundle.putString("key_bond_detail_code", item.bondCodePar)
                    bundle.putString("key_bond_detail_key", item.bondKey)
                    bundle.putString("key_bond_detail_name", item.shortName)
                    bundle.putString("key_bond_detail_listed_market", item.listedMarket)
                    DeepLinkRouter.openDeepLink(
                        root.context,
                        "qeubee://page/market/bond",
                        bundle
                    )
                }
                row4.setOnClickListener() {
                    if (ThrottleGate.isWithinInterval()) {
                        return@setOnClickListener
                    }
                    val bundle = Bundle()
                    bundle.putString("key_bond_detail_code", item.bondCodePar)
                    bundle.putString("key_bond_detail_key", item.bondKey)
                    bundle.putString("key_bond_detail_name", item.shortName)
                    bundle.putString("key_bond_detail_listed_market", item.listedMarket)
                    DeepLinkRouter.openDeepLink(
                        root.context,
                        "qeubee://page/market/bond",
                        bundle
                    )
                }
                hs.setScrollViewListener(ScrollSyncListener(this@BondIssuanceAdapter))
                // The sync listener is attached after registerScrollView, so the scroll done
                // during registration is not passed on through this row's new listener.
                hs.setDelayedTouchListener()
            }
        }
    }

    /**
     * The placeholder layout is static, so binding it changes nothing.
     */
    class EmptyViewHolder(val binding: LayoutIssuanceBondItemEmptyBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindEmpty() {
            // No binding needed for empty state
        }
    }

    /**
     * Builds one comma-separated line of this bond's main figures and puts it on the clipboard. A
     * toast reports success or failure.
     */
    private fun copyBondInfo(
        context: Context,
        item: BondData
    ) {
        // Each missing field becomes "--". For example, name A, code 1, null property, term 3Y,
        // amount 10, rate 2.5, null full-field multiple and marginal 1.2 give
        // "A,1,--,3Y,10亿,票面2.5%,全场--,边际1.2," followed by the listing date and "上市".
        val copyItem = buildString {
            append(item.shortName ?: "--")
            append(",")
            append(item.bondCodePar ?: "--")
            append(",")
            append(item.fundProperty ?: "--")
            append(",")
            append(item.term ?: "--")
            append(",")
            append(item.issueAmount ?: "--")
            append("亿")
            append(",")
            append("票面")
            append(item.waTenderRate?.let { "${it}%" } ?: "--")
            append(",")
            append("全场")
            append(item.mgTenderRate ?: "--")
            append(",")
            append("边际")
            append(item.marginalRatio ?: "--")
            // The tender addition is the only part left out entirely when it is null. Its value 5
            // adds ",(5bp)" before the listing date.
            item.tenderAddition?.let { append(",($it" + "bp)") }
            append(",")
            append(CommonUtils.toSlashDate(item.listedDate?.toString()) ?: "--")
            append("上市")
        }

        // Any failure while getting the service or setting the clip is caught here, so a copy tap
        // shows the failure toast instead of crashing.
        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("债券信息", copyItem)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(context, "复制失败，请重试", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * Three distinct codes that onCreateViewHolder turns back into holder types. Any new code
     * needs a matching branch there.
     */
    companion object {
        private const val VIEW_TYPE_LOCAL = 0
        private const val VIEW_TYPE_EMPTY = 1
        private const val VIEW_TYPE_HS = 2
    }
}
