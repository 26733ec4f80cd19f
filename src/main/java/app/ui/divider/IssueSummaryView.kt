/*
 * A vertical LinearLayout that shows bond issuance statistics: three rate-bond rows, four
 * credit-bond rows, a rate total and a credit total. Construction inflates the layout and wires
 * the click handlers. Tapping a type row opens IssueActivity with that type's name and code.
 * Tapping one of the three report entries opens WebViewSampleActivity with a report URL, unless
 * ThrottleGate reports a recent tap. After construction, callers push data through bindIssue,
 * which sets the title and then fills the per-type cells before the totals.
 */
package app.ui.divider

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.resources.StringIds
import app.util.CommonUtils
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.home.bean.IssueBean
import com.melretra.qeubee.mobile.home.bean.IssueItemBean
import com.melretra.qeubee.mobile.market.IssueActivity
import com.melretra.qeubee.mobile.tool.AppUrls
import com.melretra.qeubee.mobile.web.WebViewSampleActivity

/**
 * 债券发行统计
 */

class IssueSummaryView(context: Context) : LinearLayout(context) {

    // view
    private var selectedIndex = 0

    private lateinit var llGz: LinearLayout // 国债
    private lateinit var gzScale: TextView // 每种债券的规模
    private lateinit var gzAmount: TextView // 每种债券的数量

    private lateinit var zjzScale: TextView // 每种债券的规模
    private lateinit var zjzAmount: TextView // 每种债券的数量

    private lateinit var dfzScale: TextView // 每种债券的规模
    private lateinit var dfzAmount: TextView // 每种债券的数量

    private lateinit var llDrzp: LinearLayout // 短融中票
    private lateinit var drzpScale: TextView // 每种债券的规模
    private lateinit var drzpAmount: TextView // 每种债券的数量

    private lateinit var llZczczq: LinearLayout // 资产支持证券
    private lateinit var zczczqScale: TextView // 每种债券的规模
    private lateinit var zczczqAmount: TextView // 每种债券的数量

    private lateinit var llQygs: LinearLayout // 企业债公司债
    private lateinit var qygsScale: TextView // 每种债券的规模
    private lateinit var qygsAmount: TextView // 每种债券的数量

    private lateinit var llQt: LinearLayout // 其他
    private lateinit var qtScale: TextView // 每种债券的规模
    private lateinit var qtAmount: TextView // 每种债券的数量


    // 综合
    private lateinit var issueTitle: TextView
    private lateinit var rateIssueScale: TextView
    private lateinit var rateIssueAmount: TextView
    private lateinit var creditIssueScale: TextView
    private lateinit var creditIssueAmount: TextView





    // bean
    private val rateTypeNames = listOf("国债", "政金债", "地方债")
    /**
     * Matched by position with rateTypeNames, so both lists must keep the same order. The click
     * handlers index them together, and bindTypeItems looks up these same literal codes.
     */
    private val rateTypeCodes = listOf("gz", "zj", "df")
    private val creditTypeNames = listOf("短融中票", "资产支持证券", "企业债公司债", "其他信用债")
    /**
     * Matched by position with creditTypeNames: index 0 pairs "短融中票" with "dr", through index 3
     * pairing "其他信用债" with "qt".
     */
    private val creditTypeCodes = listOf("dr", "zc", "qy", "qt")


    /**
     * Runs inside the constructor, so every lateinit view field is assigned before any bindIssue
     * or bindSummary call can reach it.
     */
    init {
        orientation = VERTICAL
        initViews()
    }

    private fun initViews() {
        val p = LayoutInflater.from(context)
        // 债券发行的 view
        val contentView = p.inflate(ResourceIdsLayout.view_issue_summary, this, false)
        llGz = contentView.findViewById(ResourceIds2.ll_gz)
        gzScale = contentView.findViewById(ResourceIds2.gz_scale)
        gzAmount = contentView.findViewById(ResourceIds2.gz_amount)

        zjzScale = contentView.findViewById(ResourceIds2.zjz_scale)
        zjzAmount = contentView.findViewById(ResourceIds2.zjz_amount)

        dfzScale = contentView.findViewById(ResourceIds2.dfz_scale)
        dfzAmount = contentView.findViewById(ResourceIds2.dfz_amount)


        llGz.setOnClickListener{ onGzRateClick(it) }
        // The zj and df row containers are not kept in fields because only their click listeners
        // are needed. alignColumnWidths resizes only the four credit rows against llGz.
        contentView.findViewById<LinearLayout>(ResourceIds2.ll_zj).setOnClickListener { onZjRateClick(it) }
        contentView.findViewById<LinearLayout>(ResourceIds2.ll_df).setOnClickListener { onDfRateClick(it) }



        llDrzp = contentView.findViewById(ResourceIds2.ll_drzp)
        drzpScale = contentView.findViewById(ResourceIds2.drzp_scale)
        drzpAmount = contentView.findViewById(ResourceIds2.drzp_amount)


        llZczczq = contentView.findViewById(ResourceIds2.ll_zczczq)
        zczczqScale = contentView.findViewById(ResourceIds2.zczczq_scale)
        zczczqAmount = contentView.findViewById(ResourceIds2.zczczq_amount)

        llQygs = contentView.findViewById(ResourceIds2.ll_qygs)
        qygsScale = contentView.findViewById(ResourceIds2.qygs_scale)
        qygsAmount = contentView.findViewById(ResourceIds2.qygs_amount)

        llQt = contentView.findViewById(ResourceIds2.ll_qt)
        qtScale = contentView.findViewById(ResourceIds2.qt_scale)
        qtAmount = contentView.findViewById(ResourceIds2.qt_amount)


        llDrzp.setOnClickListener{ onDrCreditClick(it) }
        llZczczq.setOnClickListener{ onZcCreditClick(it) }
        llQygs.setOnClickListener{ onQyCreditClick(it) }
        llQt.setOnClickListener{ onQtCreditClick(it) }

        issueTitle = contentView.findViewById(ResourceIds2.issue_title)
        // Sets the default title before any data arrives. bindIssue with index 0 writes the same
        // string again.
        issueTitle.text = resources.getString(StringIds.issue_title_default)
        rateIssueScale = contentView.findViewById(ResourceIds2.rate_issue_scale)
        rateIssueAmount = contentView.findViewById(ResourceIds2.rate_issue_amount)
        creditIssueScale = contentView.findViewById(ResourceIds2.credit_issue_scale)
        creditIssueAmount = contentView.findViewById(ResourceIds2.credit_issue_amount)


        // 报告入口的点击事件
        open_layout(contentView)


        // Attaches the fully wired content view as this layout's only child.
        addView(contentView)

        // 布局完成后对齐各列宽度
        llGz.postDelayed({alignColumnWidths()}, 100)
    }

    /**
     * Each report entry is looked up by id, and the ?. call skips wiring when the layout has no
     * view with that id.
     */
    private fun open_layout(contentView: View) {
        val government_report = contentView.findViewById<RelativeLayout>(ResourceIds2.rl_government_report)
        government_report?.setOnClickListener{
            openGovernmentReport(it)
        }
        val local_report = contentView.findViewById<RelativeLayout>(ResourceIds2.rl_local_report)
        local_report?.setOnClickListener{
            openLocalReport(it)
        }
        val credit_report = contentView.findViewById<RelativeLayout>(ResourceIds2.rl_credit_report)
        credit_report?.setOnClickListener{
            openCreditReport(it)
        }
    }

    // 调整国债和其余四列的宽度，使其保持一致
    private fun alignColumnWidths() {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        llGz.measure(widthSpec, heightSpec)
        // Reads llGz's laid-out width, which is zero before a layout pass has run. This is why the
        // caller posts this method with a delay instead of calling it during construction.
        val gzWidth = llGz.width

        val drzpParams = llDrzp.layoutParams
        val zczczqParams = llZczczq.layoutParams
        val qygsParams = llQygs.layoutParams
        val qtParams = llQt.layoutParams

        // The four credit rows get the rate row's width plus one pixel. For example, a llGz width
        // of 240 sets each credit row to 241.
        val alignWidth = gzWidth + 1
        drzpParams.width = alignWidth
        zczczqParams.width = alignWidth
        qygsParams.width = alignWidth
        qtParams.width = alignWidth

        // Assigning the params back makes each view request a new layout, so the new widths are
        // applied on the next pass.
        llDrzp.layoutParams = drzpParams
        llZczczq.layoutParams = zczczqParams
        llQygs.layoutParams = qygsParams
        llQt.layoutParams = qtParams
    }

    // 国债
    private fun onGzRateClick(view: View?) {
        // Each rate handler passes the fixed type "rate" with the name and code at its position.
        // Index 0 sends "国债" and "gz".
        openIssueActivity(rateTypeNames[0], "rate", rateTypeCodes[0])
    }

    // 政金债
    private fun onZjRateClick(view: View?) {
        openIssueActivity(rateTypeNames[1], "rate", rateTypeCodes[1])
    }

    // 地方债
    private fun onDfRateClick(view: View?) {
        openIssueActivity(rateTypeNames[2], "rate", rateTypeCodes[2])
    }

    // 短融中票
    private fun onDrCreditClick(view: View?) {
        // Credit handlers pass "credit" as the type. Here index 0 sends "短融中票" and "dr".
        openIssueActivity(creditTypeNames[0], "credit", creditTypeCodes[0])
    }

    // 资产支持证券
    private fun onZcCreditClick(view: View?) {
        openIssueActivity(creditTypeNames[1], "credit", creditTypeCodes[1])
    }

    // 企业债公司债
    private fun onQyCreditClick(view: View?) {
        openIssueActivity(creditTypeNames[2], "credit", creditTypeCodes[2])
    }

    // 其他信用债
    private fun onQtCreditClick(view: View?) {
        openIssueActivity(creditTypeNames[3], "credit", creditTypeCodes[3])
    }

    private fun openGovernmentReport(view: View?) {
        // A tap within ThrottleGate's interval of an earlier one is dropped, which keeps repeated
        // taps from stacking web pages. The three report openers differ only in the UrlType they
        // pass.
        if (ThrottleGate.instance.isWithinInterval()) {
            return
        }
        val intent = Intent(context, WebViewSampleActivity::class.java)
        // The built report URL travels to the web activity under the "url" extra key.
        intent.putExtra("url", AppUrls.ReportUrlBuilder.buildReportUrl(AppUrls.ReportUrlBuilder.UrlType.GOVERNMENT))
        context.startActivity(intent)
    }
    private fun openLocalReport(view: View?) {
        if (ThrottleGate.instance.isWithinInterval()) {
            return
        }
        val intent = Intent(context, WebViewSampleActivity::class.java)
        intent.putExtra("url", AppUrls.ReportUrlBuilder.buildReportUrl(AppUrls.ReportUrlBuilder.UrlType.LOCAL))
        context.startActivity(intent)
    }
    private fun openCreditReport(view: View?) {
        if (ThrottleGate.instance.isWithinInterval()) {
            return
        }
        val intent = Intent(context, WebViewSampleActivity::class.java)
        intent.putExtra("url", AppUrls.ReportUrlBuilder.buildReportUrl(AppUrls.ReportUrlBuilder.UrlType.CREDIT))
        context.startActivity(intent)
    }


    /**
     * 绑定数据
     */
    fun bindIssue(bean: IssueBean?, index: Int) {
        // A null bean returns before anything changes, so the title, the selected index and all
        // cells keep their previous values.
        if (bean == null) return
        selectedIndex = index
        // 更新标题
        if (index == 0) {
            issueTitle.text = resources.getString(StringIds.issue_title_default)
        } else {
            issueTitle.text = resources.getString(StringIds.issue_title_alternate)
        }
        // 更新类别中有的 债券数据
        bindTypeItems(bean)
        // 更新汇总数据
        bindSummary(bean)
    }

    /**
     * 汇总计算（刷新利率债和信用债汇总信息）
     */
    fun bindSummary(bean: IssueBean) {
        // 计算利率债的汇总
        if (bean.rate != null && !bean.rate.isEmpty()) {
            var rateTotal = 0.0
            var rateCount = 0
            var i = 0
            val size = bean.rate.size
            while (i < size) {
                val item: IssueItemBean? = bean.rate.get(i)
                // Each item's issueTotal string is parsed through CommonUtils.parseDoubleSafe. A
                // null item contributes a count of 0 through the elvis fallback.
                rateTotal += CommonUtils.parseDoubleSafe(item?.issueTotal)
                rateCount += bean.rate.get(i)?.issueCount ?: 0
                i++
            }

            // 更新汇总
            rateIssueAmount.text = if (rateCount > 0) rateCount.toString() + "只" else "--"
            // For example, totals "12.5" and "7.5" with counts 3 and 2 give "5只" and
            // CommonUtils.formatDecimal2Plain(20.0) + "亿". A sum of zero shows "--" even when the list is not
            // empty.
            rateIssueScale.text = if (rateTotal > 0) CommonUtils.formatDecimal2Plain(rateTotal) + "亿" else "--"
        } else {
            // A null or empty rate list blanks both rate totals to "--".
            rateIssueScale.text = "--"
            rateIssueAmount.text = "--"
        }

        // 计算信用债的汇总
        if (bean.credit != null && !bean.credit.isEmpty()) {
            var creditTotal = 0.0
            var creditCount = 0
            var i = 0
            val size = bean.credit.size
            while (i < size) {
                val item: IssueItemBean? = bean.credit.get(i)
                creditTotal += CommonUtils.parseDoubleSafe(item?.issueTotal)
                creditCount += bean.credit.get(i)?.issueCount ?: 0
                i++
            }



            // 更新汇总
            creditIssueAmount.text = if (creditCount > 0) creditCount.toString() + "只" else "--"
            // Uses the same rule as the rate totals: a positive sum is formatted with two decimals
            // plus "亿", and otherwise the cell shows "--".
            creditIssueScale.text = if (creditTotal > 0) CommonUtils.formatDecimal2Plain(creditTotal) + "亿" else "--"
        } else {
            creditIssueAmount.text = "--"
            creditIssueScale.text = "--"
        }
    }

    /**
     * 根据债券类型查找对应债券数据
     * @param type 债券类型代码
     * @param list 债券类别的数据
     */
    fun findIssueItem(type: String?, list: List<IssueItemBean?>): IssueItemBean? {
        // A null or empty code returns null without scanning the list.
        if (type != null && !type.isEmpty()) {
            var i = 0
            val size = list.size
            while (i < size) {
                val item: IssueItemBean? = list.get(i)
                // Null entries are skipped, and the first item whose type equals the code is
                // returned, so a duplicate code later in the list is never reached. For example,
                // [null, {type "zj"}, {type "gz"}] searched for "gz" returns the third entry.
                if (item != null && type == item.type) {
                    return list.get(i)
                }
                i++
            }
        }
        return null
    }

    /**
     * 更新利率债和信用债类型数据
     */
    private fun bindTypeItems(bean: IssueBean) {
        if (bean.rate != null && !bean.rate.isEmpty()) {
            // Each code is searched twice: once to choose the branch and again to fetch the item.
            // The !! that follows relies on the same list and code giving the same result both
            // times.
            if (findIssueItem("gz", bean.rate) == null) {
                gzScale.text = "--"
                gzAmount.text = "--"
            } else {
                val item = findIssueItem("gz", bean.rate)
                // The cell shows the raw issueTotal string plus "亿" without reformatting, unlike
                // the summed totals. The count cell appends "只" to issueCount.
                gzScale.text = item!!.issueTotal + "亿"
                gzAmount.text = item.issueCount.toString() + "只"
            }

            if (findIssueItem("zj", bean.rate) == null) {
                zjzScale.text = "--"
                zjzAmount.text = "--"
            } else {
                val item = findIssueItem("zj", bean.rate)
                zjzScale.text = item!!.issueTotal + "亿"
                zjzAmount.text = item.issueCount.toString() + "只"
            }

            if (findIssueItem("df", bean.rate) == null) {
                dfzScale.text = "--"
                dfzAmount.text = "--"
            } else {
                val item = findIssueItem("df", bean.rate)
                dfzScale.text = item!!.issueTotal + "亿"
                dfzAmount.text = item.issueCount.toString() + "只"
            }
        } else {
            // With no rate list, all six rate-type cells show "--". A present list with a missing
            // code blanks only that code's pair of cells.
            gzScale.text = "--"
            gzAmount.text = "--"
            zjzScale.text = "--"
            zjzAmount.text = "--"
            dfzScale.text = "--"
            dfzAmount.text = "--"
        }

        if (bean.credit != null && !bean.credit.isEmpty()) {
            // The credit cells follow the same lookup-then-fill pattern with the codes dr, zc, qy
            // and qt, each matching creditTypeCodes.
            if (findIssueItem("dr", bean.credit) == null) {
                drzpScale.text = "--"
                drzpAmount.text = "--"
            } else {
                val item = findIssueItem("dr", bean.credit)
                drzpScale.text = item!!.issueTotal + "亿"
                drzpAmount.text = item.issueCount.toString() + "只"
            }

            if (findIssueItem("zc", bean.credit) == null) {
                zczczqScale.text = "--"
                zczczqAmount.text = "--"
            } else {
                val item = findIssueItem("zc", bean.credit)
                zczczqScale.text = item!!.issueTotal + "亿"
                zczczqAmount.text = item.issueCount.toString() + "只"
            }

            if (findIssueItem("qy", bean.credit) == null) {
                qygsScale.text = "--"
                qygsAmount.text = "--"
            } else {
                val item = findIssueItem("qy", bean.credit)
                qygsScale.text = item!!.issueTotal + "亿"
                qygsAmount.text = item.issueCount.toString() + "只"
            }

            if (findIssueItem("qt", bean.credit) == null) {
                qtScale.text = "--"
                qtAmount.text = "--"
            } else {
                val item = findIssueItem("qt", bean.credit)
                qtScale.text = item!!.issueTotal + "亿"
                qtAmount.text = item.issueCount.toString() + "只"
            }
        } else {
            // With a null or empty credit list, all eight credit-type cells are reset to "--".
            drzpScale.text = "--"
            drzpAmount.text = "--"
            zczczqScale.text = "--"
            zczczqAmount.text = "--"
            qygsScale.text = "--"
            qygsAmount.text = "--"
            qtScale.text = "--"
            qtAmount.text = "--"
        }
    }

    /**
     * IssueActivity receives the display title, the group ("rate" or "credit") and the type code
     * under three fixed extra keys. Unlike the report openers, this path has no ThrottleGate
     * check.
     */
    private fun openIssueActivity(title: String, type: String?, subtype: String?) {
        val intent = Intent(context, IssueActivity::class.java)
        intent.putExtra("key_issue_title", title)
        intent.putExtra("key_issue_type", type)
        intent.putExtra("key_issue_subtype", subtype)
        context.startActivity(intent)
    }
}
