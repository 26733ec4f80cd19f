/*
 * Shows bond issue items grouped by date in a RecyclerView, with a date header above the list that
 * follows scrolling, and a filter dialog that narrows the items by term, rating, company type and
 * keyword. The type and subtype from the intent go to MarketViewModel.getIssue at the end of
 * initView. The response comes back through the issueDateBean observer to handleData, which
 * flattens the date groups into one list, tags the first item of each group with its date, and
 * keeps copies in sourceDateItems. Filter confirmation rebuilds the list from those copies and
 * sets noFilter, which the scroll listener reads to decide whether to move the header.
 */
package com.melretra.qeubee.mobile.market

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.melretra.qeubee.mobile.databinding.ActivityIssueBinding
import com.melretra.qeubee.mobile.market.bean.IssueDateBean
import com.melretra.qeubee.mobile.market.bean.IssueDateItem
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import bond.issue.ui.FilterDialog
import bond.issue.ui.IssueDateAdapter
import app.resources.ColorIds
import app.resources.ResourceIdsLayout
import app.resources.StringIds
import v6.DensityUtils
import app.util.CommonUtils

class IssueActivity : BaseActivity<ActivityIssueBinding, MarketViewModel>() {

    /**
     * Filled from intent extras, with missing extras becoming empty strings; title is shown in
     * moreText and passed to the adapter, while type and subtype are used only for the data
     * request.
     */
    private var title = ""
    private var type = ""
    private var subtype = ""
    override fun setContentId() = ResourceIdsLayout.activity_issue
    private lateinit var mAdapter: IssueDateAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Assigned in initView after the backIcon listener is set; that listener reads it only when
     * tapped.
     */
    private lateinit var filterDialog: FilterDialog
    // 类别的所有项
    private var sourceDateItems: List<IssueDateItem?> = ArrayList()
    // 筛选无效
    private var noFilter = true

    override fun initViewModel() = createViewModel(this, MarketViewModel::class.java)

    /**
     * A null intent leaves all three fields at their empty defaults.
     */
    override fun getIntentData() {
        intent?.let {
            title = it.getStringExtra("key_issue_title") ?: ""
            type = it.getStringExtra("key_issue_type") ?: ""
            subtype = it.getStringExtra("key_issue_subtype") ?: ""
        }
    }

    override fun initObservable() {
        // A null response or null content is ignored, so the previous list stays on screen; empty
        // content shows the empty text instead of the header.
        viewModel?.issueDateBean?.observe(this, Observer { resp ->
            resp?.content?.let { beans ->
                if (beans.isNotEmpty()) {
                    binding.emptyText.visibility = View.GONE
                    binding.headerLayout.visibility = View.VISIBLE
                    handleData(beans.filterNotNull())
                } else {
                    binding.emptyText.text = resources.getString(StringIds.bond_empty_data)
                    binding.emptyText.visibility = View.VISIBLE
                    binding.headerLayout.visibility = View.GONE
                }
            }
        })
    }

    override fun initView() {
        binding.menuIcon.setOnClickListener { finish() }
        binding.moreText.text = title
        binding.backIcon.setOnClickListener {
            filterDialog.showFilter()
        }

        filterDialog = FilterDialog(this)
        filterDialog.setListener(object : FilterDialog.FilterListener {
            override fun onConfirm(keyword: String, terms: List<String>, zts: List<String>, qys: List<String>) {
                // Each filter pass starts from copy() of every stored item, and the cate write
                // near the end goes to an item of this list rather than to sourceDateItems.
                val items = sourceDateItems.map { it?.copy() }.toMutableList()

                // The list is unfiltered only when the keyword is empty and all three selections
                // are empty; in that case titleText keeps whatever the filtered state last set
                // until the next scroll updates it.
                noFilter = keyword.isEmpty() && terms.isNullOrEmpty() && zts.isNullOrEmpty() && qys.isNullOrEmpty()

                if (noFilter) {
                    mAdapter.setItems(items.filterNotNull(), true)
                } else {
                    binding.titleText.text = "筛选"
                    // 期限筛选
                    var list = ArrayList<IssueDateItem?>()
                    // Each item's term label comes from the adapter and is replaced by "<1Y" when
                    // the unit is "D", or when the unit is something else and the numeric term is
                    // below 1; for example, issueTerm "0.5" with unit "Y" becomes "<1Y". An empty
                    // unit keeps the adapter's label.
                    if (!terms.isNullOrEmpty()) {
                        for (item in items) {
                            if (item == null) continue
                            var term = mAdapter.formatIssueTerm(item)
                            val unit = item.issueTermUnit
                            if (!unit.isNullOrEmpty()) {
                                if (unit != "D") {
                                    val value = item.issueTerm
                                    if (!value.isNullOrEmpty() && value.toDouble() < 1) {
                                        term = "<1Y"
                                    }
                                } else {
                                    term = "<1Y"
                                }
                            }
                            if (terms.contains(term)) {
                                list.add(item)
                            }
                            // Any item whose numeric term is above 10 and whose unit is not "D" is
                            // added, whatever its label; for example, issueTerm "12" with unit "M"
                            // passes, because only the number and the "D" check are compared.
                            if (terms.contains(">10Y")) {
                                if (!list.contains(item)) {
                                    val value = item.issueTerm
                                    if (!value.isNullOrEmpty() && value.toDouble() > 10 && unit != "D") {
                                        list.add(item)
                                    }
                                }
                            }
                            if (terms.contains(term)) {
                                if (!list.contains(item)) {
                                    list.add(item)
                                }
                            }
                        }
                    } else {
                        // With no term selection, every copied item, nulls included, moves on to
                        // the next stage.
                        list.addAll(items)
                    }
                    // 主体评级筛选
                    if (!zts.isNullOrEmpty()) {
                        // creditRate is used if present, otherwise bondRate; an item with neither
                        // is dropped. Each stage replaces list, so the filters combine as an AND.
                        val zt = ArrayList<IssueDateItem?>()
                        for (item in list) {
                            if (item == null) continue
                            val rate = item.creditRate ?: item.bondRate ?: ""
                            if (rate.isNotEmpty() && zts.contains(rate)) {
                                zt.add(item)
                            }
                        }
                        list = zt
                    }
                    // 企业性质过滤
                    if (!qys.isNullOrEmpty()) {
                        // Items with no companyType are dropped whenever a company type is
                        // selected.
                        val li = ArrayList<IssueDateItem?>()
                        for (item in list) {
                            if (item == null) continue
                            val type = item.companyType
                            if (!type.isNullOrEmpty() && qys.contains(type)) {
                                li.add(item)
                            }
                        }
                        list = li
                    }
                    // 关键词过滤
                    if (keyword.isNotEmpty()) {
                        // Case-sensitive substring match against either bondCode or bondName.
                        val list1 = ArrayList<IssueDateItem?>()
                        for (item in list) {
                            if (item == null) continue
                            val code = item.bondCode
                            val name = item.bondName
                            if ((code != null && code.contains(keyword)) || (name != null && name.contains(keyword))) {
                                list1.add(item)
                            }
                        }
                        list = list1
                    }

                    if (!list.isNullOrEmpty()) {
                        // Only the first result gets its cate overwritten with its issueTime.
                        list.firstOrNull()?.let {
                            // rv item设置的认购日期
                            it.cate = list[0]!!.issueTime
                        }
                    }
                    mAdapter.setItems(list.filterNotNull(), true)
                }
            }
        })
        // 设置RecyclerView
        layoutManager = LinearLayoutManager(this)
        binding.issueRecyclerView.layoutManager = layoutManager
        mAdapter = IssueDateAdapter(this, title)
        binding.issueRecyclerView.adapter = mAdapter
        binding.issueRecyclerView.itemAnimator = null
        binding.issueRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        // Moves the header only in the unfiltered state. When a category row is fully visible and
        // its top is within 30dp of the list top, the header is pushed up by the amount item.top −
        // 30dp. For example, with 30dp = 90px and item.top = 60, the header's topMargin becomes
        // −30. Otherwise the header is reset through updateTitle.
        binding.issueRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any exception, including a NullPointerException from viewTop!! when no holder is
                // bound at pos, is printed and that scroll step is skipped.
                try {
                    // 在筛选的情况下，移动时不处理
                    if (!noFilter) {
                        return
                    }
                    // If no item is completely visible, this returns RecyclerView.NO_POSITION
                    // (−1), which is passed on unchanged.
                    val pos = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (mAdapter.isCategoryPosition(pos)) {
                        val viewHolder = recyclerView.findViewHolderForAdapterPosition(pos)
                        val viewTop = viewHolder?.itemView?.top
                        if (viewTop!! <= DensityUtils.dp2px(30f)) {
                            val item = viewHolder.itemView
                            // 日期
                            if (item.top <= 5) {
                                val title = mAdapter.getCategoryAt(pos)
                                if (title.isNotEmpty()) {
                                    title.apply {
                                        val isToday = CommonUtils.isToday(this)
                                        binding.titleText.text = if (isToday) "今日" else this
                                        binding.titleText.setTextColor(if (isToday) { getColor(ColorIds.today_text) } else { getColor(ColorIds.date_text) })
                                    }
                                }
                            }
                            val topParam = binding.titleText.layoutParams as ViewGroup.MarginLayoutParams
                            // A row sitting exactly at the top resets the margin to zero instead
                            // of −30dp.
                            topParam.topMargin = if (item.top == 0) {
                                0
                            } else {
                                item.top - DensityUtils.dp2px(30f)
                            }
                            binding.titleText.layoutParams = topParam
                        } else {
                            updateTitle(pos)
                        }
                    } else {
                        updateTitle(pos)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // The result arrives asynchronously through the issueDateBean observer registered in
        // initObservable.
        viewModel?.getIssue(type, subtype)
    }

    /**
     * 处理服务返回的数据
     */
    private fun handleData(datas: List<IssueDateBean>) {
        val beans = datas.toList()
        // The caller already returns early for an empty list; this guard also covers any other
        // direct call.
        if (beans.isNullOrEmpty()) {
            return
        }
        val dateList = ArrayList<IssueDateItem?>()
        val allList = ArrayList<IssueDateItem?>()

        var title = ""
        beans.forEachIndexed { index, bean ->
            val category = bean.date
            // A group with no date or no items is skipped entirely and contributes neither items
            // nor a category tag.
            if (category.isNullOrEmpty()) {
                return@forEachIndexed
            }
            val items = bean.list
            if (items.isNullOrEmpty()) {
                return@forEachIndexed
            }
            // 每组第一项记录所属日期
            items.firstOrNull()?.let {
                it.cate = category
            }
            // dateList is handed to the adapter, while allList is kept only to seed
            // sourceDateItems; both hold the same item objects.
            dateList.addAll(items)
            allList.addAll(items)
            // 第一组的日期作为标题
            if (index == 0) {
                // The header title is taken from index 0 only, so if the first group is skipped,
                // no later group's date is used and the header starts empty.
                title = category
            }
        }
        // The stored copies are separate from the objects given to the adapter, so filter passes
        // do not touch the displayed originals.
        sourceDateItems = allList.map { it?.copy() }.toMutableList()
        // 标题类别
        val isToday = CommonUtils.isToday(title)
        binding.titleText.text = if (isToday) "今日" else title
        binding.titleText.setTextColor(getColor(if (isToday) { ColorIds.today_text } else { ColorIds.date_text }))
        binding.titleText.visibility = View.VISIBLE
        // 日历列表
        mAdapter.setItems(dateList.filterNotNull())
    }

    /**
     * 跟随正常的移动处理
     */
    private fun updateTitle(currentPos: Int) {
        val topParam = binding.titleText.layoutParams as ViewGroup.MarginLayoutParams
        // layoutParams is reassigned only when the margin actually changes, because assigning it
        // requests a new layout on every scroll callback.
        if (topParam.topMargin != 0) {
            topParam.topMargin = 0
            binding.titleText.layoutParams = topParam
        }
        // 显示悬浮标签的内容
        var c = -1
        val categoryPositions = mAdapter.getCategoryPositions()
        // Keeps the last returned category position strictly below currentPos. For example, with
        // positions [0, 5, 12], currentPos 7 gives 5, and currentPos 5 gives 0. If none is
        // smaller, c stays −1.
        for (i in categoryPositions.indices) {
            if (currentPos > categoryPositions[i]) {
                c = categoryPositions[i]
            }
        }
        val currentCate = mAdapter.getCategoryAt(c)
        // When getCategoryAt returns an empty string, the header keeps its previous text and
        // color.
        if (currentCate.isNotEmpty()) {
            currentCate.apply {
                val isToday = CommonUtils.isToday(this)
                binding.titleText.text = if (isToday) "今日" else this
                binding.titleText.setTextColor(if (isToday) { getColor(ColorIds.today_text) } else { getColor(ColorIds.date_text) })
            }
        }
    }
}
