/*
 * Shows credit bonds in a RecyclerView, either grouped under date headers as cards or in flat mode
 * as wide rows that scroll sideways. Data enters as BondWrapper groups through submitWrappers,
 * which replaces everything, or appendBonds, which adds pages. Each path flattens the groups into
 * displayItems, the list that positions, view types and binding all read. toggleExpanded and
 * updateDiff rebuild that list from bondWrappers and apply the change through DiffUtil. Flat rows
 * share one horizontal offset: each bound row registers its scroll view in scrollViews, and a
 * scroll in one row is copied to the rest. Subscribe clicks go out through the listener from
 * setOnCollectClickListener, and setCollected writes the result back and refreshes one row.
 */
package app.bond.issuance

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import v6.DensityUtils
import app.util.CommonUtils
import com.melretra.qeubee.mobile.R
import app.util.DeepLinkRouter
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.databinding.LayoutIssuanceBondItemEmptyBinding
import com.melretra.qeubee.mobile.databinding.LayoutIssuanceCreditBondHsItemBinding
import com.melretra.qeubee.mobile.databinding.LayoutIssuanceCreditBondItemBinding
import com.melretra.qeubee.mobile.databinding.LayoutIssuanceCreditBondItemHeaderBinding
import com.melretra.qeubee.mobile.databinding.RowItemLayoutBinding
import com.melretra.qeubee.mobile.market.CyviVanActivity
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.BondData
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.BondWrapper
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.BondCategory
import com.melretra.qeubee.mobile.tool.AppUrls
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView
import com.melretra.qeubee.mobile.web.WebViewSampleActivity
import market.bond.dialog.BondFilesDialog
import market.bond.dialog.DeadlinePopup
import elrolio.AmountFormatter
import elrolio.ColumnCalc
import androidx.core.content.ContextCompat
import view.touch.setDelayedTouchListener

/**
 * columnWidth sets the width of most flat-mode columns, and summaryWidth sets layout1;
 * summaryWidth defaults to ColumnCalc.divide(columnWidth, 2). The view passed in goes into
 * scrollViews during init, so row scrolls move it too; the adapter never gives that view a scroll
 * listener of its own.
 */
class CreditBondAdapter(columnWidth: Int, view: ObservableHorizontalScrollView, private val summaryWidth: Int = ColumnCalc.divide(columnWidth, 2)) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    private val columnWidth = columnWidth
    /**
     * Holds the source groups. updateDiff rebuilds displayItems from this list, and submitWrappers
     * reads its expanded flags before replacing it.
     */
    private var bondWrappers: List<BondWrapper> = emptyList()
    /**
     * Created on the first tap on a remind view, then reused for every later tap.
     */
    private var remindBubble: DeadlinePopup? = null

    /**
     * Only submitWrappers sets this. appendBonds reuses the last value, and when it is true
     * getItemViewType returns 3 for every row.
     */
    private var flatMode = false

    /**
     * The rows on screen, in order. Positions match this list one to one, except when the single
     * placeholder row is shown for an empty list.
     */
    private val displayItems = mutableListOf<DisplayItem>()

    /**
     * setCollected sets this in flat mode. While it is true, row scroll listeners do not copy
     * offsets, and HsViewHolder.bind restores scrollX after a delay and then clears the flag.
     */
    private var syncingScroll = false
    /**
     * Every row scroll view ever bound, plus the constructor view. Because it is a set, rebinding
     * the same view does not add it twice, and views are never removed.
     */
    private val scrollViews = HashSet<ObservableHorizontalScrollView?>()
    /**
     * The last horizontal offset a user scroll copied to the other rows. Views added later or
     * rebound are moved to this offset.
     */
    private var scrollX: Int = 0

    init {
        scrollViews.clear()
        addScrollView(view)
    }

    /**
     * Receives the bond key and the current collection flag. While it is null, subscribe taps do
     * nothing.
     */
    private var collectListener: ((String?, Boolean?) -> Unit)? = null

    /**
     * Adds one page to the end. Null or empty input changes nothing. Every appended row is marked
     * isLoadMore = true, so its header shows the group date. For example, with 5 rows shown, one
     * wrapper with a header and 3 bonds inserts rows 5 to 8 through notifyItemRangeInserted(5, 4).
     */
    fun appendBonds(bonds: List<BondWrapper>?, showHeader: Boolean) {
        if (bonds == null || bonds.isEmpty()) {
            return
        }
        // The first page after the placeholder drops whatever displayItems held, so the insert
        // position below starts at 0. The placeholder row it replaces is removed first.
        if (showPlaceholder) {
            showPlaceholder = false
            displayItems.clear()
            // While the placeholder is shown, getItemCount reports 1 row. Removing position 0 here
            // brings the count RecyclerView knows down to 0 before the insert, so the counts stay
            // consistent.
            notifyItemRemoved(0)
        }
        val startPosition: Int
        bonds.forEach {
            // Appended groups always start expanded, so any earlier expanded state these wrappers
            // had is dropped.
            it.isExpanded = true
        }
        startPosition = displayItems.size
        // Builds a new list with the page added instead of changing the list object held before.
        bondWrappers = this.bondWrappers.toMutableList().apply { addAll(bonds) }
        val temp: MutableList<DisplayItem> = mutableListOf()
        bonds.forEach { wrapper ->
            if (flatMode) {
                // Flat mode lists only the bonds, without headers.
                wrapper.data?.forEach { child ->
                    temp.add(DisplayItem(child, true, wrapper.date, true))
                }
            } else {
                // Headers depend on showHeader here, but updateDiff adds a header for every
                // wrapper no matter what this flag was.
                if (showHeader) {
                    temp.add(DisplayItem(wrapper, false, wrapper.date, true))
                }
                if (wrapper.isExpanded) {
                    wrapper.data?.forEach { bond ->
                        temp.add(DisplayItem(bond, true, wrapper.date, true))
                    }
                }
            }
        }
        displayItems.addAll(temp)
        // Only the new tail is announced, so rows already on screen are not rebound.
        notifyItemRangeInserted(startPosition, temp.size)
    }

    /**
     * Sets both titles as given. Both values go through setTextOrDash, so a null or blank value
     * shows "--".
     */
    fun bindRow(row: RowData) {
        val b = row.binding
        b.firstText.text = row.leftTitle
        b.tvLeftValue.setTextOrDash(row.leftValue)
        b.thirdText.text = row.rightTitle
        b.tvRightValue.setTextOrDash(row.rightValue)
    }

    /**
     * One two-column info row on a bond card: a left title and value and a right title and value,
     * bound into the given row layout.
     */
    data class RowData(
        val binding: RowItemLayoutBinding,
        val leftTitle: String,
        val leftValue: String?,
        val rightTitle: String,
        val rightValue: String?
    )

    /**
     * Builds a one-line summary of the bond and copies it to the clipboard as plain text. Dates go
     * through CommonUtils.toMonthDay, and the planned and actual amounts go through
     * AmountFormatter and are joined with "/". Missing ratings, name and term each become "--".
     */
    fun copyBondInfo(context: Context, bondData: BondData) {
        val signalStart = CommonUtils.toMonthDay(bondData.issueStartDate)
        val signalEnd = CommonUtils.toMonthDay(bondData.issueEndDate)
        val signalDateRange = "$signalStart-$signalEnd"

        val plannedAmount = AmountFormatter.formatAmount(bondData.plannedIssueAmount)
        val actualAmount = AmountFormatter.formatAmount(bondData.actualIssueAmount)

        val amountRange = "${plannedAmount}/${actualAmount}"

        val issuerRating = bondData.issuerRating ?: "--"
        val bondRating = bondData.bondRating ?: "--"
        val ratings = "${issuerRating}/${bondRating}"

        /**
         * With only a lower limit of 2.1 the range reads "2.1%--". With only an upper limit of 3
         * it reads "--3%". With both, 2.1 and 3 give "2.1%-3%".
         */
        val interval = when {
            bondData.bidLimitBottom == null && bondData.bidLimitTop == null -> "--"
            bondData.bidLimitBottom == null -> "--${bondData.bidLimitTop}%"
            bondData.bidLimitTop == null -> "${bondData.bidLimitBottom}%--"
            else -> "${bondData.bidLimitBottom}%-${bondData.bidLimitTop}%"
        }

        val shortName = bondData.shortName ?: "--"
        val maturityTerm = bondData.maturityTermP ?: "--"

        /**
         * Prints the predicted price as its raw toString, or "--" when it is null.
         */
        val predictPrice = bondData.newPrice?.toString() ?: "--"
        val formattedPaymentDate = bondData.paymentDate.toString()
        val paymentDate = CommonUtils.toMonthDay(formattedPaymentDate)
        val formattedlistingDate = bondData.listedDate.toString()
        val listingDate = CommonUtils.toMonthDay(formattedlistingDate)

        val resultText = "${signalDateRange}日簿记：${shortName}，${amountRange}亿，${maturityTerm}，${ratings}，区间${interval}，新债预测${predictPrice}%，${paymentDate}缴款，${listingDate}上市。"

        // 复制到剪贴板
        try {
            // Any exception from getting the service or setting the clip is caught. It shows the
            // failure toast and prints the stack trace, and nothing is rethrown.
            val clipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("债券信息", resultText)
            clipboardManager.setPrimaryClip(clipData)

            Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(context, "复制失败，请重试", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * Returns the adapter's own set. Adding to it or removing from it changes which views take
     * part in scroll syncing.
     */
    fun getSyncedScrollViews(): HashSet<ObservableHorizontalScrollView?> = scrollViews

    /**
     * Header rows call this. Flipping the flag and then calling updateDiff moves the group's bond
     * rows in or out with DiffUtil animations.
     */
    fun toggleExpanded(wrapper: BondWrapper) {
        wrapper.isExpanded = !wrapper.isExpanded
        updateDiff()
    }

    /**
     * Starts as true, so a new adapter shows one empty-state row until data arrives.
     */
    private var showPlaceholder: Boolean = true

    /**
     * Replaces all content and redraws everything. Null or empty input shows the placeholder and
     * clears bondWrappers, but leaves flatMode as it was. If keepExpanded is set, each new group
     * takes the expanded flag of the old group with the same date. Unseen dates start expanded.
     * Rows built here have isLoadMore = false, so their headers show no date.
     */
    fun submitWrappers(bonds: List<BondWrapper>?, showHeader: Boolean = true, flat: Boolean = false, keepExpanded: Boolean = false) {
        displayItems.clear()
        if (bonds.isNullOrEmpty()) {
            showPlaceholder = true
            bondWrappers = emptyList()
            notifyDataSetChanged()
            return
        }
        showPlaceholder = false
        flatMode = flat
        // This must read bondWrappers before it is replaced below. If two old groups share a date,
        // associate keeps the flag of the last one.
        val expandedMap: Map<String?, Boolean> = if (keepExpanded) {
            bondWrappers.associate { it.date to it.isExpanded }
        } else emptyMap()
        bonds.forEach { wrapper ->
            wrapper.isExpanded = expandedMap[wrapper.date] ?: true
        }
        bondWrappers = bonds

        // Uses the same row layout as appendBonds, except that every row is marked isLoadMore =
        // false.
        bonds.forEach { wrapper ->
            if (flatMode) {
                wrapper.data?.forEach { child ->
                    displayItems.add(DisplayItem(child, true, wrapper.date, false))
                }
            } else {
                if (showHeader) {
                    displayItems.add(DisplayItem(wrapper, false, wrapper.date, false))
                }
                if (wrapper.isExpanded) {
                    wrapper.data?.forEach { bond ->
                        displayItems.add(DisplayItem(bond, true, wrapper.date, false))
                    }
                }
            }
        }

        notifyDataSetChanged()
    }

    fun setOnCollectClickListener(listener: (String?, Boolean?) -> Unit) {
        collectListener = listener
    }

    /**
     * item is a BondWrapper when isChild is false and a BondData when it is true. Code elsewhere
     * casts on this flag. Data class equality is what BondDiffCallback uses to compare contents.
     */
    data class DisplayItem(
        val item: Any, val isChild: Boolean, val parentDate: String?, val isLoadMore: Boolean
    )

    /**
     * Whitespace-only text counts as missing, so "  " also shows the default.
     */
    fun TextView.setTextOrDash(value: String?, default: String = "--") {
        text = value?.takeIf { it.isNotBlank() } ?: default
    }

    /**
     * Rebuilds the grouped layout from bondWrappers. It always adds a header for every group and
     * does not look at flatMode. Each group keeps the isLoadMore flag of the first existing header
     * with its date, or false when there is none.
     */
    fun updateDiff() {
        val newList = mutableListOf<DisplayItem>()
        bondWrappers.forEach { w ->
            val oldWrapper = displayItems.firstOrNull { !it.isChild && (it.item as BondWrapper).date == w.date }
            val isLoadMore = oldWrapper?.isLoadMore ?: false
            newList.add(DisplayItem(w, false, w.date, isLoadMore))
            if (w.isExpanded) {
                w.data?.forEach { bond ->
                    newList.add(DisplayItem(bond, true, w.date, isLoadMore))
                }
            }
        }
        // The diff runs on the calling thread. displayItems is replaced before the updates are
        // sent, so any bind that happens while they are applied reads the new rows.
        val diffResult = DiffUtil.calculateDiff(BondDiffCallback(displayItems, newList))
        displayItems.clear()
        displayItems.addAll(newList)
        diffResult.dispatchUpdatesTo(this@CreditBondAdapter)
    }

    /**
     * Only the status "WRITE" gets the first label. Every other value, including null and blank,
     * gets the second.
     */
    fun TextView.setPredictText(value: String?, default: String = "--") {
        val temp = value?.takeIf { it.isNotBlank() } ?: default
        text = if (temp == "WRITE") "发起预测 >" else "查看预测 >"
    }

    /**
     * The placeholder row exists only when the flag is set and there are no rows. Otherwise the
     * count is the row count.
     */
    override fun getItemCount(): Int =
        if (showPlaceholder && displayItems.isEmpty()) 1 else displayItems.size

    /**
     * Type 2 is the placeholder, 3 is a flat row, 1 is a bond card and 0 is a group header. The
     * placeholder check comes first so that position 0 never indexes an empty list.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            showPlaceholder && displayItems.isEmpty() -> 2
            flatMode -> 3
            else -> if (displayItems[position].isChild) 1 else 0
        }
    }

    /**
     * Type 1 has no branch of its own and reaches the card layout through else.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> HeaderViewHolder(
                LayoutIssuanceCreditBondItemHeaderBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )

            2 -> EmptyViewHolder(
                LayoutIssuanceBondItemEmptyBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )

            3 -> HsViewHolder(
                LayoutIssuanceCreditBondHsItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )

            else -> ItemViewHolder(
                LayoutIssuanceCreditBondItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The placeholder row has nothing to bind.
        when (holder) {
            is EmptyViewHolder -> holder.binding

            is HeaderViewHolder -> {
                // Guards against a stale position after the list has shrunk.
                if (displayItems.isEmpty() || position >= displayItems.size) return
                val wrapper = displayItems[position].item as BondWrapper
                holder.binding.apply {
                    val m = wrapper.size
                    val n = wrapper.amount
                    textView1.text = wrapper.bondView
                    // Shows the group's bond count and amount joined by "/", each with a unit
                    // suffix.
                    textView3.text = "${m}只/${n}亿"
                    // Only groups added by appendBonds show their date, and others get empty text
                    // so a recycled view clears any old value.
                    textView2.text =
                        if (displayItems[position].isLoadMore) CommonUtils.toMonthDay(
                            wrapper.date
                        ) else ""
                    // The listener is set again on every bind, so it always toggles the wrapper
                    // that is bound now.
                    root.setOnClickListener { toggleExpanded(wrapper) }
                }
            }

            is ItemViewHolder -> {
                if (displayItems.isEmpty() || position >= displayItems.size) return
                val bondData = displayItems[position].item as BondData
                holder.binding.apply {
                    val ctx = root.context
                    tvShortName.setTextOrDash(bondData.shortName)
                    tvNewBondSpeculationValue.setTextOrDash(bondData.newPrice?.toString())
                    tvBondCodePar.setTextOrDash(bondData.bondCodePar)
                    textView2.text = when {
                        bondData.bidLimitBottom == null && bondData.bidLimitTop == null -> "--"
                        bondData.bidLimitBottom == null -> "--${bondData.bidLimitTop}"
                        bondData.bidLimitTop == null -> "${bondData.bidLimitBottom}--"
                        else -> "${bondData.bidLimitBottom}-${bondData.bidLimitTop}"
                    }
                    tvIssuerName.setTextOrDash(bondData.issuerName)
                    textView6.text =
                        "${bondData.issuerRating ?: "--"}/${bondData.bondRating ?: "--"}"
                    // The label views are created in code and kept inside this container. They
                    // outlive a single bind because the holder is recycled.
                    val container = root.findViewById<ConstraintLayout>(R.id.clLabel)

                    // 生成标签，依次排在债券代码右侧，id 从 1000 开始
                    bondData.labels?.forEachIndexed { index, labelText ->
                        val label = labelText.substringAfter("(").substringBefore(")")
                        // The text between the first "(" and the following ")" becomes the label,
                        // so "AA(x)" shows "x". A string with no parentheses stays as it is.
                        // Labels get ids 1000 plus their index, so three labels use 1000, 1001 and
                        // 1002.
                        val labelId = index + 1000
                        val labelView = container.findViewById<TextView>(labelId)
                        // A view is created only the first time an id is missing. After that,
                        // recycled holders reuse it and just update its text and make it visible.
                        if (labelView == null) {
                            TextView(ctx).apply {
                                id = labelId
                                layoutParams = ConstraintLayout.LayoutParams(
                                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    marginStart = ctx.resources.getDimensionPixelSize(R.dimen.margin_2)
                                }
                                background = ContextCompat.getDrawable(ctx, R.drawable.bg_label_blue)
                                setPadding(
                                    ctx.resources.getDimensionPixelSize(R.dimen.padding_1),
                                    0,
                                    ctx.resources.getDimensionPixelSize(R.dimen.padding_1),
                                    0
                                )
                                setTextColor(ContextCompat.getColor(ctx, R.color.text_label))
                                textSize = 10f
                                text = label
                                container.addView(this)
                            }
                        } else {
                            labelView.text = label
                            labelView.visibility = View.VISIBLE
                        }
                        // The container is cloned for each label so that the new view and the
                        // earlier labels' constraints are included. The first label sits after the
                        // bond code, each later one after the label before it, and each is aligned
                        // with the code's top and bottom.
                        ConstraintSet().apply {
                            clone(container)
                            val prevId =
                                if (index == 0) tvBondCodePar.id else (labelId - 1)
                            connect(labelId, ConstraintSet.START, prevId, ConstraintSet.END)
                            connect(
                                labelId, ConstraintSet.TOP, tvBondCodePar.id, ConstraintSet.TOP
                            )
                            connect(
                                labelId,
                                ConstraintSet.BOTTOM,
                                tvBondCodePar.id,
                                ConstraintSet.BOTTOM
                            )
                        }.applyTo(container)
                    }
                    // 复用时隐藏多出来的旧标签
                    var staleId = 1000 + (bondData.labels?.size ?: 0)
                    // Hides leftover labels from an earlier bond. For example, if the last bond
                    // had 4 labels and this one has 2, ids 1002 and 1003 are hidden, and the loop
                    // stops at 1004, which has no view.
                    while (true) {
                        val staleView = container?.findViewById<TextView>(staleId) ?: break
                        staleView.visibility = View.GONE
                        staleId++
                    }
                    // Throttled so quick repeat taps do not open the detail page twice. The bundle
                    // carries code, key, name and market under the keys the detail link reads.
                    tvShortName.setOnClickListener {
                        if (ThrottleGate.isWithinInterval()) return@setOnClickListener
                        val b = Bundle().apply {
                            putString("key_bond_detail_code", bondData.bondCodePar)
                            putString("key_bond_detail_key", bondData.bondKey)
                            putString("key_bond_detail_name", bondData.shortName)
                            putString("key_bond_detail_listed_market", bondData.listedMarket)
                        }
                        DeepLinkRouter.openDeepLink(
                            ctx, "qeubee://page/market/bond", b
                        )
                    }
                    tvInitiatePrediction.setPredictText(bondData.predictStatus)
                    // Opens the credit report page in the web view activity, built from the bond
                    // key.
                    tvInitiatePrediction.setOnClickListener {
                        ctx.startActivity(Intent(ctx, WebViewSampleActivity::class.java).apply {
                            putExtra(
                                "url", AppUrls.ReportUrlBuilder.buildUrl(
                                    AppUrls.ReportUrlBuilder.UrlType.CREDIT, bondData.bondKey.toString()
                                )
                            )
                        })
                    }
                    // The file icon shows only when fileStatus is exactly true, so null hides it.
                    imageView2.visibility =
                        if (bondData.fileStatus == true) View.VISIBLE else View.GONE
                    imageView2.setOnClickListener {
                        BondFilesDialog(
                            ctx,
                            bondData.bondKey,
                            BondCategory.CREDIT
                        ).show()
                    }
                    imageView1.setOnClickListener {
                        copyBondInfo(ctx, bondData)
                    }

                    // The margin button is enabled only when marginStatus is true. Otherwise the
                    // background, clickable state and listener are all reset, because a recycled
                    // holder may still carry a listener from an enabled bond.
                    textView9.apply {
                        when (bondData.marginStatus) {
                            true -> {
                                background =
                                    ContextCompat.getDrawable(ctx, R.drawable.unit_bg_green_line)
                                isClickable = true
                                setOnClickListener {
                                    ctx.startActivity(
                                        Intent(
                                            ctx, CyviVanActivity::class.java
                                        ).apply {
                                            putExtra("shortName", bondData.shortName)
                                            putExtra("bondKey", bondData.bondKey)
                                            putExtra("bondCodePar", bondData.bondCodePar)
                                            putExtra("bondType", "CREDIT")
                                        })
                                }

                            }

                            else -> {
                                background =
                                    ContextCompat.getDrawable(ctx, R.drawable.unit_bg_gray_line)
                                isClickable = false
                                setOnClickListener(null)
                            }
                        }
                    }

                    // For the statuses CANCEL and CALLBACK, a fixed word replaces the rate.
                    // Otherwise the spread is shown, or "--" when it is null.
                    val couponRate = when (bondData.rateIssueEnum) {
                        "CANCEL" -> "取消"
                        "CALLBACK" -> "回拨"
                        else -> bondData.couponRateSpread?.toString() ?: "--"
                    }
                    val issueAmountRow = "${AmountFormatter.formatAmount(bondData.plannedIssueAmount)}/${AmountFormatter.formatAmount(bondData.actualIssueAmount)}"
                    val cutTime = when (bondData.rateIssueEnum) {
                        "CANCEL" -> "取消"
                        "CALLBACK" -> "回拨"
                        else -> bondData.cutTime ?: "--"
                    }
                    // "--" appears only when all three fields are null. Otherwise the fields are
                    // joined with spaces, with nulls left empty, and trimmed, so only a name "A"
                    // and a yield 3.1 give "A  3.1".
                    val similarSeq = takeIf { bondData.similarShortName == null && bondData.similarMaturityTerm == null && bondData?.similarCdcValYield == null }?.let {
                        "--"
                    } ?: "${bondData.similarShortName ?: ""} ${bondData.similarMaturityTerm ?: ""} ${bondData.similarCdcValYield ?: ""}".trim()
                    // The issue period is the start and end dates, each in month-day form, joined
                    // by "-".
                    val issueDate = "${CommonUtils.toMonthDay(bondData.issueStartDate)}-${CommonUtils.toMonthDay(bondData.issueEndDate)}"
                    // Six two-column rows, each bound by bindRow into its own included layout.
                    val rows = listOf(
                        RowData(
                            rowPeriodDate,
                            "发行期限",
                            bondData.maturityTermP,
                            "发行日",
                            issueDate
                        ),
                        RowData(
                            rowRatePlanned,
                            "票面利率",
                            couponRate,
                            "计划/实际(亿)",
                            issueAmountRow
                        ),
                        RowData(
                            rowMultipleFundraising,
                            "全场倍数",
                            bondData.waTenderRate?.toString(),
                            "募集方式",
                            bondData.assetStatus
                        ),
                        RowData(
                            rowVenueBookRunner,
                            "发行场所",
                            AmountFormatter.marketName(bondData.listedMarket),
                            "簿记管理人",
                            bondData.bookRunner
                        ),
                        RowData(
                            rowNew,
                            "预测中值",
                            bondData.predictMidValue?.toString(),
                            "上市日",
                            CommonUtils.toSlashDate(bondData.listedDate?.toString())
                        ),
                        RowData(
                            rowPredictionClosing,
                            "发行偏离",
                            bondData.issueSpread?.toString(),
                            "截标时间",
                            cutTime
                        )
                    )
                    rows.forEach { bindRow(it) }

                    // The popup shows receiveTime, while the inline text shows remind, or "--"
                    // when it is null.
                    val remindText = bondData.remind ?: "--"
                    remind.findViewById<TextView>(R.id.tv_desc).text = "边际提示"
                    remind.findViewById<TextView>(R.id.tv_text).text = remindText
                    remind.setOnClickListener { showRemindInfo(this, bondData) }
                    clComposeViewGroup.findViewById<TextView>(R.id.tv_similar_desc).text = "二级相似"
                    clComposeViewGroup.findViewById<TextView>(R.id.tv_similar_text).text = similarSeq
                    // The style is set on every bind so a recycled row always looks the same.
                    rowPredictionClosing.tvRightValue.textSize = 17f
                    rowPredictionClosing.tvRightValue.setTextColor(ContextCompat.getColor(ctx, R.color.text_highlight))
                    // A subclass of UnderlineSpan that also sets the highlight color in
                    // updateDrawState, so the whole link text is colored and underlined.
                    val highlightUnderline = object : UnderlineSpan() {
                        override fun updateDrawState(tp: TextPaint) {
                            tp.color = ContextCompat.getColor(ctx, R.color.text_highlight)
                            tp.isUnderlineText = true
                        }
                    }
                    // A subscribed bond shows the cancel text with no icon, and an unsubscribed
                    // one shows the subscribe text with a calendar icon. Passing null clears an
                    // icon left by a recycled row.
                    val text = if (bondData.collection == true) {
                        "取消订阅"
                    } else {
                        "订阅"
                    }
                    val s = SpannableString(text)
                    s.setSpan(highlightUnderline, 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    textView15.text = s
                    val draw = if (bondData.collection == true) {
                        null
                    } else {
                        ContextCompat.getDrawable(ctx, R.drawable.icon_grey_calendar)
                    }
                    textView15.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null)
                    // The adapter does not flip the flag itself. The listener gets the current
                    // value, and the display changes only when setCollected is called.
                    textView15.setOnClickListener {
                        holder.onCollectClick(bondData, it)
                    }
                }
            }

            is HsViewHolder -> {
                // Flat mode makes every row this holder, so the item is always a BondData.
                val bondData = displayItems[position].item as BondData
                (holder as HsViewHolder).bind(bondData)
            }
        }
    }

    /**
     * The popup is built with the context of the first remind view tapped and is reused for every
     * later row.
     */
    private fun showRemindInfo(binding: LayoutIssuanceCreditBondItemBinding, bondData: BondData) {
        if (remindBubble == null) {
            val context = binding.remind.context
            remindBubble = DeadlinePopup(context)
        }
        val createTime = bondData.receiveTime ?: "--"
        remindBubble?.show(binding.remind, createTime)
    }

    /**
     * Holds a group header row; the adapter binds it in onBindViewHolder.
     */
    inner class HeaderViewHolder(val binding: LayoutIssuanceCreditBondItemHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Holds the single empty-state row shown when there are no bonds.
     */
    inner class EmptyViewHolder(val binding: LayoutIssuanceBondItemEmptyBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Holds a full bond card in grouped mode; onBindViewHolder binds every field of it.
     */
    inner class ItemViewHolder(val binding: LayoutIssuanceCreditBondItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * A flat-mode row. The scroll view hs holds the columns, and every bound row joins the shared
     * scroll syncing.
     */
    inner class HsViewHolder(val binding: LayoutIssuanceCreditBondHsItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(bondData: BondData) {
            // After setCollected refreshes a flat row, its rebound scroll view may be at another
            // offset. scrollX is restored after 300 ms, and the flag clears 100 ms after that.
            // During that window, scroll changes are not copied to other rows.
            if (syncingScroll) {
                binding.hs.postDelayed({
                    binding.hs.scrollTo(scrollX, 0)
                    binding.hs.postDelayed({
                        syncingScroll = false; }, 100)
                }, 300)
            }
            binding.textView3.text = CommonUtils.toMonthDay(bondData.issueStartDate)
            binding.name.setTextOrDash(bondData.shortName)
            binding.code.setTextOrDash(bondData.bondCodePar)
            // Columns get fixed widths, either columnWidth or fixed dp values, so they line up
            // across all rows.
            binding.code.layoutParams =
                binding.code.layoutParams.apply { width = DensityUtils.dpToPx(120f) }
            binding.type.setTextOrDash(bondData.bondType)
            binding.type.layoutParams =
                binding.type.layoutParams.apply { width = columnWidth }
            binding.term.setTextOrDash(bondData.maturityTermP)
            binding.term.layoutParams =
                binding.term.layoutParams.apply { width = columnWidth }

            // Planned and actual issue amounts, each formatted, joined by "/".
            val isSpliteStr = "${AmountFormatter.formatAmount(bondData.plannedIssueAmount)}/${AmountFormatter.formatAmount(bondData.actualIssueAmount)}"
            binding.scale.setTextOrDash(isSpliteStr)
            binding.scale.layoutParams =
                binding.scale.layoutParams.apply { width = columnWidth }
            binding.newPredict.setTextOrDash(bondData.newPrice?.toString())
            binding.newPredict.layoutParams =
                binding.newPredict.layoutParams.apply { width = columnWidth }
            val interval = when {
                bondData.bidLimitBottom == null && bondData.bidLimitTop == null -> "--"
                bondData.bidLimitBottom == null -> "--${bondData.bidLimitTop}%"
                bondData.bidLimitTop == null -> "${bondData.bidLimitBottom}%--"
                else -> "${bondData.bidLimitBottom}%-${bondData.bidLimitTop}%"
            }
            binding.duration.setTextOrDash(interval)
            binding.duration.layoutParams =
                binding.duration.layoutParams.apply { width = columnWidth }
            binding.layout1.layoutParams =
                binding.layout1.layoutParams.apply { width = summaryWidth }
            // The row's listeners go through the HsViewHolder helpers below, and most of those
            // helpers are throttled.
            binding.imageView1.setOnClickListener { copyBondOnClick(bondData, it) }
            binding.imageView2.visibility =
                if (bondData.fileStatus == true) View.VISIBLE else View.GONE
            binding.imageView2.setOnClickListener { showBondFiles(bondData) }
            binding.predict.setPredictText(bondData.predictStatus)
            binding.layout4.layoutParams =
                binding.layout4.layoutParams.apply { width = DensityUtils.dpToPx(100f) }
            binding.layout4.setOnClickListener {
                openCreditWeb(
                    bondData
                )
            }
            binding.layout3.layoutParams =
                binding.layout3.layoutParams.apply { width = DensityUtils.dpToPx(180f) }
            val highlightUnderline = object : UnderlineSpan() {
                override fun updateDrawState(tp: TextPaint) {
                    tp.color = ContextCompat.getColor(binding.root.context, R.color.text_highlight)
                    tp.isUnderlineText = true
                }
            }
            val text = if (bondData.collection == true) {
                "取消订阅"
            } else {
                "订阅"
            }
            val s = SpannableString(text)
            s.setSpan(highlightUnderline, 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.textView21.text = s
            val draw = if (bondData.collection == true) {
                null
            } else {
                ContextCompat.getDrawable(binding.root.context, R.drawable.icon_grey_calendar)
            }
            binding.textView21
                .setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null)
            binding.textView21.setOnClickListener { onCollectClick(bondData) }

            // Enabled only when marginStatus is true. The else branch resets the state a recycled
            // row may still have.
            binding.layout5.apply {
                when (bondData.marginStatus) {
                    true -> {
                        background =
                            ContextCompat.getDrawable(binding.root.context, R.drawable.unit_bg_green_line)
                        isClickable = true
                        setOnClickListener { openMarginalPage(bondData) }

                    }

                    else -> {
                        background =
                            ContextCompat.getDrawable(binding.root.context, R.drawable.unit_bg_gray_line)
                        isClickable = false
                        setOnClickListener(null)
                    }
                }
            }

            val tvM = binding.tip
            tvM.setTextOrDash(bondData.remind)
            val params = tvM.layoutParams
            params.width = DensityUtils.dpToPx(140f)
            tvM.layoutParams = params
            binding.medium.setTextOrDash(bondData.predictMidValue?.toString())
            binding.medium.layoutParams =
                binding.medium.layoutParams.apply { width = columnWidth }
            // Same rule as the card: "--" only when all three fields are null, otherwise a
            // space-joined and trimmed text.
            val similarSeq = takeIf { bondData.similarShortName == null && bondData.similarMaturityTerm == null && bondData.similarCdcValYield == null }?.let {
                "--"
            } ?: "${bondData.similarShortName ?: ""} ${bondData.similarMaturityTerm ?: ""} ${bondData.similarCdcValYield ?: ""}".trim()
            binding.similar.setTextOrDash(similarSeq)
            binding.similar.layoutParams =
                binding.similar.layoutParams.apply { width = DensityUtils.dpToPx(100f) }
            binding.allMultiple.setTextOrDash(bondData.waTenderRate?.toString())
            binding.allMultiple.layoutParams =
                binding.allMultiple.layoutParams.apply { width = columnWidth }
            binding.spread.setTextOrDash(bondData.issueSpread?.toString())
            binding.spread.layoutParams =
                binding.spread.layoutParams.apply { width = columnWidth }
            binding.way.setTextOrDash(bondData.assetStatus)
            binding.way.layoutParams =
                binding.way.layoutParams.apply { width = columnWidth }
            binding.manager.setTextOrDash(bondData.bookRunner)
            binding.manager.layoutParams =
                binding.manager.layoutParams.apply { width = columnWidth }
            binding.place.setTextOrDash(AmountFormatter.marketName(bondData.listedMarket))
            binding.place.layoutParams =
                binding.place.layoutParams.apply { width = columnWidth }
            binding.issuer.setTextOrDash(bondData.issuerName)
            binding.issuer.layoutParams =
                binding.issuer.layoutParams.apply { width = DensityUtils.dpToPx(120f) }
            binding.textView7.text = CommonUtils.toSlashDate(bondData.listedDate?.toString())
            binding.textView7.layoutParams =
                binding.textView7.layoutParams.apply { width = columnWidth }
            binding.rating.setTextOrDash(bondData.issuerRating)
            binding.rating.layoutParams =
                binding.rating.layoutParams.apply { width = columnWidth }

            // Same cut-time rule as the card: fixed words for CANCEL and CALLBACK, otherwise
            // cutTime or "--".
            val cutTime = when (bondData.rateIssueEnum) {
                "CANCEL" -> "取消"
                "CALLBACK" -> "回拨"
                else -> bondData.cutTime ?: "--"
            }
            binding.endTime.setTextOrDash(cutTime)
            binding.endTime.layoutParams = binding.endTime.layoutParams.apply { width = columnWidth }
            // Registers this row's scroll view and moves every registered view to scrollX, so a
            // newly bound row starts at the shared offset.
            addScrollView(binding.hs)

            binding.layout2.setOnClickListener { openBondDetailPage(bondData) }
            // 横向滚动时同步其他行的滚动位置
            binding.hs.setScrollViewListener(object :
                ObservableHorizontalScrollView.ScrollListener {
                override fun onScrollChanged(
                    scrollView: ObservableHorizontalScrollView,
                    x: Int,
                    y: Int,
                    oldX: Int,
                    oldY: Int
                ) {
                    if (!syncingScroll) {
                        scrollViews.forEach {
                            if (it != scrollView && it != null) {
                                it.scrollTo(x, y)
                            }
                        }
                        scrollX = x
                    }
                }

                override fun onScrollStateChanged(state: ObservableHorizontalScrollView.ScrollState) {
                }
            })
            binding.hs.setDelayedTouchListener()
        }
    }

    /**
     * Bond rows match by bondKey and header rows by date. A header and a bond row never match.
     * Contents are compared with DisplayItem data class equality.
     */
    class BondDiffCallback(val oldList: List<DisplayItem>, val newList: List<DisplayItem>) :
        DiffUtil.Callback() {
        override fun areItemsTheSame(oldPos: Int, newPos: Int) = when {
            oldList[oldPos].isChild && newList[newPos].isChild -> (oldList[oldPos].item as BondData).bondKey == (newList[newPos].item as BondData).bondKey
            !oldList[oldPos].isChild && !newList[newPos].isChild -> (oldList[oldPos].item as BondWrapper).date == (newList[newPos].item as BondWrapper).date
            else -> false
        }

        override fun areContentsTheSame(oldPos: Int, newPos: Int) = oldList[oldPos] == newList[newPos]

        override fun getNewListSize() = newList.size
        override fun getOldListSize() = oldList.size
    }

    /**
     * Every BondData with this key in bondWrappers gets the new flag. The loop over displayItems
     * then updates the same BondData objects, since rows share the ones in wrapper.data. i ends at
     * the last matching row, and only that row is refreshed.
     */
    fun setCollected(bondKey: String, collected: Boolean) {
        bondWrappers.forEach { wrapper ->
            wrapper.data?.forEach {
                if (it.bondKey == bondKey) it.collection = collected
            }
        }
        var i = -1
        displayItems.forEachIndexed { index, it ->
            if (flatMode) {
                (it.item as? BondData)?.let {
                    if (it.bondKey == bondKey) {
                        it.collection = collected
                        // In flat mode, the rebind that follows restores the shared offset, as
                        // handled in HsViewHolder.bind.
                        syncingScroll = true
                        i = index
                    }
                }
            } else {
                if (it.isChild && (it.item as? BondData)?.bondKey == bondKey) {
                    (it.item as BondData).collection = collected
                    i = index
                }
            }
        }
        // With no matching row, nothing is refreshed, although the flag in bondWrappers has
        // already changed.
        if (i != -1) {
            notifyItemChanged(i)
        }
    }

    /**
     * Builds the same credit report address as the card's prediction link and opens it in the web
     * view activity.
     */
    private fun HsViewHolder.openCreditWeb(bondData: BondData) {
        binding.root.context.startActivity(Intent(
            binding.root.context, WebViewSampleActivity::class.java
        ).apply {
            putExtra(
                "url", AppUrls.ReportUrlBuilder.buildUrl(
                    AppUrls.ReportUrlBuilder.UrlType.CREDIT, bondData.bondKey.toString()
                )
            )
        })
    }

    /**
     * Passes the bond's identifiers and the fixed type "CREDIT" to the margin page activity.
     */
    private fun HsViewHolder.openMarginalPage(bondData: BondData) {
        binding.root.context.startActivity(Intent(
            binding.root.context, CyviVanActivity::class.java
        ).apply {
            putExtra("shortName", bondData.shortName)
            putExtra("bondKey", bondData.bondKey)
            putExtra("bondCodePar", bondData.bondCodePar)
            putExtra("bondType", "CREDIT")
        })
    }

    /**
     * Throttled through ThrottleGate.isWithin(1000) so a double tap does not invoke the listener
     * twice.
     */
    private fun ItemViewHolder.onCollectClick(bondData: BondData, it: View) {
        if (ThrottleGate.isWithin(1000)) return
        collectListener?.invoke(bondData.bondKey, bondData.collection)
    }

    /**
     * The flat-row version of the card's name tap: throttled, then it opens the bond detail link
     * with the same bundle keys.
     */
    private fun HsViewHolder.openBondDetailPage(bondData: BondData) {
        if (ThrottleGate.isWithinInterval()) return
        val ctx = binding.root.context
        val b = Bundle().apply {
            putString("key_bond_detail_code", bondData.bondCodePar)
            putString("key_bond_detail_key", bondData.bondKey)
            putString("key_bond_detail_name", bondData.shortName)
            putString("key_bond_detail_listed_market", bondData.listedMarket)
        }
        DeepLinkRouter.openDeepLink(
            ctx, "qeubee://page/market/bond", b
        )
    }

    /**
     * Same throttle and listener call as the card version.
     */
    private fun HsViewHolder.onCollectClick(bondData: BondData) {
        if (ThrottleGate.isWithin(1000)) return
        collectListener?.invoke(bondData.bondKey, bondData.collection)
    }

    /**
     * Throttled before it opens the file list dialog for this bond.
     */
    private fun HsViewHolder.showBondFiles(bondData: BondData) {
        if (ThrottleGate.isWithinInterval()) return
        BondFilesDialog(
            binding.root.context,
            bondData.bondKey,
            BondCategory.CREDIT
        ).show()
    }

    /**
     * Adding a view that is already in the set changes nothing, but all registered views are still
     * moved smoothly to scrollX.
     */
    private fun addScrollView(view: ObservableHorizontalScrollView) {
        scrollViews.add(view)
        for (view in scrollViews) {
            view?.smoothScrollTo(scrollX, 0)
        }
    }

    /**
     * Throttled, then it copies the summary built by copyBondInfo.
     */
    private fun HsViewHolder.copyBondOnClick(bondData: BondData, it: View) {
        if (ThrottleGate.isWithinInterval()) return
        binding.root.context.let {
            copyBondInfo(it, bondData)
        }
    }
}
