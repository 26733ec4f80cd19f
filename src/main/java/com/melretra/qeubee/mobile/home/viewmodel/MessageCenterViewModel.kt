/*
 * Loads the message center by fetching two things through requestBoth: bond issuance results for
 * the last seven days and pushed announcements. The init block picks the bond endpoint from the
 * session's visitor state. Both request methods hand their two responses to populateLists.
 * populateLists builds one MessageCenterBean per date and source, splits the beans into today and
 * history groups, sorts each group newest first, and publishes them through todayData and
 * historyData. showLoading starts true, and the success or failure callback of a request clears
 * it.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import com.google.gson.Gson
import com.melretra.qeubee.mobile.home.api.ApiServiceMessageCenter
import com.melretra.qeubee.mobile.home.bean.MessageCenterBean
import com.melretra.qeubee.mobile.home.bean.MessageCenterBondItemBean
import com.melretra.qeubee.mobile.home.bean.MessageCenterItemBean
import com.melretra.qeubee.mobile.home.bean.MessageCenterPushItemBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import rc.DateFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.live.util.ToastHelper
import app.network.NetworkClient
import response.toMap
import app.util.SessionManager

class MessageCenterViewModel: BaseViewModelN() {
    /**
     * Built on first use, so the service is created when init issues the first request.
     */
    private val apiService by lazy { NetworkClient.createService(ApiServiceMessageCenter::class.java) }
    private val _todayData = MutableStateFlow<List<MessageCenterBean>>(emptyList())
    val todayData: StateFlow<List<MessageCenterBean>> = _todayData.asStateFlow()
    private val _historyData = MutableStateFlow<List<MessageCenterBean>>(emptyList())
    val historyData: StateFlow<List<MessageCenterBean>> = _historyData.asStateFlow()
    private val _showLoading = MutableStateFlow(true)
    val showLoading: StateFlow<Boolean> = _showLoading.asStateFlow()

    /**
     * The weekly endpoint is used when SessionManager.isVisitorLogin(true) returns false;
     * otherwise the period endpoint is used.
     */
    init {
        if (!SessionManager.isVisitorLogin(true)) {
            requestWeeklyPeriodIssueBond()
        } else {
            requestPeriodIssueBond()
        }
    }

    fun requestWeeklyPeriodIssueBond() {
        // Offsets -6 and 0 give a seven-day window from six days ago through today, with both ends
        // formatted as yyyyMMdd.
        val startDate = DateFormatter.offsetDate(-6, "yyyyMMdd")
        val endDate = DateFormatter.offsetDate(0, "yyyyMMdd")
        // The bond response goes through toMap here before populateLists casts its content to a
        // date-keyed map.
        requestBoth(
            { apiService.weeklyPeriodIssueBond(listOf(startDate, endDate)).toMap() },
            { apiService.announcementPushMobile() },
            { bondResp, pushResp ->
                populateLists(bondResp, pushResp)
                ToastHelper.logInfo("map==requestPeriodIssueBond==data="+ Gson().toJson(pushResp))
                _showLoading.update { false }
            },
            { e ->
                ToastHelper.logInfo("map==requestPeriodIssueBond==data="+e.message+","+e.cause)
                // Errors are only logged, so the lists keep their previous values, which are empty
                // on the first load.
                _showLoading.update { false }
            }
        )
    }

    fun requestPeriodIssueBond() {
        val startDate = DateFormatter.offsetDate(-6, "yyyyMMdd")
        val endDate = DateFormatter.offsetDate(0, "yyyyMMdd")
        requestBoth(
            { apiService.periodIssueBond(listOf(startDate, endDate)) },
            { apiService.announcementPushMobile() },
            { bondResp, pushResp ->
                populateLists(bondResp, pushResp)
                ToastHelper.logInfo("map==requestPeriodIssueBond==data="+Gson().toJson(pushResp))
                _showLoading.update { false }
            },
            { e ->
                ToastHelper.logInfo("map==requestPeriodIssueBond==data="+e.message+","+e.cause)
                _showLoading.update { false }
            }
        )
    }

    /**
     * The casts are unchecked; a response with null content simply contributes no groups.
     */
    private fun populateLists(bondResp: BaseResp<*>, pushResp: BaseResp<*>) {
        //1、区分出今天、历史；2、区分出今天、历史中公告、风险预警
        val bondsByDate = bondResp.content as Map<String, List<MessageCenterBondItemBean>>?
        val pushItems = pushResp.content as List<MessageCenterPushItemBean>?
        val todayList = arrayListOf<MessageCenterBean>()
        val historyList = arrayListOf<MessageCenterBean>()
        bondsByDate?.forEach { (key, value) ->
            val isToday = DateFormatter.isToday(key)
            val messageCenterBean = MessageCenterBean(
                key,
                isToday,
                value.map {
                    // Missing fields show as "--", so a bond with only a rate of 2.1 reads
                    // "--中标利率:2.1全场倍数:--边际倍数:--". Bond items get an empty id and isAnnouncement
                    // false, and pass 0 where announcements pass 1.
                    MessageCenterItemBean(
                        DateFormatter.format(key), "${it.shortName ?: "--"}中标利率:${it.weightedAverageIR ?: "--"}全场倍数:${it.fullMultiple ?: "--"}边际倍数:${it.marginalMultiple ?: "--"}",
                        "", isAnnouncement = false, 0
                    )
                }
            )
            if (isToday){
                todayList.add(messageCenterBean)
            } else {
                historyList.add(messageCenterBean)
            }
        }
        // The map keeps insertion order, so announcements of one date stay in response order
        // inside their group.
        val pushByDate = linkedMapOf<String, MutableList<MessageCenterItemBean>>()
        pushItems?.forEach { item ->
            val date = item.date ?: DateFormatter.today("yyyy/MM/dd")
            val pushItem = MessageCenterItemBean(
                DateFormatter.format(date),
                item.title,
                item.id,
                isAnnouncement = true,
                1
            )
            pushByDate.getOrPut(date) { arrayListOf() }.add(pushItem)
        }
        // A date present in both responses yields two separate beans, one for bonds and one for
        // announcements.
        pushByDate.forEach { (key, value) ->
            val isToday = DateFormatter.isToday(key)
            val messageCenterBean = MessageCenterBean(
                key,
                isToday,
                value
            )
            if (isToday){
                todayList.add(messageCenterBean)
            } else {
                historyList.add(messageCenterBean)
            }
        }
        // Each list is sorted by date, newest first; a list of zero or one entry is published as
        // built.
        if (todayList.size > 1) {
            todayList.sortWith(DateDescendingComparator())
        }
        if (historyList.size > 1) {
            historyList.sortWith(DateDescendingListComparator())
        }
        // StateFlow does not emit when the new list equals the current one.
        _todayData.value = todayList
        _historyData.value = historyList
    }

    // 比较器类
    class DateDescendingComparator : Comparator<MessageCenterBean> {
        /**
         * The arguments are swapped to reverse the order; compareValues ranks null below any
         * value, so a null date ends up last.
         */
        override fun compare(o1: MessageCenterBean, o2: MessageCenterBean): Int {
            // 按日期降序
            return compareValues(o2.date, o1.date)
        }
    }

    /**
     * Applies the same descending date order to the history list.
     */
    class DateDescendingListComparator : Comparator<MessageCenterBean> {
        override fun compare(o1: MessageCenterBean, o2: MessageCenterBean): Int {
            // 按日期降序
            return compareValues(o2.date, o1.date)
        }
    }

}
