/*
 * Shows a table of foreign government bond quotes by term and lets the user share it as an image.
 * Loading is a two-step chain: initData asks the view model for the term list, and each emitted
 * list rebuilds the header row and a fresh TermTableAdapter before a snapshot is requested for the
 * current bond type. The snapshot result is then filtered into rows against that term list and the
 * content is revealed. The header scroll view and the row scroll views the adapter reports are
 * kept scrolled together. onBindingDestroy drops listeners, views and the adapter before the base
 * cleanup runs.
 */
package com.melretra.qeubee.mobile.market

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import termtable.TermTableAdapter
import com.melretra.qeubee.mobile.databinding.ActivityForeignBondBinding
import com.melretra.qeubee.mobile.market.ui.fe.bean.FTBItemBean
import com.melretra.qeubee.mobile.market.ui.fe.bean.FTBReqBean
import com.melretra.qeubee.mobile.market.viewmodel.ForeignBondViewModel
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import com.melretra.qeubee.ui.view.TitleBar
import app.calendar.trend.MarketDetailDialog
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.resources.StringIds
import app.share.ChartDialogStyle
import app.share.ShareDialog
import trading.timeline.BondTypes
import app.util.ThrottleGate
import v6.DensityUtils

class ForeignBondActivity : BaseVMVBActivity<ActivityForeignBondBinding, ForeignBondViewModel>() {

    /**
     * Created on first access without locking, so reads are expected from a single thread.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        obtainViewModel(ForeignBondViewModel::class.java)
    }
    override val viewModel: ForeignBondViewModel get() = viewModelLazy.value

    /**
     * Term labels currently shown in the header; the same list object is passed to
     * TermTableAdapter, so it is refilled in place rather than replaced.
     */
    private var terms = mutableListOf<String>()
    private var termAdapter: TermTableAdapter? = null

    override fun inflateBinding(inflater: LayoutInflater): ActivityForeignBondBinding =
        ActivityForeignBondBinding.inflate(inflater)

    /**
     * Listeners, scroll view, adapter and header views are released before calling the base so
     * nothing still points at this binding.
     */
    override fun onBindingDestroy(binding: ActivityForeignBondBinding) {
        binding.titleBar.setCaptureListener(null)
        binding.hs.release()
        binding.listView.adapter = null
        binding.thirdLayout.removeAllViews()
        termAdapter?.release()
        termAdapter = null
        terms.clear()
        super.onBindingDestroy(binding)
    }

    override fun initData(isFirstRequest: Boolean) {
        viewModel.ftbTerm()
    }

    override fun initObservable() {
        // The snapshot is requested only after the terms are rendered, so termAdapter exists when
        // ftbBean later arrives.
        viewModel.ftbTermBean.collectBuffered { list ->
            renderTerms(list)
            viewModel.ftbSnapshot(FTBReqBean(BondTypes.current()))
        }
        observeData(viewModel.ftbBean) { list ->
            requireBinding().titleText.visibility = View.GONE
            requireBinding().titleBar.showCaptureMode()
            requireBinding().llContent.visibility = View.VISIBLE
            // Rows are matched to the latest term list held by the view model, which is also what
            // the header was built from.
            termAdapter?.filterRows(list, viewModel.ftbTermBean.value)
        }
    }

    override fun initView() {
        requireBinding().titleBar.setTitle(getString(StringIds.foreign_bond_title)).setTitleTypeface(Typeface.BOLD)
        requireBinding().titleBar.setCaptureListener(object : TitleBar.CaptureListener {
            override fun onCapture() {
                if (ThrottleGate.isWithinInterval()) return
                // Measuring with UNSPECIFIED gives the full content size rather than the visible
                // size, so the shared image covers the whole table.
                requireBinding().listView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                requireBinding().hs.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                val dialog = ShareDialog(
                    this@ForeignBondActivity,
                    ChartDialogStyle.IMAGE_ONLY,
                    3,
                )
                val w = requireBinding().hs.measuredWidth
                val h = requireBinding().listView.measuredHeight
                // The image is sized to the header's full width and the list's full height, each
                // padded by a fixed number of dp.
                dialog.showAt(
                    requireBinding().llContent,
                    getString(StringIds.foreign_bond_share_title),
                    w + DensityUtils.dpToPx(31f),
                    h + DensityUtils.dpToPx(25f),
                )
            }
        })
        requireBinding().listView.layoutManager = LinearLayoutManager(this)
        requireBinding().listView.itemAnimator = null
        // Any synced scroll view other than the one that moved is set to the same offset; skipping
        // the source avoids scrolling it onto itself.
        requireBinding().hs.setScrollViewListener(object : ObservableHorizontalScrollView.ScrollListener {
            override fun onScrollChanged(scrollView: ObservableHorizontalScrollView, x: Int, y: Int, oldX: Int, oldY: Int) {
                val views = termAdapter?.getSyncedScrollViews() ?: emptySet<ObservableHorizontalScrollView>()
                views.forEach { if (it != scrollView) it.scrollTo(x, y) }
            }
            override fun onScrollStateChanged(state: ObservableHorizontalScrollView.ScrollState) { }
        })
    }

    /**
     * Rebuilds the header and the adapter from scratch on each term list, so a repeated emission
     * replaces rather than appends.
     */
    fun renderTerms(list: List<String>) {
        terms.clear()
        terms.addAll(list)
        requireBinding().thirdLayout.removeAllViews()
        for (i in terms.indices) {
            val header = LayoutInflater.from(this)
                .inflate(ResourceIdsLayout.item_foreign_bond_term, null, false)
            val mTvContent2 = header.findViewById<TextView>(ResourceIds2.tv_term)
            val mLineView = header.findViewById<View>(ResourceIds2.view_line)
            mTvContent2.text = terms[i]
            // Only the last term hides its divider; with three terms, indices 0 and 1 show a line
            // and index 2 does not.
            mLineView.visibility = if (i == terms.size - 1) View.GONE else View.VISIBLE
            requireBinding().thirdLayout.addView(header)
        }
        // The old adapter is released before a new one is bound to the same scroll view.
        termAdapter?.release()
        termAdapter = TermTableAdapter(this, terms, requireBinding().hs)
        termAdapter!!.setOnItemClickListener(object : TermTableAdapter.ItemClickListener {
            override fun onBeanClick(bean: FTBItemBean) {
                // The dialog title is the country name, then the term, then a fixed suffix, with
                // no separator.
                val title = bean.countryName + bean.term + "国债"
                MarketDetailDialog.newInstance(4, title = title, country = bean.countryCode, term = bean.term)
                    .show(supportFragmentManager, "detail")
            }
        })
        requireBinding().listView.adapter = termAdapter
    }
}
