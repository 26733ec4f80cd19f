/*
 * Shows a bond's past issuances as a table with a column header row that scrolls sideways, filled
 * from a request made with the bond code and key read from the launch intent. initView builds the
 * header from titles, sets up the list and adapter, and sends the first request through the view
 * model. initObservable's observer takes each result and passes its content to handleData, which
 * shows either the rows or an empty message. Pull-to-refresh repeats the same request, and the
 * isRefreshing flag tells the observer whether it must end the refresh animation. Horizontal
 * scrolling of the header scroll view is copied to every scroll view the adapter reports.
 */
package com.melretra.qeubee.mobile.market

import androidx.appcompat.content.res.AppCompatResources

import app.obvarix.IssuanceHistoryAdapter
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.databinding.ActivityObvaRixIssueDetailBinding
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.HistoryIssueBean
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView
import com.melretra.qeubee.network.response.BaseResp
import v6.DensityUtils
import v6.ScreenUtil

/**
 *  历史发行详情
 */
class ObvaRixIssueDetailActivity : BaseActivity<ActivityObvaRixIssueDetailBinding, MarketViewModel>() {

    private val TAG = ObvaRixIssueDetailActivity::class.java.simpleName

    /**
     * bondCode and bondKey are sent with every getExistingBonds call, so they must be set before
     * initView sends its first request.
     */
    private var bondCode = ""
    private var bondKey = ""
    private var bondName = ""
    /**
     * Assigned only in initView, so handleData must not run before initView.
     */
    private lateinit var mAdapter: IssuanceHistoryAdapter
    /**
     * One header column is built per entry, in this order.
     */
    private val titles = listOf(
        "发行日期",
        "债券简称",
        "发行期限",
        "剩余期限",
        "票面利率",
        "全场倍数",
        "中债估值(%)",
        "发行规模(亿)",
        "剩余规模(亿)",
        "到期日",
        "中债隐含评级",
        "评级展望",
        "债项评级",
        "主承销商"
    )
    /**
     * Set by the refresh listener and cleared by the observer. A pull made while a request is
     * still out sends no second request.
     */
    private var isRefreshing = false

    override fun setContentId(): Int {
        return R.layout.activity_bond_history_issue_detail
    }

    override fun initViewModel(): MarketViewModel {
        return createViewModel(this, MarketViewModel::class.java)
    }

    /**
     * A missing or empty extra leaves the field's previous value in place.
     */
    override fun getIntentData() {
        intent?.let {
            it.getStringExtra("key_bond_detail_code")?.let { code ->
                if (code.isNotEmpty()) {
                    bondCode = code
                }
            }
            it.getStringExtra("key_bond_detail_key")?.let { key ->
                if (key.isNotEmpty()) {
                    bondKey = key
                }
            }
            it.getStringExtra("key_bond_detail_name")?.let { name ->
                if (name.isNotEmpty()) {
                    bondName = name
                }
            }
        }
    }

    override fun initObservable() {
        // The refresh is ended before the content is checked. So a response with null content
        // still stops the header animation, but it leaves the table and the empty text as they
        // were.
        viewModel?.historyIssueBean?.observe(this) {
            if (isRefreshing) {
                isRefreshing = false
                binding.refreshLayout.finishRefresh()
            }
            (it as BaseResp<*>?)?.content?.let { data ->
                handleData(data as MutableList<HistoryIssueBean>)
            }
        }
    }

    private fun handleData(datas: MutableList<HistoryIssueBean>?) {
        // A non-empty list replaces the adapter's rows and shows the header. A null or empty list
        // hides the header and shows the empty message.
        if (!datas.isNullOrEmpty()) {
            binding.emptyText.text = ""
            binding.emptyText.visibility = View.GONE
            binding.headerContainer.visibility = View.VISIBLE
            mAdapter.setItems(datas)
        } else {
            binding.emptyText.text = "暂无数据"
            binding.emptyText.visibility = View.VISIBLE
            binding.headerContainer.visibility = View.GONE
        }
    }

    override fun initView() {
        binding.titleBar.setTitle("历史发行")
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(this)
            .setAccentColor(resources.getColor(R.color.refresh_accent, null))
            .setPrimaryColor(resources.getColor(R.color.refresh_primary, null)))
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(this))
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setEnableAutoLoadMore(true)
        binding.refreshLayout.setOnRefreshListener {
            if (!isRefreshing) {
                isRefreshing = true
                viewModel?.getExistingBonds(bondCode, bondKey)
            }
        }
        // Load-more never fetches anything; every row comes from the single request, so the footer
        // only reports that there is no more data.
        binding.refreshLayout.setOnLoadMoreListener {
            binding.refreshLayout.finishLoadMoreWithNoMoreData()
        }

        // Every column except the bond name takes a quarter of the screen width
        val width = ScreenUtil.getScreenWidth() / 4
        // Clearing first keeps a second initView call from adding the columns twice.
        binding.bodyContainer.removeAllViews()
        titles.forEachIndexed { index, s ->
            val view = TextView(binding.bodyContainer.context).apply {
                text = s
                gravity = when (index) {
                    0 -> Gravity.CENTER_VERTICAL
                    1 -> Gravity.CENTER
                    else -> Gravity.CENTER_VERTICAL or Gravity.END
                }
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
                setTextColor(this@ObvaRixIssueDetailActivity.resources.getColor(R.color.table_title_text, null))
                // The view is added inside apply because addView gives it default layout params,
                // which the next statement reads and changes.
                binding.bodyContainer.addView(this)
            }
            view.layoutParams = view.layoutParams.apply {
                // Example: on a 1080 px wide screen, each of the 13 other columns is 270 px wide,
                // so the header spans 3510 px plus 100 dp.
                this.width = if (index == 1) DensityUtils.dp2px(100F) else width
                this.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // Index 0 gets 15 dp of left padding and the last column gets 5 dp of right padding,
            // so text does not touch the screen edges.
            if (index == 0) {
                view.setPadding(DensityUtils.dp2px(15F), 0, 0, 0)
            } else if (index == titles.size - 1) {
                view.setPadding(0, 0, DensityUtils.dp2px(5F), 0)
            }
        }

        //绘制分割线
        val dividerItemDecoration = DividerItemDecoration(binding.recyclerView.context, LinearLayoutManager.VERTICAL)
        val divider = AppCompatResources.getDrawable(binding.recyclerView.context, R.drawable.list_divider)!!
        dividerItemDecoration.setDrawable(divider)

        binding.recyclerView.layoutManager = LinearLayoutManager(this) //布局
        // The adapter receives the header scroll view and the same column width used for the
        // header.
        mAdapter = IssuanceHistoryAdapter(binding.recyclerView.context, binding.hs, width)
        binding.recyclerView.adapter = mAdapter //配置适配器
        //刷新时不显示更新动画
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addItemDecoration(dividerItemDecoration)
        binding.hs.setScrollViewListener(object : ObservableHorizontalScrollView.ScrollListener {
            override fun onScrollChanged(
                scrollView: ObservableHorizontalScrollView,
                x: Int,
                y: Int,
                oldX: Int,
                oldY: Int
            ) {
                // Keep all row scroll views aligned with the one being scrolled
                mAdapter.getScrollViews().forEach {
                    // The scroll view that raised the event is skipped because it is already at x,
                    // y.
                    if (it != scrollView) {
                        it.scrollTo(x, y)
                    }
                }
            }

            override fun onScrollStateChanged(newState: ObservableHorizontalScrollView.ScrollState) {
            }
        })

        // The first load leaves isRefreshing false, so the observer does not call finishRefresh
        // when this result arrives.
        viewModel?.getExistingBonds(bondCode, bondKey)
    }
}
