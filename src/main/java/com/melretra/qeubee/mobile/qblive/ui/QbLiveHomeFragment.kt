/*
 * Shows one category tab's live or replay items as a list that loads more pages as the user
 * scrolls. The fragment reads its tab position, category id and target flag from its arguments.
 * bindObservers creates the adapter, and initViews observes page results from the view model. A
 * category id of "-1" pages through liveQuery with livePageNo, and any other id pages through
 * liveReplay with replayPageNo. The load-more listener and both observers share isLoadingMore,
 * which decides whether a result is appended or replaces the list.
 */
package com.melretra.qeubee.mobile.qblive.ui

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.databinding.FragmentQbliveHomeBinding
import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean
import com.melretra.qeubee.mobile.qblive.viewmodel.LiveViewModel
import app.livelist.LiveHotAdapter
import com.scwang.smart.refresh.header.ClassicsHeader

class QbLiveHomeFragment :
    QbLiveHomeBaseFragment<FragmentQbliveHomeBinding, LiveViewModel>() {

    companion object {
        /**
         * These keys must match the ones read back in onCreate.
         */
        fun newInstance(tabPosition: Int, id: String, isTargetCategory: Boolean): QbLiveHomeFragment {
            val fragment = QbLiveHomeFragment()
            val bundle = Bundle()
            bundle.putInt("key_live_tab_pos", tabPosition)
            bundle.putString("key_live_category_id", id)
            bundle.putBoolean("key_live_is_target_category", isTargetCategory)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var tabPosition = 0
    private var categoryId = ""
    private var isTargetCategory = false
    /**
     * Assigned only in bindObservers, so an observer callback that touches it before bindObservers
     * has run throws.
     */
    lateinit var mAdapter: LiveHotAdapter
    /**
     * Set by the load-more listener and cleared by whichever observer handles the result, so each
     * result is treated as a page to append.
     */
    private var isLoadingMore = false
    val liveListData = MutableLiveData<List<LiveHotBean>>()
    /**
     * Load-more increments a counter before requesting, so starting from 0 the first load-more
     * asks for page "1".
     */
    private var livePageNo = 0
    private var replayPageNo = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the defaults stay: tab 0, empty id and not a target category.
        arguments?.let {
            tabPosition = it.getInt("key_live_tab_pos")
            categoryId = it.getString("key_live_category_id", "")
            isTargetCategory = it.getBoolean("key_live_is_target_category", false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_qblive_home
    }

    override fun initViews() {
        liveListData.observe(viewLifecycleOwner) { datas ->
            mAdapter.setItems(datas)
            // Turns loading more back on after a fresh list, because an earlier page may have hit
            // the end and disabled it.
            binding.refreshLayout.setNoMoreData(false)

        }
        viewModel?.liveQueryBean?.observe(viewLifecycleOwner) {
            val list = it?.content
            // A null result still ends a pending load-more and clears the flag, so the next scroll
            // can request again.
            if (list == null) {
                if (isLoadingMore) {
                    binding.refreshLayout.finishLoadMore()
                }
                isLoadingMore = false
                return@observe
            }
            if (list.isNotEmpty()) {
                // Only the first content entry's liveInfos are shown; null entries inside it are
                // dropped by filterNotNull.
                val itemBeanList = list[0]?.liveInfos
                itemBeanList?.let {items ->
                    if (isLoadingMore) {
                        mAdapter.appendItems(items.filterNotNull())
                        // Fewer than a full page of 20 means there is nothing more to load
                        if (items.isEmpty() || items.size < 20) {
                            // For example, a page of 12 items is short of 20, so the footer
                            // reports no more data.
                            binding.refreshLayout.finishLoadMoreWithNoMoreData()

                        } else {
                            binding.refreshLayout.finishLoadMore()
                        }
                    } else {
                        // Outside load-more, the result replaces the whole list, as with the first
                        // replay page from loadData.
                        mAdapter.setItems(items.filterNotNull())
                    }
                }

            } else {
                if (isLoadingMore) {
                    binding.refreshLayout.finishLoadMore()
                }
            }
            isLoadingMore = false
        }
        // Same handling as the live observer, for results of liveReplay.
        viewModel?.liveReplayBean?.observe(viewLifecycleOwner) {
            val list = it?.content
            if (list == null) {
                if (isLoadingMore) {
                    binding.refreshLayout.finishLoadMore()
                }
                isLoadingMore = false
                return@observe
            }
            if (list.isNotEmpty()) {
                val itemBeanList = list[0]?.liveInfos
                itemBeanList?.let {items ->
                    if (isLoadingMore) {
                        mAdapter.appendItems(items.filterNotNull())
                        // Fewer than a full page of 20 means there is nothing more to load
                        if (items.isEmpty() || items.size < 20) {
                            binding.refreshLayout.finishLoadMoreWithNoMoreData()

                        } else {
                            binding.refreshLayout.finishLoadMore()
                        }
                    } else {
                        mAdapter.setItems(items.filterNotNull())
                    }
                }

            } else {
                if (isLoadingMore) {
                    binding.refreshLayout.finishLoadMore()
                }
            }
            isLoadingMore = false
        }
    }

    override fun bindObservers() {
        // Pull-to-refresh is off, so only load-more triggers requests from this layout.
        binding.refreshLayout.setEnableRefresh(false)

        binding.refreshLayout.setRefreshHeader(
            ClassicsHeader(
                context
            )
        )
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setEnableAutoLoadMore(true)
        binding.refreshLayout.setOnLoadMoreListener {
            // Auto load-more can fire repeatedly while a request is pending; this guard sends one
            // request at a time.
            if (!isLoadingMore) {
                isLoadingMore = true
                if (categoryId == "-1") {
                    livePageNo++
                    viewModel?.liveQuery(livePageNo.toString())
                } else {
                    replayPageNo++
                    viewModel?.liveReplay(categoryId, replayPageNo.toString())
                }
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = LiveHotAdapter()
        binding.recyclerView.adapter = mAdapter
        binding.recyclerView.itemAnimator = null
    }

    override fun loadData() {
        // Fetches replay page 0 only for a normal category that is not the target. For "-1" or
        // target categories, the list is filled only by setLiveList or by load-more.
        if (categoryId != "-1" && !isTargetCategory) {
            replayPageNo = 0
            viewModel?.liveReplay(categoryId, replayPageNo.toString())
        }
    }

    fun setLiveList(datas: List<LiveHotBean>) {
        // Resets only the counter for this tab's paging route, so the next load-more after a new
        // list asks for page "1".
        if (categoryId == "-1") {
            livePageNo = 0
        } else {
            replayPageNo = 0
        }
        liveListData.value = datas.toMutableList()
    }
}
