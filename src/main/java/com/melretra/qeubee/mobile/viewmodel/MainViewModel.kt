/*
 * Holds main-screen state as read-only StateFlows: the trading-hours response, the version-check
 * response and an info-tab jump key. The two responses are fetched through the repository in
 * viewModelScope. A failed fetch publishes null, which is also the initial value, so observers see
 * a failure the same way as "not loaded yet". The jump key is meant to be set, consumed by the UI,
 * then cleared. Daily-active reporting compares a stored timestamp with now and advances it only
 * after the tracking call succeeds.
 */
package com.melretra.qeubee.mobile.viewmodel

import androidx.lifecycle.viewModelScope
import app.tracking.EventTracker
import app.util.PreferenceStore
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import repository.AppRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.date.DateFormatter2

/**
 * 主页面相关的viewModel
 */
class MainViewModel : BaseViewModelN() {

    /**
     * Created lazily, on the first request that needs it.
     */
    private val repository: AppRepository by lazy { AppRepository() }

    // 交易时间
    private val tradingHourFlow = MutableStateFlow<BaseResp<*>?>(null)
    val tradingHourState: StateFlow<BaseResp<*>?> = tradingHourFlow.asStateFlow()

    // 版本更新
    private val appUpdateFlow = MutableStateFlow<BaseResp<*>?>(null)
    val appUpdateState: StateFlow<BaseResp<*>?> = appUpdateFlow.asStateFlow()

    // 资讯Tab跳转目标（null表示不跳转）
    private val infoTabJumpTarget = MutableStateFlow<String?>(null)
    val infoTabJumpFlow: StateFlow<String?> = infoTabJumpTarget.asStateFlow()

    /**
     * 跳转到资讯Tab
     * @param key 目标Tab的key
     */
    fun jumpToInfoTab(key: String) {
        // StateFlow drops values equal to the current one, so jumping to the same key twice
        // without clearInfoTabJump in between emits only once.
        infoTabJumpTarget.value = key
    }

    /**
     * 清除跳转状态
     */
    fun clearInfoTabJump() {
        infoTabJumpTarget.value = null
    }

    fun getVersionLatest(version: String, brand: String) {
        viewModelScope.launch {
            // Each call overwrites the previous result, and any exception becomes null.
            appUpdateFlow.value = try {
                repository.checkVersion(version, brand)
            } catch (e: Exception) {
                null
            }
        }
    }

    fun isTradingHours() {
        viewModelScope.launch {
            tradingHourFlow.value = try {
                repository.getTradingHours()
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * 每天第一次打开APP事件上报
     */
    fun reportDailyActive() {
        val currentTime = System.currentTimeMillis()
        // A missing key reads as 0L.
        val lastActiveTime = PreferenceStore.getInstance().getLong("last_active_time", 0L)

        // 判断是否为同一天
        if (!DateFormatter2.isSameDay(lastActiveTime, currentTime)) {
            viewModelScope.launch {
                try {
                    val result = EventTracker.track("950100000001")
                    // On an unsuccessful result the timestamp stays unchanged, so a later call on
                    // the same day tries to report again.
                    if (result.success) {
                        // 上报成功后才更新存储的时间
                        PreferenceStore.getInstance().putLong("last_active_time", currentTime)
                    }
                } catch (e: CancellationException) {
                    // Rethrown so coroutine cancellation is not swallowed by the generic catch
                    // below.
                    throw e
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
