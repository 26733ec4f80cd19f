/*
 * Handles an account log-off screen. It first asks the server whether the current user can apply
 * for log-off, then submits either a log-off application or a revocation depending on that answer.
 * submit reads canApply, so it does nothing until initialize has stored a non-null answer. A reply
 * with content 1 flips canApply, so the next submit takes the other path. Each finished submit
 * reports one message on messages.
 */
package com.melretra.qeubee.mobile.mine.viewmodel

import com.melretra.qeubee.mobile.mine.api.req.LogOffReq
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import app.util.PreferenceStore
import app.util.SessionManager
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import app.mine.MineApiClient

class LogOffViewModel(
    private val repository: MineApiClient = MineApiClient(),
    private val userId: () -> String = SessionManager::getUserId,
    private val application: () -> LogOffReq = ::buildLogOffReq
) : BaseViewModelN() {

    /**
     * Null means no answer yet. True selects the log-off path in submit, and false selects the
     * revoke path.
     */
    private val resultState = MutableStateFlow<Boolean?>(null)
    val canApply: StateFlow<Boolean?> = resultState.asStateFlow()

    private val submittingState = MutableStateFlow(false)
    val isSubmitting: StateFlow<Boolean> = submittingState.asStateFlow()

    private val messageChannel = Channel<String>(Channel.BUFFERED)
    val messages: Flow<String> = messageChannel.receiveAsFlow()

    /**
     * initialized only blocks overlapping queries. onFinally clears it, so a call made after the
     * query ends queries again.
     */
    private var initialized = false
    private var busy = false

    fun initialize() {
        if (initialized) return
        initialized = true
        busy = true
        val id = userId()
        launchRequest(
            block = {
                val resp = runRequestCatching { repository.fetchQuery(id) }.getOrNull()
                resultState.value = resp?.content
            },
            onSuccess = {
                busy = false
            },
            onError = {
                busy = false
            },
            onFinally = {
                busy = false
                initialized = false
            }
        )
    }

    fun submit() {
        // The request inputs are captured before the coroutine starts, so they match the canApply
        // value read here.
        val canApply = resultState.value ?: return
        if (busy || submittingState.value) return
        val logOffRequest = if (canApply) application() else null
        val revokeId = if (canApply.not()) userId() else null
        submittingState.value = true
        launchJob {
            try {
                val result = runRequestCatching {
                    if (logOffRequest != null) {
                        repository.logOff(logOffRequest)
                    } else {
                        repository.revokeToken(revokeId.orEmpty())
                    }
                }.getOrNull()
                // A null response or null content leaves canApply unchanged and sends no message,
                // but the finally block still clears isSubmitting.
                val value = result?.content ?: return@launchJob
                if (value == 1) {
                    resultState.value = !canApply
                }
                // Example: canApply false with content 1 picks the third message, and canApply has
                // just become true.
                val message = when {
                    canApply && value == 1 -> "操作成功"
                    canApply -> "申请失败，请联系客服"
                    value == 1 -> "欢迎继续使用qeubee"
                    else -> "撤销失败，请联系客服"
                }
                messageChannel.send(message)
            } finally {
                submittingState.value = false
            }
        }
    }

    companion object {
        private fun buildLogOffReq(): LogOffReq {
            return LogOffReq(
                PreferenceStore.getInstance().getString("account_name").orEmpty(),
                SessionManager.getUsername(),
                PreferenceStore.getInstance().getString("company_full_name").orEmpty(),
                SessionManager.getMobile(),
                SessionManager.getUserId()
            )
        }
    }
}
