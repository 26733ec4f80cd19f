/*
 * Shows a list of live meetings with pull-to-refresh and load-more paging. A refresh resets the
 * page to 0 and asks the view model for the combined forecast and replay list, whose result
 * replaces every adapter item. A load-more raises the page and asks for replays, whose result is
 * sorted, labelled and appended. The refreshing and loadingMore flags block repeat requests until
 * the matching result handler clears them. A scroll listener keeps a sticky date header in step
 * with the top row. The adapter is created in bindObservers, so that must run before any result
 * reaches the handlers.
 */
package com.melretra.qeubee.mobile.qblive.ui

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.live.util.ToastHelper
import app.livelist.LiveListAdapter
import app.paging.SmartRefreshHelper
import app.push.BaseFragment
import app.resources.ResourceIdsLayout
import com.melretra.qeubee.mobile.databinding.FragmentQbliveClosedMeetingBinding
import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean
import com.melretra.qeubee.mobile.qblive.bean.LiveQueryBean
import com.melretra.qeubee.mobile.qblive.viewmodel.LiveViewModel
import com.melretra.qeubee.network.response.BaseResp
import com.scwang.smart.refresh.header.ClassicsHeader
import kotlin.jvm.internal.FunctionAdapter
import playback.LiveStatusTypes

class QbLiveClosedMeetingFragment : BaseFragment<FragmentQbliveClosedMeetingBinding, LiveViewModel>() {
    /**
     * Set when a refresh request is sent and cleared in showForecastAndReplay, so a second pull
     * before the result arrives sends nothing.
     */
    private var refreshing: Boolean = false
    /**
     * Same guard for load-more; showReplay clears it.
     */
    private var loadingMore :Boolean = false
    /**
     * Sent to the view model as a string; refresh sets it to 0 and each load-more increments it
     * first, so the first load-more asks for page "1".
     */
    private var page: Int = 0
    /**
     * Read by the scroll listener and both result handlers, which would throw if they ran before
     * bindObservers assigns it.
     */
    private lateinit var adapter: LiveListAdapter

    override fun getLayoutId(): Int {
        return ResourceIdsLayout.fragment_qblive_closed_meeting
    }

    override fun initViews() {
        // Each observer casts the untyped value to the response type its handler expects;
        // LiveDataObserver turns the lambda into an Observer.
        viewModel?.liveMeetingForecastBean?.observe(viewLifecycleOwner, LiveDataObserver{
            handleForecastResult(it as BaseResp<List<LiveHotBean?>?>?)

        })
        viewModel?.liveMeetingForecastAndReplayBean?.observe(viewLifecycleOwner, LiveDataObserver {
            showForecastAndReplay(it as BaseResp<List<LiveHotBean?>?>?)

        })
        viewModel?.liveMeetingReplayBean?.observe(viewLifecycleOwner, LiveDataObserver {
            showReplay(it as BaseResp<List<LiveQueryBean?>?>?)

        })

    }

    override fun bindObservers() {
        SmartRefreshHelper.setup( binding.refresh, requireContext())
        // Whatever page had been reached, a refresh starts over from page 0.
        binding.refresh.setOnRefreshListener {
            if (!refreshing){
                page = 0
                refreshing = true
                viewModel?.liveMeetingForecastAndReplay("0", page.toString())
            }
        }
        binding.refresh.setEnableLoadMore(true)
        binding.refresh.setRefreshHeader(ClassicsHeader(context))
        binding.refresh.setEnableAutoLoadMore(true)
        binding.refresh.setOnLoadMoreListener {
            // Load-more asks only for replays, using the replay status types, and the result is
            // appended rather than replacing the list.
            if (!loadingMore){
                loadingMore = true
                page++
                viewModel?.liveMeetingReplay(page.toString(), LiveStatusTypes.replayTypes(), false)
            }
        }

        binding.meetingList.layoutManager = LinearLayoutManager(context)
        adapter = LiveListAdapter()
        binding.meetingList.adapter = adapter
        binding.meetingList.itemAnimator = null
        binding.meetingList.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast holds because the layout manager is set to a LinearLayoutManager
                // further down in this method.
                val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                var index = layoutManager.findFirstVisibleItemPosition()
                val item = layoutManager.findViewByPosition(index)
                // The header takes the first visible row's tag only once that row touches or
                // passes the top edge: top -12 updates it, top 5 does not.
                if (item != null && item.top <= 0) {
                    binding.timeText.text = adapter.items[index].tagText
                }

                var index2 = layoutManager.findFirstCompletelyVisibleItemPosition()
                val item2 = layoutManager.findViewByPosition(index2)

                if (item2 != null){
                    val items = adapter.items

                    // push the sticky header up while the next tagged item approaches the top
                    if (items[index2].tag == true && index2 != 0 && item2.top <= 80 && item2.top >= 0){
                        // A tagged row at top 30 gives -50, lifting the header 50 px; at 80 the
                        // offset is 0 and at 0 it is -80.
                        binding.timeText.translationY = item2.top - 80F
                    } else{
                        // Otherwise the header snaps back to its resting position.
                        binding.timeText.translationY = 0F
                    }
                }

            }
        })
        // Initial load of page 0 once the list and listeners exist.
        viewModel?.liveMeetingForecastAndReplay("0", page.toString())
    }

    /**
     * The arguments are swapped into compareValues, so larger dateTime values sort first;
     * compareValues ranks null lowest, so entries with no dateTime, or null entries, end up last.
     */
    class DateComparator : Comparator<LiveHotBean?> {
        override fun compare(o: LiveHotBean?, o1: LiveHotBean?): Int {
            return compareValues(o1?.dateTime, o?.dateTime)
        }
    }

    companion object {

        private fun handleForecastResult(content: BaseResp<List<LiveHotBean?>?>?){
            content?.content?.let { it ->
                    return@let
            }

        }

        /**
         * The refresh indicator is stopped before content is checked, so it stops even when
         * content is null. A null content leaves the views unchanged. An empty list shows the
         * status text, hides the list and turns off load-more.
         */
        private fun QbLiveClosedMeetingFragment.showForecastAndReplay(it: BaseResp<List<LiveHotBean?>?>?) {
            // forecast handle
            if (refreshing){
                binding.refresh.finishRefresh()
                refreshing = false
            }

            val content = it?.content
            content?.let {

                ToastHelper.logInfo("QbLiveClosedMeetingFragment....combine:${it.size}")

                if (it.isNotEmpty()){
                    // A null first element leaves the header empty.
                    binding.timeText.text = content[0]?.tagText ?: ""
                    adapter.setItems(content.filterNotNull())
                    binding.statusText.visibility = View.GONE
                    binding.meetingList.visibility = View.VISIBLE
                } else{
                    binding.statusText.visibility = View.VISIBLE
                    binding.meetingList.visibility = View.GONE
                    binding.refresh.setNoMoreData(true)
                }
            }


        }

        /**
         * Uses only the first response element's liveInfos. A null first element or null liveInfos
         * leaves the list as it is.
         */
        private fun QbLiveClosedMeetingFragment.showReplay(
            it: BaseResp<List<LiveQueryBean?>?>?
        ){
            // vod handle
            if (loadingMore){
                binding.refresh.finishLoadMore()
                loadingMore = false
            }

            val content = it?.content
            content?.let {
                if (it.isNotEmpty()){

                    it[0]?.let {
                            // Copied into a mutable list so sortWith can reorder it in place.
                            val items = it.liveInfos?.toMutableList()
                        items?.let {
                                if (it.isNotEmpty()){
                                    if (it.size > 1){
                                        it.sortWith(DateComparator())
                                    }

                                    it.forEach {
                                        // Every appended replay gets the same fixed label, which
                                        // the sticky header then shows for these rows.
                                        it?.tagText = "已播视频"
                                    }

                                    // a short page means there is nothing more to load
                                    if (it.size < 20){
                                        // A page of 19 items turns load-more off, while a page of
                                        // 20 keeps it on.
                                        binding.refresh.setNoMoreData(true)
                                    }
                                    adapter.appendItems(it.filterNotNull())
                                }
                        }
                    }


                } else{
                    //  没有更多数据
                    binding.refresh.finishLoadMoreWithNoMoreData()
                }
            }


        }
    }

    /**
     * Through FunctionAdapter, equality and hashing follow the wrapped lambda, so two wrappers
     * around the same lambda instance are equal.
     */
    class LiveDataObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
        override fun getFunctionDelegate(): Function<*> = function
        override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
        override fun hashCode(): Int = getFunctionDelegate().hashCode()
        /**
         * The value is passed on as it is, null included; each caller's lambda does the cast.
         */
        override fun onChanged(t: Any?) {
            function.invoke(t)
        }
    }
}
