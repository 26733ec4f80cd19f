/*
 * Keeps the reminder screen's notification list and overall push switch as state flows and keeps
 * them in step with the push manager and the server. The overall switch combines system permission
 * with the stored business flag, and while it is off every item's switch is forced off. Item
 * toggles are applied at once, sent to the server and rolled back on failure. List refreshes wait
 * until no toggle is in flight, and two counters let superseded async work drop its effects.
 */
package com.melretra.qeubee.mobile.mine.viewmodel

import com.melretra.qeubee.mobile.mine.bean.EmasNotification
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.mine.MineApiClient
import app.push2.AppEvent
import app.push2.PushManager

class RemindSettingViewModel(
    private val repository: MineApiClient = MineApiClient(),
    private val readBusinessPushEnabled: () -> Boolean = { PushManager.isEnabled() },
    private val writeBusinessPushEnabled: (Boolean) -> Unit = { PushManager.setEnabled(it) },
    private val reconcilePush: (AppEvent) -> Unit = { PushManager.reconcile(it) },
) : BaseViewModelN() {
    private var initialized = false
    // Set when the user is sent to permission settings; the next onResume reads and resets it.
    private var permissionSettingsOpened = false
    // Bumped only when the push flag actually flips, so a toggle can tell whether a flip happened
    // during its request.
    private var stateVersion = 0L
    // Each refresh takes a new value and each cancellation bumps it, so an older job finds a
    // mismatch and neither applies its result nor clears the running flags.
    private var reconcileGeneration = 0L
    private var reconcileJob: Job? = null
    private var reconcileRunning = false
    // A refresh wanted while toggles were in flight; the last toggle to finish runs it.
    private var reconcilePending = false
    private val _notifications = MutableStateFlow<List<EmasNotification>>(emptyList())
    val notifications = _notifications.asStateFlow()
    private val _pushEnabled = MutableStateFlow(false)
    val pushEnabled = _pushEnabled.asStateFlow()
    // Types with a server update in flight; a second toggle for the same type is refused until the
    // first finishes.
    private val pendingBusinessTypes = mutableSetOf<String>()

    private fun applyPushEnabled(enabled: Boolean) {
        // Example: version 3 with the flag going from false to true becomes 4, and any running
        // refresh is cancelled; the callers that enable push start a new one afterwards.
        if (_pushEnabled.value != enabled) {
            stateVersion++
            if (enabled) {
                cancelReconcileJob()
            }
        }
        _pushEnabled.value = enabled
        // Turning off always drops a deferred refresh and clears every switch, even if the flag
        // was already false.
        if (!enabled) {
            reconcilePending = false
            _notifications.value = _notifications.value.map {
                it.copy(businessSwitch = false)
            }
        }
    }

    private fun cancelReconcileJob() {
        // Bumping before cancelling makes the cancelled job's finally block skip its cleanup.
        reconcileGeneration++
        reconcileJob?.cancel()
        reconcileJob = null
        reconcileRunning = false
    }

    private fun reconcileNotifications() {
        // Defer the refresh until all pending switch updates have finished.
        if (pendingBusinessTypes.isNotEmpty()) {
            reconcilePending = true
            return
        }
        // Only one refresh runs at a time; a call made meanwhile is dropped, not queued.
        if (reconcileRunning) {
            return
        }
        reconcileRunning = true
        val generation = ++reconcileGeneration
        reconcileJob = launchJob {
            try {
                val response = runRequestCatching {
                    repository.fetchEmasNotification()
                }.getOrNull()
                val items = response?.content
                // Only apply the result if no newer refresh or cancellation happened meanwhile.
                if (generation == reconcileGeneration && items != null) {
                    _notifications.value = items.filterNotNull().map {
                        // An item shows as on only if push is on when the result arrives and the
                        // server value is true; null counts as off.
                        it.copy(businessSwitch = _pushEnabled.value && it.businessSwitch == true)
                    }
                }
            } finally {
                if (generation == reconcileGeneration) {
                    reconcileRunning = false
                    reconcileJob = null
                }
            }
        }
    }

    private fun updateBusinessSwitch(businessType: String, enabled: Boolean?) {
        _notifications.value = _notifications.value.map {
            if (it.businessType == businessType) it.copy(businessSwitch = enabled) else it
        }
    }

    fun initialize(systemNotificationEnabled: Boolean) {
        if (initialized) return
        initialized = true
        applyPushEnabled(systemNotificationEnabled && readBusinessPushEnabled())
        reconcileNotifications()
    }

    fun onPermissionSettingsOpened() {
        permissionSettingsOpened = true
    }

    fun onResume(systemNotificationEnabled: Boolean) {
        // Read and reset together, so only the first resume after opening settings counts as a
        // return from them.
        val shouldApplySystemOpen = permissionSettingsOpened
        permissionSettingsOpened = false
        // Coming back from settings with notifications allowed also turns business push on.
        if (shouldApplySystemOpen && systemNotificationEnabled) {
            writeBusinessPushEnabled(true)
        }
        applyPushEnabled(systemNotificationEnabled && readBusinessPushEnabled())
        reconcilePush(
            if (shouldApplySystemOpen) {
                AppEvent.PermissionChanged
            } else {
                AppEvent.Foreground
            },
        )
        if (_pushEnabled.value) {
            reconcileNotifications()
        }
    }

    fun setBusinessPushEnabled(enabled: Boolean) {
        writeBusinessPushEnabled(enabled)
        applyPushEnabled(enabled)
        if (enabled) {
            reconcileNotifications()
        }
        reconcilePush(AppEvent.BusinessSwitchChanged)
    }

    // Returns false without changing anything if push is off, the type is blank, already pending
    // or not in the list. Otherwise it applies the change at once and sends the request.
    fun updateNotificationStatus(businessType: String, enabled: Boolean): Boolean {
        if (
            !_pushEnabled.value ||
            businessType.isBlank() ||
            businessType in pendingBusinessTypes
        ) {
            return false
        }
        val notification = _notifications.value.firstOrNull {
            it.businessType == businessType
        } ?: return false
        val previous = notification.businessSwitch
        val capturedVersion = stateVersion
        pendingBusinessTypes += businessType
        // Stops a refresh started earlier from overwriting the optimistic value with older server
        // data; a refresh that was running is deferred until the switch updates finish.
        if (reconcileRunning) {
            reconcilePending = true
        }
        cancelReconcileJob()
        updateBusinessSwitch(businessType, enabled)
        launchJob {
            var succeeded = false
            try {
                val response = runRequestCatching {
                    repository.updateNotificationStatus(businessType, enabled)
                }.getOrNull()
                // Only content that is exactly true counts as success; a failed or null response
                // leads to a rollback.
                succeeded = response?.content == true
            } finally {
                // Roll back the optimistic change unless the push state changed in between.
                if (!succeeded && capturedVersion == stateVersion && _pushEnabled.value) {
                    // Example: version 3 captured, push turned off and on meanwhile makes it 5, so
                    // no rollback happens.
                    updateBusinessSwitch(businessType, previous)
                }
                pendingBusinessTypes -= businessType
                // Only the last toggle to finish runs the deferred refresh, and only while push is
                // still on.
                if (
                    pendingBusinessTypes.isEmpty() &&
                    reconcilePending &&
                    _pushEnabled.value
                ) {
                    reconcilePending = false
                    reconcileNotifications()
                }
            }
        }
        return true
    }
}
