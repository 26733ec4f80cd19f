/*
 * Collects a feedback form, checks it and sends it through the repository, exposing the result as
 * flows for a screen to observe. A submit call validates the input and the user id, then sends the
 * request in a coroutine while isSubmitting is true. On status 200, shouldShowSuccess turns on.
 * The screen then calls acknowledgeSuccess, which raises shouldFinish after 1.5 seconds, and
 * acknowledgeFinish clears it again.
 */
package com.melretra.qeubee.mobile.mine.viewmodel

import com.blankj.utilcode.util.AppUtils
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import app.mine.MineApiClient
import app.util.SessionManager
import app.log.EmailValidator

class FeedbackSubmitViewModel(
    private val repository: MineApiClient = MineApiClient(),
    private val userId: () -> String = SessionManager::getUserId,
    private val appVersion: () -> String = AppUtils::getAppVersionName
) : BaseViewModelN() {
    private val submittingState = MutableStateFlow(false)
    val isSubmitting = submittingState.asStateFlow()

    /**
     * The buffered channel lets trySend queue a message without suspending, and each message
     * reaches one collector once.
     */
    private val messageChannel = Channel<String>(Channel.BUFFERED)
    val messages: Flow<String> = messageChannel.receiveAsFlow()

    private val showSuccessState = MutableStateFlow(false)
    val shouldShowSuccess = showSuccessState.asStateFlow()

    private val finishState = MutableStateFlow(false)
    val shouldFinish = finishState.asStateFlow()

    // Set once a submission succeeded; blocks further submissions.
    private var feedbackSubmitted = false
    fun acknowledgeFinish() {
        finishState.value = false
    }

    fun acknowledgeSuccess() {
        // This guard means only the first acknowledgement of a shown success schedules the finish.
        if (!showSuccessState.value) return
        showSuccessState.value = false
        launch {
            delay(1_500)
            finishState.value = true
        }
    }

    fun submit(mail: String, content: String, phone: String) {
        // Ignores taps while a request is running and any taps after a success.
        if (submittingState.value || feedbackSubmitted) return
        // Checks run in order, so only the first failing rule is reported, and the phone is never
        // checked.
        val validationMessage = when {
            mail.isEmpty() -> "邮箱不能为空"
            !EmailValidator.isEmail(mail) -> "邮箱格式不正确！"
            content.isEmpty() -> "反馈内容不能为空！"

            else -> null
        }
        if (validationMessage != null) {
            messageChannel.trySend(validationMessage)
            return
        }
        val currentUserId = userId.invoke()
        if (currentUserId.isEmpty()) {
            messageChannel.trySend("您当前处于游客模式或登录已失效，请您重新登录后再操作。")
            return
        }
        val version = appVersion.invoke()
        // The flag is set before launch, so a second tap is already rejected by the guard above.
        submittingState.value = true
        launch {
            try {
                runRequestCatching {
                    repository.submitFeedback(currentUserId, version, mail, content, phone)
                }
                    .getOrNull()
                    ?.takeIf { it.content != null }
                    ?.let { response ->
                        when {
                            response.status == 200 -> {
                                feedbackSubmitted = true
                                showSuccessState.value = true
                            }

                            response.displayMessage.isNotEmpty() -> messageChannel.send(response.displayMessage)
                        }
                    }
            } finally {
                // Placing this in finally clears the flag even when the coroutine is cancelled.
                submittingState.value = false
            }
        }
    }
}
