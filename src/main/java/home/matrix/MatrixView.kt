/*
 * Builds and fills several table-style grids inside a vertical LinearLayout: rows inflated from
 * layouts for rates, bills and futures, rows with tappable names, a discount price grid, term rows
 * with selectable quotes, and a home-page yield matrix built entirely in code. Each grid has a
 * build step and a fill step. The build step creates the views and records the ones it will write
 * to later in member lists or maps, and the fill step walks those same collections in the same
 * order. bindRateRows or bindClickableRows feed tbs for bindBillRows and bindFutures,
 * buildPriceGrid feeds prs for fillPriceGrid, bindTermRows feeds tqs, bls and stls for
 * selectDetail, and buildHomeMatrix feeds cellLayouts for updateHomeRow. So each fill step must
 * run after its build step, and where both take lists they must get the same lists. Taps are
 * reported through three optional listener interfaces, and the home matrix and clickable row names
 * first pass each tap through a shared throttle gate.
 */
package home.matrix

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import com.melretra.base.http.resp.DetailBean
import com.melretra.qeubee.mobile.home.bean.HomeDealMatrixBean
import com.melretra.qeubee.mobile.home.bean.resolveDisplayBp
import com.melretra.qeubee.mobile.market.bean.AskBid
import com.melretra.qeubee.mobile.market.bean.BillBean
import com.melretra.qeubee.mobile.market.bean.Month
import com.melretra.qeubee.websocket.consumer.data.resp.FutureItem
import app.util.CommonUtils
import app.util.FontProvider
import app.util.ThrottleGate
import v6.DensityUtils
import format.NumberFormatter
import futures.FutureBean
import resource.R
import trading.timeline.BondTypes

class MatrixView constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    /**
     * Last bean handed to buildHomeMatrix, bindBillRows or bindFutures. Other classes can read it,
     * but only this class assigns it.
     */
    var dataBean: Any? = null
        private set
    /**
     * Receives bill cell taps from bindBillRows when isShowBilIndex is false, and quote taps from
     * selectDetail.
     */
    private var cellClickListener: MatrixCellClickListener? = null
    /**
     * Receives taps from home matrix cells, and from bill cells when isShowBilIndex is true.
     */
    private var homeCellClickListener: HomeCellClickListener? = null
    /**
     * Notified when a row name built by bindClickableRows is tapped and accepted.
     */
    private var tagClickListener: MatrixTagClickListener? = null
    /**
     * Index of the row name last reported by bindClickableRows. A tap on that same row is ignored.
     * Because the field starts at 0, a tap on the first row reports nothing until another row has
     * been tapped.
     */
    private var slb = 0
    /**
     * Cell containers collected row by row, left to right, from each row's data container by
     * bindRateRows or bindClickableRows. bindBillRows and bindFutures pick the data for each cell
     * by its position in this list.
     */
    private val tbs = ArrayList<LinearLayout>()
    /**
     * Home matrix cells keyed by column key followed directly by row key, so that updateHomeRow
     * can find a cell from one combined string.
     */
    private val cellLayouts = LinkedHashMap<String, LinearLayout>()
    /**
     * Quote TextViews collected by bindTermRows in row-major order, leaving out each row's first
     * data child. selectDetail pairs the quote at index i with datas[i].
     */
    private val tqs = ArrayList<TextView>()
    /**
     * Price TextViews in the nesting order used by buildPriceGrid. fillPriceGrid repeats that
     * order so it can address each view by a running index.
     */
    private val prs = ArrayList<TextView>()
    /**
     * Row-name labels from bindTermRows, keyed by row position.
     */
    private val bls = LinkedHashMap<Int, TextView>()
    /**
     * Term labels from bindTermRows, keyed by tag position. Position 0 is the leading corner
     * label, so quote column k is shown under the label stored at key k + 1.
     */
    private val stls = LinkedHashMap<Int, TextView>()
    /**
     * Bond type of the current home matrix. It chooses the bp background threshold and is passed
     * to the home cell callbacks.
     */
    private var bondType: BondTypes.BondType = BondTypes.BondType.RATE_BOND
    /**
     * Index of the selected quote in tqs. It is -1 until selectDetail runs with data, and
     * afterwards always lies within that call's datas range.
     */
    private var slt = -1
    /**
     * Row-name views collected by bindClickableRows, one per row in row order.
     */
    private val stvs = ArrayList<TextView>()

    /**
     * Maps a position 0..6 to a Month field in descending order: 0 gives m6, down to 5 giving m1,
     * and 6 gives ts. Any other index, or a null month, gives null. For example, tp = 2 in
     * bindBillRows reads m4.
     */
    private fun getAskBidFromMonth(month: Month?, index: Int): AskBid? {
        if (month == null) return null
        return when (index) {
            0 -> month.m6
            1 -> month.m5
            2 -> month.m4
            3 -> month.m3
            4 -> month.m2
            5 -> month.m1
            6 -> month.ts
            else -> null
        }
    }

    /**
     * Returns the first contract whose isMain equals "Y". Null elements never match. A null or
     * empty list, or a list with no flagged contract, gives null.
     */
    private fun getMainFutureCode(futureItems: List<FutureItem?>?): FutureItem? {
        if (futureItems == null || futureItems.isEmpty()) return null
        // 找到 isMain 为 "Y" 的合约
        return futureItems.find { it?.isMain == "Y" }
    }

    /**
     * 绑定利率/期货控件行（不带点击监听器）
     */
    fun bindRateRows(termTags: Array<String>, types: Array<String>) {
        // Only the cell list is reset here; existing child views stay in place, and tbs ends up
        // holding just the cells of the rows added by this call.
        tbs.clear()
        // 添加表格
        orientation = VERTICAL
        // Writes straight into the existing layout params, so the view must already have them, as
        // it does when inflated from XML.
        layoutParams.width = LayoutParams.MATCH_PARENT
        layoutParams.height = LayoutParams.WRAP_CONTENT
        setBackgroundColor(resources.getColor(R.color.matrix_bg, null))

        // 添加tag标题行
        val tagView = LayoutInflater.from(context).inflate(R.layout.rate_row_tag_layout, null)
        // The header was inflated with a null root, so its XML root params are dropped. addView
        // then gives it default LinearLayout params, which is why the 25dp height is set
        // explicitly afterwards.
        addView(tagView)

        val tagParams = tagView.layoutParams.apply {
            height = DensityUtils.dp(25f)
        }
        tagView.layoutParams = tagParams

        // 动态添加tag名称（不绑定点击事件）
        termTags.forEachIndexed { index, tagName ->
            val textView = when (index) {
                // Tag positions 0 to 4 map onto the five label ids of the header layout, each
                // styled at 14sp with the shared typeface.
                0 -> tagView.findViewById<TextView>(R.id.rate_row_tag)
                1 -> tagView.findViewById<TextView>(R.id.rate_row3M_tag)
                2 -> tagView.findViewById<TextView>(R.id.rate_row1Y_tag)
                3 -> tagView.findViewById<TextView>(R.id.rate_row3Y_tag)
                4 -> tagView.findViewById<TextView>(R.id.rate_row5Y_tag)
                else -> TextView(context)
            }
            textView.text = tagName
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            textView.setTypeface(FontProvider.getTypeface())
        }

        // 添加数据控件行
        types.forEachIndexed { index, rowName ->
            val rowView = LayoutInflater.from(context).inflate(R.layout.rate_row_layout, null)
            addView(rowView)

            // The cast holds because addView gave the row LinearLayout.LayoutParams, a
            // MarginLayoutParams subclass. Each row is 66dp tall with a 1dp top margin, so the
            // matrix background shows as a thin gap between rows.
            val rowParams = rowView.layoutParams as ViewGroup.MarginLayoutParams
            rowParams.height = DensityUtils.dp(66f)
            rowParams.topMargin = DensityUtils.dp(1f)
            rowView.layoutParams = rowParams

            // 设置行名
            val rowNameView = rowView.findViewById<TextView>(R.id.rate_row_row_name)
            rowNameView.text = rowName
            rowNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            rowNameView.setTypeface(FontProvider.getTypeface())

            // 获取数据容器并添加到列表
            val dataContainer = rowView.findViewById<LinearLayout>(R.id.rate_row_data)
            // Only LinearLayout children count as cells; other children of the data container are
            // skipped. Cells are appended in row order, and within a row left to right, which is
            // the order bindBillRows and bindFutures index.
            for (i in 0 until dataContainer.childCount) {
                if (dataContainer.getChildAt(i) != null && dataContainer.getChildAt(
                        i
                    ) is LinearLayout
                ) tbs.add(dataContainer.getChildAt(i) as LinearLayout)
            }
        }
    }

    /**
     * 绑定行名可点击的控件行
     */
    fun bindClickableRows(termTags: Array<String>, types: Array<String>) {
        // Same structure as bindRateRows but built from the clickable layouts. It also resets the
        // row-name list, and each row name gets a tap handler that reports that row's type string.
        tbs.clear()
        stvs.clear()

        // 添加表格
        orientation = VERTICAL
        layoutParams.width = LayoutParams.MATCH_PARENT
        layoutParams.height = LayoutParams.WRAP_CONTENT
        setBackgroundColor(resources.getColor(R.color.matrix_bg, null))

        // 添加tag标题行
        val tagView = LayoutInflater.from(context)
            .inflate(R.layout.rate_row_clickable_tag_layout, null)
        addView(tagView)

        val tagParams = tagView.layoutParams.apply {
            height = DensityUtils.dp(25f)
        }
        tagView.layoutParams = tagParams

        // 动态添加tag名称（不绑定点击事件）
        termTags.forEachIndexed { index, tagName ->
            val textView = when (index) {
                0 -> tagView.findViewById<TextView>(R.id.rate_row_tag)
                1 -> tagView.findViewById<TextView>(R.id.rate_row3M_tag)
                2 -> tagView.findViewById<TextView>(R.id.rate_row1Y_tag)
                3 -> tagView.findViewById<TextView>(R.id.rate_row3Y_tag)
                4 -> tagView.findViewById<TextView>(R.id.rate_row5Y_tag)
                else -> TextView(context)
            }
            textView.text = tagName
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            textView.setTypeface(FontProvider.getTypeface())
        }

        // 添加数据控件行
        for (rowIndex in types.indices) {
            val rowView =
                LayoutInflater.from(context).inflate(R.layout.rate_row_clickable_layout, null)
            addView(rowView)

            val rowParams = rowView.layoutParams as ViewGroup.MarginLayoutParams
            rowParams.height = DensityUtils.dp(66f)
            rowParams.topMargin = DensityUtils.dp(1f)
            rowView.layoutParams = rowParams

            // 设置行名
            val rowNameView = rowView.findViewById<TextView>(R.id.rate_row_row_name)
            rowNameView.text = types[rowIndex]
            rowNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            rowNameView.setTypeface(FontProvider.getTypeface())

            // 设置行名的点击事件 - 回调行名
            rowNameView.setOnClickListener {
                // 点击防抖检查
                if (!ThrottleGate.instance.isWithinInterval()) {
                    // Taps inside the throttle interval are dropped. An accepted tap reports the
                    // row's type only when its index differs from slb, then stores that index, so
                    // tapping the current row again does nothing. rowIndex is captured separately
                    // for each row by the for loop.
                    if (slb != rowIndex) {
                        slb = rowIndex
                        // 根据rowIndex调用对应的回调方法
                        tagClickListener?.onTagClick(types[rowIndex])
                    }
                }
            }
            stvs.add(rowNameView)

            // 获取数据容器并添加到列表
            val dataContainer = rowView.findViewById<LinearLayout>(R.id.rate_row_data)
            // Cells are collected exactly as in bindRateRows, so bindBillRows and bindFutures can
            // fill these rows the same way.
            for (i in 0 until dataContainer.childCount) {
                if (dataContainer.getChildAt(i) != null && dataContainer.getChildAt(
                        i
                    ) is LinearLayout
                ) tbs.add(dataContainer.getChildAt(i) as LinearLayout)
            }
        }
    }

    /**
     * Builds the discount price grid from scratch: a header row, then one block per discount type
     * holding one sub-row per price type, and in each sub-row one empty TextView per term. The
     * views go into prs with the term changing fastest, then the price type, then the discount
     * type. With 2 discount types, 2 price types and 3 terms there are 12 views, and discount 1,
     * price 0, term 2 sits at index (1*2+0)*3+2 = 8.
     */
    fun buildPriceGrid(
        discTypeList: List<String>,
        prcTypeList: List<String>,
        termList: List<String>
    ) {
        // Any exception stops the build and is only printed; rows added before it stay on screen.
        try {
            // Unlike the bind* row methods, this method starts from an empty layout and empty cell
            // and price lists.
            removeAllViews()
            tbs.clear()
            prs.clear()

            // 添加表格
            orientation = VERTICAL
            layoutParams.width = LayoutParams.MATCH_PARENT
            layoutParams.height = LayoutParams.WRAP_CONTENT
            setBackgroundColor(resources.getColor(R.color.matrix_bg, null))

            // 创建标题行
            val titleLayout = LinearLayout(context).apply {
                orientation = HORIZONTAL
                background = ResourcesCompat.getDrawable(resources, R.color.matrix_row_bg, null)
            }
            addView(titleLayout)

            val titleLayoutParams = titleLayout.layoutParams.apply {
                width = LayoutParams.MATCH_PARENT
                height = DensityUtils.dp(35f)
            }
            titleLayout.layoutParams = titleLayoutParams

            // 添加标题文字
            val titles = arrayOf("贴现类型", "价格类型") + termList.toTypedArray()
            // The two fixed labels come before the terms and match the two 60dp leading columns of
            // each data row. The term columns share the remaining width equally through weight 1.
            titles.forEachIndexed { index, title ->
                val textView = TextView(context).apply {
                    text = title
                    gravity = Gravity.CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    setTypeface(FontProvider.getTypeface())
                    setTextColor(resources.getColor(R.color.text_normal, null))
                    background = ResourcesCompat.getDrawable(resources, R.color.header_cell_bg, null)
                }
                titleLayout.addView(textView)
                val textParams = (textView.layoutParams as LinearLayout.LayoutParams).apply {
                    if (index < 2) {
                        width = DensityUtils.dp(60f)
                    } else {
                        width = 0
                        weight = 1f
                    }
                    height = LayoutParams.MATCH_PARENT
                }
                textView.layoutParams = textParams

                // 添加分割线
                if (index < titles.size - 1) {
                    // A 1dp divider follows every header cell except the last one.
                    val line = View(context).apply {
                        layoutParams =
                            ViewGroup.LayoutParams(DensityUtils.dp(1f), LayoutParams.MATCH_PARENT)
                    }
                    titleLayout.addView(line)
                }
            }

            // 创建数据网格
            for (distType in discTypeList) {
                // 创建行容器
                val dataLayout = LinearLayout(context).apply {
                    orientation = HORIZONTAL
                    background = ResourcesCompat.getDrawable(resources, R.color.matrix_row_bg, null)
                }
                addView(dataLayout)

                // The cast holds because a child added to a LinearLayout gets
                // LinearLayout.LayoutParams, which extend MarginLayoutParams. Each discount block
                // is 137dp tall with a 1dp gap above it.
                val dataLayoutParams = (dataLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    width = LayoutParams.MATCH_PARENT
                    height = DensityUtils.dp(137f)
                    topMargin = DensityUtils.dp(1f)
                }
                dataLayout.layoutParams = dataLayoutParams

                // 贴现类型列
                val distTypeView = TextView(context).apply {
                    text = distType
                    gravity = Gravity.CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                    setTypeface(FontProvider.getTypeface())
                    setTextColor(resources.getColor(R.color.text_normal, null))
                    background = ResourcesCompat.getDrawable(resources, R.color.header_cell_bg, null)
                }
                dataLayout.addView(distTypeView)

                val distTypeParams = (distTypeView.layoutParams as LinearLayout.LayoutParams).apply {
                    width = DensityUtils.dp(60f)
                    height = LayoutParams.MATCH_PARENT
                }
                distTypeView.layoutParams = distTypeParams

                // 添加分割线
                val line1 = View(context).apply {
                    layoutParams =
                        ViewGroup.LayoutParams(DensityUtils.dp(1f), LayoutParams.MATCH_PARENT)
                }
                dataLayout.addView(line1)

                // 创建价格类型容器（垂直）
                val priceContainer = LinearLayout(context).apply {
                    orientation = VERTICAL
                }
                // The price container takes all the width left after the 60dp discount label and
                // its divider, and stacks one sub-row per price type.
                dataLayout.addView(priceContainer)

                val priceContainerParams =
                    (priceContainer.layoutParams as LinearLayout.LayoutParams).apply {
                        width = 0
                        weight = 1f
                        height = LayoutParams.MATCH_PARENT
                    }
                priceContainer.layoutParams = priceContainerParams

                // 为每个价格类型创建一行
                prcTypeList.forEachIndexed { priceIndex, priceType ->
                    val priceRowLayout = LinearLayout(context).apply {
                        orientation = HORIZONTAL
                        background =
                            ResourcesCompat.getDrawable(resources, R.color.matrix_row_bg, null)
                    }
                    priceContainer.addView(priceRowLayout)

                    val priceRowParams =
                        (priceRowLayout.layoutParams as LinearLayout.LayoutParams).apply {
                            width = LayoutParams.MATCH_PARENT
                            height = DensityUtils.dp(45f)
                            // Sub-rows after the first get a 1dp top margin, which leaves a
                            // visible gap between price rows.
                            if (priceIndex > 0) {
                                topMargin = DensityUtils.dp(1f)
                            }
                        }
                    priceRowLayout.layoutParams = priceRowParams

                    // 价格类型列
                    val priceTypeView = TextView(context).apply {
                        text = priceType
                        gravity = Gravity.CENTER
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                        setTypeface(FontProvider.getTypeface())
                        setTextColor(resources.getColor(R.color.text_normal, null))
                        background =
                            ResourcesCompat.getDrawable(resources, R.color.header_cell_bg, null)
                    }
                    priceRowLayout.addView(priceTypeView)

                    val priceTypeParams =
                        (priceTypeView.layoutParams as LinearLayout.LayoutParams).apply {
                            width = DensityUtils.dp(60f)
                            height = LayoutParams.MATCH_PARENT
                        }
                    priceTypeView.layoutParams = priceTypeParams

                    // 添加分割线
                    val line2 = View(context).apply {
                        layoutParams =
                            ViewGroup.LayoutParams(DensityUtils.dp(1f), LayoutParams.MATCH_PARENT)
                    }
                    priceRowLayout.addView(line2)

                    // 为每个期限创建一个价格显示TextView
                    termList.forEachIndexed { termIndex, _ ->
                        val priceView = TextView(context).apply {
                            text = "" // 暂时空，由fillPriceGrid填充
                            gravity = Gravity.CENTER
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                            setTypeface(FontProvider.getTypeface())
                            // Views in the sub-row whose price type equals the specific label
                            // literal use the highlight colour; all others use the normal price
                            // colour. fillPriceGrid reapplies the same rule.
                            setTextColor(
                                resources.getColor(
                                    if (priceType == "最低价") R.color.text_highlight else R.color.text_price,
                                    null
                                )
                            )
                            background =
                                ResourcesCompat.getDrawable(resources, R.color.cell_bg, null)
                        }
                        priceRowLayout.addView(priceView)

                        val priceViewParams =
                            (priceView.layoutParams as LinearLayout.LayoutParams).apply {
                                width = 0
                                weight = 1f
                                height = LayoutParams.MATCH_PARENT
                            }
                        priceView.layoutParams = priceViewParams

                        // 添加到价格视图列表
                        prs.add(priceView)

                        // 添加分割线（除了最后一个期限）
                        if (termIndex < termList.size - 1) {
                            // Terms are separated by 1dp dividers, with none after the last term.
                            val line3 = View(context).apply {
                                layoutParams =
                                    ViewGroup.LayoutParams(DensityUtils.dp(1f), LayoutParams.MATCH_PARENT)
                            }
                            priceRowLayout.addView(line3)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 绑定期限行
     */
    fun bindTermRows(termTags: List<String>, types: List<String>) {
        // Resets all four collections that selectDetail reads before new rows are collected into
        // them.
        tbs.clear()
        tqs.clear()
        stls.clear()
        bls.clear()

        // 添加表格
        orientation = VERTICAL
        layoutParams.width = LayoutParams.MATCH_PARENT
        layoutParams.height = LayoutParams.WRAP_CONTENT
        setBackgroundColor(resources.getColor(R.color.matrix_bg, null))

        // 添加tag标题行
        val tagView =
            LayoutInflater.from(context).inflate(R.layout.rate_row3_tag_layout, null)
        addView(tagView)

        val tagParams = tagView.layoutParams.apply {
            height = DensityUtils.dp(25f)
        }
        tagView.layoutParams = tagParams

        // 动态添加期限名称
        for (termPosition in (0 until termTags.size)) {
            // Term positions 0 to 3 map onto four label ids. Each label is also stored in stls
            // under its position, so selectDetail can highlight the column of the selected quote.
            val textView = when (termPosition) {
                0 -> tagView.findViewById<TextView>(R.id.rate_row3_tag)
                1 -> tagView.findViewById<TextView>(R.id.rate_row3M_tag)
                2 -> tagView.findViewById<TextView>(R.id.rate_row1Y_tag)
                3 -> tagView.findViewById<TextView>(R.id.rate_row3Y_tag)
                else -> TextView(context)
            }
            textView.text = termTags[termPosition]
            stls[termPosition] = textView
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            textView.setTypeface(FontProvider.getTypeface())
        }

        // 添加数据控件行
        for (rowPosition in types.indices) {
            val rowView =
                LayoutInflater.from(context).inflate(R.layout.rate_row3_layout, null)
            addView(rowView)

            val rowParams = rowView.layoutParams as ViewGroup.MarginLayoutParams
            rowParams.height = DensityUtils.dp(44f)
            rowParams.topMargin = DensityUtils.dp(1f)
            rowView.layoutParams = rowParams

            // 设置行名
            val rowNameView = rowView.findViewById<TextView>(R.id.rate_row_row_name)
            rowNameView.text = types[rowPosition]
            rowNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            rowNameView.setTypeface(FontProvider.getTypeface())
            // Row labels are stored by row position, so selectDetail can highlight the row of the
            // selected quote.
            bls[rowPosition] = rowNameView

            // 获取数据容器并添加到列表
            val dataContainer = rowView.findViewById<LinearLayout>(R.id.rate_row_data)
            // Child 0 of each data container is skipped and only TextView children are collected,
            // so tqs holds the quote cells row by row. selectDetail reads them as three per row.
            for (i in 0 until dataContainer.childCount) {
                // 跳过第一个子项
                if (i == 0) continue
                if (dataContainer.getChildAt(i) != null && dataContainer.getChildAt(
                        i
                    ) is TextView
                ) tqs.add(dataContainer.getChildAt(i) as TextView)
            }
        }
    }


    /**
     * 首页矩阵 - 构建表格（移动端）
     * 填充表头和行名，并填充单元格数据
     */
    fun buildHomeMatrix(
        termTags: Array<String>,
        types: Array<String>,
        bean: HomeDealMatrixBean,
        bType: BondTypes.BondType
    ) {
        // Exceptions end the build and are only printed, which can leave a partial matrix.
        try {
            // The bean and bond type are stored before building, because cell tap handlers and
            // updateHomeRow read bondType later.
            this.dataBean = bean
            // Clears children and the cell map; each cell is registered again as its row is built.
            removeAllViews()
            cellLayouts.clear()
            this.bondType = bType
            // 添加表格
            orientation = VERTICAL
            layoutParams.width = LayoutParams.MATCH_PARENT
            layoutParams.height = LayoutParams.WRAP_CONTENT
            setBackgroundColor(resources.getColor(R.color.matrix_bg, null))

            // 创建标题行
            val titleLayout = LinearLayout(context).apply {
                orientation = HORIZONTAL
                background = ResourcesCompat.getDrawable(resources, R.color.matrix_row_bg, null)
            }
            addView(titleLayout)

            val titleLayoutParams = titleLayout.layoutParams.apply {
                width = LayoutParams.MATCH_PARENT
                height = DensityUtils.dp(25f)
            }
            titleLayout.layoutParams = titleLayoutParams

            // 添加标题文字
            val titles = termTags
            // The first term tag is the corner header over the 25dp row-name column. The other
            // tags get equal weighted widths, with a 1dp divider after every header except the
            // last.
            titles.forEachIndexed { index, title ->
                val textView = TextView(context).apply {
                    text = title
                    gravity = Gravity.CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    setTypeface(FontProvider.getTypeface())
                    setTextColor(resources.getColor(R.color.text_normal, null))
                    background = ResourcesCompat.getDrawable(resources, R.color.header_cell_bg, null)
                }
                titleLayout.addView(textView)
                val textParams = (textView.layoutParams as LinearLayout.LayoutParams).apply {
                    if (index == 0) {
                        width = DensityUtils.dp(25f)
                    } else {
                        width = 0
                        weight = 1f
                    }
                    height = LayoutParams.MATCH_PARENT
                }
                textView.layoutParams = textParams
                if (index != termTags.size - 1) {
                    // 添加分割线
                    val line = View(context).apply {
                        layoutParams =
                            ViewGroup.LayoutParams(DensityUtils.dp(1f), LayoutParams.MATCH_PARENT)
                    }
                    titleLayout.addView(line)
                }
            }


            // 创建数据网格
            for (sysKeyIndex in types.indices) {
                // 创建行容器
                val dataLayout = LinearLayout(context).apply {
                    orientation = HORIZONTAL
                    background = ResourcesCompat.getDrawable(resources, R.color.matrix_row_bg, null)
                }
                addView(dataLayout)

                val dataLayoutParams = (dataLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    width = LayoutParams.MATCH_PARENT
                    height = DensityUtils.dp(66f)
                    topMargin = DensityUtils.dp(1f)
                }
                dataLayout.layoutParams = dataLayoutParams

                // 行名列
                val sysKeyThText = types[sysKeyIndex]
                // Joins the row name's characters with line breaks so the name reads vertically in
                // the narrow 25dp column; a three-character name becomes three lines. Auto-size
                // then fits it between 10 and 14sp.
                val rowNameText = sysKeyThText.toCharArray().joinToString("\n")
                val rowNameView = TextView(context).apply {
                    text = rowNameText
                    gravity = Gravity.CENTER
                    setTextColor(resources.getColor(R.color.text_normal, null))
                    setTypeface(FontProvider.getTypeface())
                    background = ResourcesCompat.getDrawable(resources, R.color.header_cell_bg, null)
                    // 根据内容自适应缩小字体大小
                    setAutoSizeTextTypeUniformWithConfiguration(
                        10, 14, 1, TypedValue.COMPLEX_UNIT_SP
                    )
                }
                dataLayout.addView(rowNameView)

                val rowNameParams = (rowNameView.layoutParams as LinearLayout.LayoutParams).apply {
                    width = DensityUtils.dp(25f)
                    height = LayoutParams.MATCH_PARENT
                }
                rowNameView.layoutParams = rowNameParams
                // termTags index 0 is the corner header, so cells are made only for indices 1
                // onward, and each one is preceded by a 1dp divider.
                termTags.forEachIndexed { termIndex, timeTh ->
                    if (termIndex != 0) {
                        // 添加分割线
                        val line = View(context).apply {
                            layoutParams =
                                ViewGroup.LayoutParams(DensityUtils.dp(1f), LayoutParams.MATCH_PARENT)
                        }
                        dataLayout.addView(line)

                        // 为每个期限创建一个数据显示单元格
                        val dataCell = LinearLayout(context).apply {
                            gravity = Gravity.CENTER
                            orientation = VERTICAL
                            background =
                                ResourcesCompat.getDrawable(resources, R.color.cell_bg, null)
                        }
                        dataLayout.addView(dataCell)

                        val dataCellParams = (dataCell.layoutParams as LinearLayout.LayoutParams).apply {
                            width = 0
                            weight = 1f
                            height = LayoutParams.MATCH_PARENT
                        }
                        dataCell.layoutParams = dataCellParams
                        // 根据colKey, rowKey字段查询elements数组
                        val colKey = bean.columns?.find { timeTh == it?.name }?.key ?: ""
                        // The column key comes from the column whose name equals the term tag. The
                        // row key, sysKey and row text come from the row whose name equals this
                        // row's label. Any failed lookup falls back to empty strings.
                        val rowMatch = bean.rows?.find { sysKeyThText == it?.name }
                        val sysKey = rowMatch?.sysKey ?: ""
                        val rowKey = rowMatch?.key ?: ""
                        val rowText = rowMatch?.name ?: ""

                        // Takes the first non-null element whose ckey and rkey equal the column
                        // and row keys. It is null when nothing matches or elements is null.
                        val elementsBean = bean.elements?.filterNotNull()
                            ?.filter { colKey == it.ckey && rowKey == it.rkey }
                            ?.takeIf { it.isNotEmpty() }?.first()

                        // When this is null, the cell shows empty rate and bp text, a zero bp
                        // colour, the plain background, and ignores taps.
                        val fimDealStatDailyBean = elementsBean?.fimDealStatDaily

                        // 创建单元格内容（竖向布局）
                        // 第一个TextView：显示收益率
                        val rateTextView = TextView(context).apply {
                            setTextColor(resources.getColor(R.color.text_rate, null))
                            gravity = Gravity.CENTER
                            setTypeface(null, Typeface.BOLD)
                            // The rate text is empty when there is no yield. Otherwise the yield
                            // is formatted to four decimals and then passed through formatDisplay.
                            text = if (fimDealStatDailyBean?.yield == null) {
                                ""
                            } else {
                                CommonUtils.formatDisplay(
                                    CommonUtils.formatDecimal4(
                                        fimDealStatDailyBean.yield?.toString()
                                    )
                                )
                            }
                        }
                        dataCell.addView(rateTextView)

                        // 第二个TextView：显示bp
                        // 使用 resolveDisplayBp 计算 bp
                        val computedBp = fimDealStatDailyBean?.let { it.resolveDisplayBp(bondType) }
                        // The bp text is empty without a yield, "--" when there is a yield but
                        // resolveDisplayBp returns null, and otherwise the trimmed bp value.
                        val bpTextView = TextView(context).apply {
                            gravity = Gravity.CENTER
                            val value = if (fimDealStatDailyBean?.yield != null) {
                                computedBp?.let { CommonUtils.formatTrimmed(it.toString()) } ?: "--"
                            } else {
                                ""
                            }
                            text = value
                        }
                        // 根据 bp 值判断正负零：零=灰色，正=绿色，负=红色
                        val bpVal = CommonUtils.parseDoubleSafe((computedBp ?: 0.0).toString())
                        // A missing bp counts as 0.0, which gives the normal text colour. Positive
                        // bp is green and negative bp is red.
                        val bpColor = when {
                            bpVal == 0.0 -> R.color.text_normal
                            bpVal > 0 -> R.color.text_green
                            else -> R.color.text_red
                        }
                        bpTextView.setTextColor(resources.getColor(bpColor, null))
                        // 根据 bp 值与阈值的比较动态设置背景色
                        val threshold = if (bondType == BondTypes.BondType.CREDIT_BOND) 10.0 else 2.0
                        // The background compares the size of bp with a threshold of 10 for credit
                        // bonds and 2 otherwise. For a rate bond, bp 3 gives strong up, exactly 2
                        // gives medium up, 1.5 gives light up, -2 gives medium down and -5 gives
                        // strong down; zero keeps the plain cell background.
                        val bgRes = when {
                            bpVal > 0 -> when {
                                bpVal > threshold -> R.color.bp_up_strong_bg
                                bpVal == threshold -> R.color.bp_up_medium_bg
                                else -> R.color.bp_up_light_bg
                            }
                            bpVal < 0 -> when {
                                Math.abs(bpVal) > threshold -> R.color.bp_down_strong_bg
                                Math.abs(bpVal) == threshold -> R.color.bp_down_medium_bg
                                else -> R.color.bp_down_light_bg
                            }
                            else -> R.color.cell_bg
                        }
                        dataCell.setBackgroundColor(bpTextView.resources.getColor(bgRes, null))
                        // 把前后两个 View 设为等比缩放，跟随单元格高度/宽度自适应
                        rateTextView.setAutoSizeTextTypeUniformWithConfiguration(
                            6, 14, 1, TypedValue.COMPLEX_UNIT_SP
                        )
                        // Both views shrink uniformly between 6 and 14sp to fit the fixed 18dp
                        // height and the cell's width.
                        bpTextView.setAutoSizeTextTypeUniformWithConfiguration(
                            6, 14, 1, TypedValue.COMPLEX_UNIT_SP
                        )
                        // The bp view is added second, so each cell's child 0 is the rate view and
                        // child 1 is the bp view. updateHomeRow relies on this order.
                        dataCell.addView(bpTextView)

                        // 设置第一个TextView的参数（占据满格）
                        val rateTextParams = rateTextView.layoutParams.apply {
                            width = LayoutParams.MATCH_PARENT
                            height = DensityUtils.dp(18f)
                        }
                        rateTextView.layoutParams = rateTextParams

                        val bpTextParams = bpTextView.layoutParams.apply {
                            width = LayoutParams.MATCH_PARENT
                            height = DensityUtils.dp(18f)
                        }
                        bpTextView.layoutParams = bpTextParams

                        // Taps inside the throttle interval are ignored, as are taps on cells with
                        // no data or an empty yield. Otherwise onCellClick fires, then
                        // onCellDetailClick. The detail call gets the bp text as displayed at tap
                        // time, so a value written by updateHomeRow is what it receives, next to
                        // the data bean from build time.
                        dataCell.setOnClickListener {
                            // 点击防抖检查
                            if (!ThrottleGate.instance.isWithinInterval()) {
                                fimDealStatDailyBean?.let {
                                    // 检查是否为空值
                                    if (!CommonUtils.isEmptyValue(
                                            it.yield?.toString()
                                        )
                                    ) {
                                        // 调用详细数据点击事件
                                        homeCellClickListener?.onCellClick(bondType, it)
                                        homeCellClickListener?.onCellDetailClick(
                                            sysKey,
                                            timeTh,
                                            bondType,
                                            rowText,
                                            bpTextView.text.toString(),
                                            it
                                        )
                                    }
                                }
                            }
                        }

                        // 按 colKey + rowKey 保存单元格，供 updateHomeRow 刷新使用
                        cellLayouts["${colKey}${rowKey}"] = dataCell
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the cells in tbs with bid and ask prices. Cell mi reads group mi % 4 (one to four) at
     * position mi / 4 through getAskBidFromMonth, so cell 9 reads data.two at position 2, which is
     * m4. It expects tbs from bindRateRows or bindClickableRows, with each cell's children 0 and 2
     * being LinearLayouts that hold a label TextView and a value TextView.
     */
    fun bindBillRows(data: BillBean, isShowBilIndex: Boolean = true) {
        this.dataBean = data
        try {
            for (mi in 0 until tbs.size) {
                val ti = mi % 4
                val tp = mi / 4
                val ab = when (ti) {
                    0 -> getAskBidFromMonth(data.one, tp)
                    1 -> getAskBidFromMonth(data.two, tp)
                    2 -> getAskBidFromMonth(data.three, tp)
                    else -> getAskBidFromMonth(data.four, tp)
                }
                // Cells missing child 0 or child 2 are left untouched, including their click
                // listener.
                if (tbs[mi].getChildAt(0) == null || tbs[mi].getChildAt(2) == null) continue
                val li1 = tbs[mi].getChildAt(0) as LinearLayout
                val li11 = li1.getChildAt(0) as TextView
                val li2 = li1.getChildAt(1) as TextView
                val ld1 = tbs[mi].getChildAt(2) as LinearLayout
                val ld11 = ld1.getChildAt(0) as TextView
                val ld2 = ld1.getChildAt(1) as TextView

                // With data, each price is formatted to two decimals with an empty fallback. Each
                // label shows only when its raw price is non-empty; INVISIBLE keeps the label's
                // space, so the values stay aligned. Without data, both sides are blanked.
                if (ab != null) {
                    li2.text = CommonUtils.formatDecimal2(ab.bid?.price, "")
                    ld2.text = CommonUtils.formatDecimal2(ab.ask?.price, "")
                    li11.visibility =
                        if (ab.bid?.price?.isNotEmpty() == true) View.VISIBLE else View.INVISIBLE
                    ld11.visibility =
                        if (ab.ask?.price?.isNotEmpty() == true) View.VISIBLE else View.INVISIBLE
                } else {
                    li2.text = ""
                    ld2.text = ""
                    li11.visibility = View.INVISIBLE
                    ld11.visibility = View.INVISIBLE
                }
                tbs[mi].setBackgroundColor(resources.getColor(R.color.cell_bg, null))

                // 添加点击事件监听器
                tbs[mi].setOnClickListener {
                    // 使用预先创建的局部变量
                    ab?.let {
                        // Cells without data ignore taps. With isShowBilIndex true the tap goes to
                        // the home listener; otherwise the bill listener also receives the group
                        // index, the position and the cell index.
                        if (isShowBilIndex) {
                            homeCellClickListener?.onCellClick(
                                BondTypes.BondType.BILL, it
                            )
                        } else {
                            cellClickListener?.onBillCellClick(
                                BondTypes.BondType.BILL, it, ti, tp, mi
                            )
                        }

                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ==================== 外部调用的公共方法 ====================

    /**
     * 填充价格网格数据
     * 根据传入的数据填充价格数据
     */
    fun fillPriceGrid(
        discTypeList: List<String>,
        prcTypeList: List<String>,
        termList: List<String>,
        dataList: List<Map<String, Any>>
    ) {
        // Walks discount types, price types and terms in the same nesting as buildPriceGrid, so
        // the lists must match the ones used to build. priceIndex advances once per combination,
        // and combinations beyond the end of prs are skipped. Each view takes the first dataList
        // entry whose trimmed discType, prcType and term equal the current values.
        try {
            var priceIndex = 0

            // 为每个贴现类型填充价格
            discTypeList.forEachIndexed { _, distType ->
                // 为每个价格类型填充价格
                prcTypeList.forEach { priceType ->
                    // 为每个期限填充价格
                    termList.forEach { term ->
                        if (priceIndex < prs.size) {
                            val priceView = prs[priceIndex]

                            // 查找对应的数据 - 去除首尾空白后进行比较
                            val matchedData = dataList.find { item ->
                                val itemDistType =
                                    item["discType"]?.toString()?.trim()
                                val itemPriceType =
                                    item["prcType"]?.toString()?.trim()
                                val itemTerm = item["term"]?.toString()?.trim()

                                itemDistType == distType && itemPriceType == priceType && itemTerm == term
                            }

                            // Numeric prices are formatted to two decimals and other values are
                            // shown as their string. No match, or a null prc, shows "--". Both
                            // branches reset the background and reapply the price-type colour
                            // rule.
                            if (matchedData != null && matchedData["prc"] != null) {
                                val priceValue = matchedData["prc"]
                                when (priceValue) {
                                    is Number -> priceView.text =
                                        CommonUtils.formatDecimal2(priceValue.toString(), "")

                                    else -> priceView.text = priceValue.toString()
                                }
                                priceView.setBackgroundColor(resources.getColor(R.color.cell_bg, null))
                                priceView.setTextColor(
                                    resources.getColor(
                                        if (priceType == "最低价") R.color.text_highlight else R.color.text_price,
                                        null
                                    )
                                )
                            } else {
                                priceView.text = "--"
                                priceView.setBackgroundColor(resources.getColor(R.color.cell_bg, null))
                                priceView.setTextColor(
                                    resources.getColor(
                                        if (priceType == "最低价") R.color.text_highlight else R.color.text_price,
                                        null
                                    )
                                )
                            }
                        }
                        priceIndex++
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 更新TextView的内容（用于首页矩阵更新）
     * 接收数据参数，然后去查找对应的TextView进行设置
     */
    fun updateHomeRow(dataColKey: String?, rate: Double?, bp: Double?) {
        // Needs a key built as in buildHomeMatrix, the column key followed directly by the row
        // key. A null, empty or unknown key does nothing.
        if (dataColKey.isNullOrEmpty()) return
        if (!cellLayouts.containsKey(dataColKey)) return
        val cellLayout = cellLayouts[dataColKey] ?: return
        // Relies on the child order set by buildHomeMatrix: child 0 is the rate view and child 1
        // is the bp view.
        val rateTextView = cellLayout.getChildAt(0) as TextView
        val bpTextView = cellLayout.getChildAt(1) as TextView
        // rate
        rateTextView.text = CommonUtils.formatDisplay(CommonUtils.formatDecimal4(rate?.toString()))
        // bp
        bpTextView.text = CommonUtils.formatTrimmed(bp?.toString())

        // 根据 bp 值判断正负零：零=灰色，正=绿色，负=红色
        val bpVal = CommonUtils.parseDoubleSafe(bp?.toString())
        // Same colour rule as the build step: zero is normal, positive green, negative red.
        val bpColor = when {
            bpVal == 0.0 -> R.color.text_normal
            bpVal > 0 -> R.color.text_green
            else -> R.color.text_red
        }
        bpTextView.setTextColor(cellLayout.resources.getColor(bpColor, null))

        // 根据 bp 值与阈值的比较动态设置背景色
        val bgThreshold = if (bondType == BondTypes.BondType.CREDIT_BOND) 10.0 else 2.0
        // Same background thresholds as buildHomeMatrix, using the bond type stored by the last
        // build.
        val bgRes = when {
            bpVal > 0 -> when {
                bpVal > bgThreshold -> R.color.bp_up_strong_bg
                bpVal == bgThreshold -> R.color.bp_up_medium_bg
                else -> R.color.bp_up_light_bg
            }
            bpVal < 0 -> when {
                Math.abs(bpVal) > bgThreshold -> R.color.bp_down_strong_bg
                Math.abs(bpVal) == bgThreshold -> R.color.bp_down_medium_bg
                else -> R.color.bp_down_light_bg
            }
            else -> R.color.cell_bg
        }
        cellLayout.setBackgroundColor(cellLayout.resources.getColor(bgRes, null))
    }

    /**
     * 设置点击监听器（首页矩阵专用）
     * 当用户点击矩阵单元格时触发此回调
     */
    fun setOnHomeMatrixCellClickListener(listener: HomeCellClickListener) {
        // Replaces any earlier home listener; only one is held at a time.
        this.homeCellClickListener = listener
    }

    /**
     * 设置期限行的点击监听器（Bill专用）
     * 当用户点击表格单元格时触发此回调
     */
    fun setOnMatrixCellClickListener(listener: MatrixCellClickListener) {
        // Replaces any earlier bill listener, which both bindBillRows and selectDetail use.
        this.cellClickListener = listener
    }

    /**
     * 设置tag点击监听器
     * 当用户点击可点击行的行名时触发此回调
     */
    fun setOnMatrixTagClickListener(listener: MatrixTagClickListener) {
        // Replaces any earlier tag listener used by bindClickableRows.
        this.tagClickListener = listener
    }

    /**
     * 矩阵单元格点击回调接口
     * 用于处理用户点击表格单元格的事件（Bill专用）
     */
    interface MatrixCellClickListener {
        /**
         * 当用户点击表格的某个单元格时调用
         *
         * @param bondType 债券类型
         * @param data 点击时对应的数据对象
         * @param col 列索引
         * @param row 行索引
         * @param position 单元格的位置索引
         */
        fun onBillCellClick(
            bondType: BondTypes.BondType,
            data: Any,
            col: Int,
            row: Int,
            position: Int
        )
    }

    /**
     * 首页矩阵单元格点击回调接口
     * 用于处理用户点击表格单元格的事件
     */
    interface HomeCellClickListener {
        /**
         * 当用户点击矩阵单元格时调用
         */
        fun onCellClick(
            bondType: BondTypes.BondType,
            data: Any
        )

        /**
         * 当用户点击详细数据时调用（首页矩阵专用，查询详细信息）
         *
         * @param sysKey 行对应的系统键
         * @param term 单元格所在列的期限名
         * @param bondType 债券类型
         * @param rowText 行显示文本
         * @param bpValue 单元格中显示的bp值
         * @param data 点击时对应的数据对象
         */
        fun onCellDetailClick(
            sysKey: String,
            term: String,
            bondType: BondTypes.BondType,
            rowText: String,
            bpValue: String,
            data: Any
        )
    }

    /**
     * 矩阵tag点击回调接口
     * 用于处理用户点击可点击行行名的事件
     */
    interface MatrixTagClickListener {
        /**
         * 当用户点击tag标签时调用
         */
        fun onTagClick(tagName: String?)
    }

    /**
     * 选中详情数据
     * 根据选中位置高亮对应的行名、期限和数据项
     */
    fun selectDetail(seqMapKeys: List<String>, datas: List<DetailBean>, selectedPosition: Int) {
        // Exceptions are printed and can leave the highlighting partly updated.
        try {
            // Empty data leaves the selection and all views unchanged.
            if (datas.isEmpty()) return
            // Clamps the selection into the range of datas: position 10 with 6 items gives 5, and
            // -1 gives 0.
            slt =
                selectedPosition.coerceIn(0, datas.lastIndex)
            // Quotes are read three per row, so slt % 3 is the term column and slt / 3 is the row.
            // With slt 4, row label 1 and term label 2 are highlighted, because term label 0 is
            // the corner.
            val sc = slt % 3
            val sr = slt / 3
            // 先清除之前的选中状态

            bls.forEach { (k, v) ->
                v.setTextColor(
                    resources.getColor(
                        if (bls.containsKey(sr) && k == sr) R.color.text_highlight else R.color.text_normal, null
                    )
                )
            }

            stls.forEach { (k, v) ->
                v.setTextColor(
                    resources.getColor(
                        if (stls.containsKey(sc + 1) && k == (sc + 1)) R.color.text_highlight else R.color.text_normal,
                        null
                    )
                )
            }

            // Only quotes that have a matching datas entry get text, a background and a listener;
            // extra quote views keep whatever they showed before.
            tqs.forEachIndexed { i, v ->
                if (i < datas.size) {
                    // r (term column) and c (row) are captured per quote for its tap handler,
                    // using the same three-per-row mapping as the selection above.
                    val r = i % 3
                    val c = i / 3
                    val data = datas[i]
                    // The quote value is shown through NumberFormatter with scale 2.
                    v.text = NumberFormatter.formatScaledDouble(
                        data.quoteVal,
                        2,
                    )
                    v.background = AppCompatResources.getDrawable(
                        context,
                        if (i == slt) R.drawable.selected_quote_bg else R.drawable.quote_bg
                    )
                    // A tap acts only when the quote's term is in seqMapKeys and the quote is not
                    // already selected. It then moves slt, repaints every quote background,
                    // highlights row label c and term label r + 1, and reports the quote with r, c
                    // and its index.
                    v.setOnClickListener {
                        if (seqMapKeys.contains(data.term)) {
                            // 重新设置选中状态
                            if (slt != i) {
                                slt = i
                                tqs.forEachIndexed { i, v ->
                                    v.background = AppCompatResources.getDrawable(
                                        context,
                                        if (i == slt) R.drawable.selected_quote_bg else R.drawable.quote_bg
                                    )
                                }
                                bls.forEach { (k, v) ->
                                    v.setTextColor(
                                        resources.getColor(
                                            if (bls.containsKey(c) && k == c) R.color.text_highlight else R.color.text_normal,
                                            null
                                        )
                                    )
                                }
                                stls.forEach { (k, v) ->
                                    v.setTextColor(
                                        resources.getColor(
                                            if (stls.containsKey(r + 1) && k == (r + 1)) R.color.text_highlight else R.color.text_normal,
                                            null
                                        )
                                    )
                                }
                                cellClickListener?.onBillCellClick(
                                    BondTypes.BondType.BILL, data, r, c, i
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 绑定期货
     * 从FutureBean的各组合约中选取主力合约绑定到行布局
     */
    fun bindFutures(data: FutureBean) {
        this.dataBean = data
        try {

            // Cells lacking any of their first three children are skipped. The cell at each
            // position shows the main contract of one futures group.
            for (index in 0 until tbs.size) {
                // 确保子视图存在
                if (tbs[index].getChildAt(0) == null || tbs[index].getChildAt(1) == null || tbs[index].getChildAt(
                        2
                    ) == null
                ) continue

                // Children 0 to 2 are read as the name, price and change TextViews.
                val futureNameTv = tbs[index].getChildAt(0) as TextView
                val valueTv = tbs[index].getChildAt(1) as TextView
                val deltaTv = tbs[index].getChildAt(2) as TextView

                // Positions 0 to 3 take the main contract of tFutures, tfFutures, tsFutures and
                // tlFutures. Cells from position 4 on get no contract and are cleared below.
                val futureItem: FutureItem? = when (index) {
                    0 -> getMainFutureCode(data.tFutures)

                    1 -> getMainFutureCode(data.tfFutures)

                    2 -> getMainFutureCode(data.tsFutures)

                    3 -> getMainFutureCode(data.tlFutures)

                    else -> null
                }
                // 设置点击事件（不做处理）
                tbs[index].setOnClickListener {
                }

                // The empty click listener just set replaces any listener bindBillRows left on the
                // cell. Without a main contract, the name, price and change are blanked and the
                // cell gets the plain background.
                futureItem?.let {
                    // 填充显示
                    futureNameTv.text = it.futuresCode
                    // An empty price shows "0.000"; otherwise the parsed price is formatted to
                    // three decimals. An empty change shows "--"; otherwise it is formatted to
                    // three decimals.
                    val priceStr =
                        if (CommonUtils.isEmptyValue(it.realTimePrice)) "0.000" else CommonUtils.formatPlain(
                            CommonUtils.parseDoubleSafe(it.realTimePrice), 3
                        )
                    valueTv.text = priceStr
                    // The parsed change drives the colours: positive is red, negative is green and
                    // zero is normal, the reverse of the home matrix bp colours. The background
                    // follows the sign in the same way, with up, down or the plain cell colour.
                    val udVal = CommonUtils.parseDoubleSafe(it.udValue)
                    deltaTv.text = if (CommonUtils.isEmptyValue(it.udValue)) "--"
                    else CommonUtils.formatDecimal3(it.udValue)
                    // 涨跌颜色：负绿正红
                    val deltaTextColor = if (udVal == 0.0) R.color.text_normal else if (udVal > 0) {
                        R.color.text_red
                    } else {
                        R.color.text_green
                    }
                    deltaTv.setTextColor(resources.getColor(deltaTextColor, null))
                    val bgColor = if (udVal > 0) {
                        R.color.future_up_bg
                    } else if (udVal < 0) {
                        R.color.future_down_bg
                    } else {
                        R.color.cell_bg
                    }
                    tbs[index].setBackgroundColor(resources.getColor(bgColor, null))
                } ?: run {
                    // 无数据时清空显示
                    futureNameTv.text = ""
                    valueTv.text = ""
                    deltaTv.text = ""
                    tbs[index].setBackgroundColor(resources.getColor(R.color.cell_bg, null))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
