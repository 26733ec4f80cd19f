/*
 * Validates a password-change form, submits it, and reports the result to the UI. Validation
 * errors go out as one-time messages, and success is a state the UI observes. submit checks the
 * inputs in order and sends the first failure as a message. If all checks pass, it launches the
 * request, and a 200 status sets both passwordChanged and the success state. acknowledgeSuccess
 * then clears that state and schedules sign-out.
 */
package com.melretra.qeubee.mobile.mine.viewmodel

import android.os.Handler
import android.os.Looper

import app.mine.MineApiClient
import app.util.CryptoHelper
import app.util.MainThreadDispatcher
import app.util.SessionManager
import app.log.EmailValidator

import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN

import kotlinx.coroutines.channels.Channel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

class ModifyPwdViewModel(
    private val repository: MineApiClient = MineApiClient(),
    private val userId: () -> String = SessionManager::getUserId,
    private val storedPassword: () -> String = SessionManager::getPassword,
    // By default the sign-out is posted to the main thread after the given delay.
    private val scheduleSignOut: (delayMillis: Long) -> Unit = { delayMillis ->
        Handler(Looper.getMainLooper()).postDelayed(
            {
                MainThreadDispatcher.dispatch(true)
            },
            delayMillis,
        )
    },
) : BaseViewModelN() {

    // The channel is buffered, so errors sent with trySend wait until a collector is attached.
    // receiveAsFlow gives each message to only one collector.
    private val messageChannel = Channel<String>(Channel.BUFFERED)
    private val messageFlow = messageChannel.receiveAsFlow()
    private val successState = MutableStateFlow(false)
    private val shouldShowSuccessFlow = successState.asStateFlow()

    private var isSubmitting: Boolean = false
    private var passwordChanged: Boolean = false

    val messages: Flow<String>
        get() = messageFlow

    val shouldShowSuccess: StateFlow<Boolean>
        get() = shouldShowSuccessFlow

    fun submit(oldPassword: String, newPassword: String, confirmation: String) {
        // Blocks repeat submits while a request is in flight and after a change has succeeded.
        if (isSubmitting || passwordChanged) return
        val error = when {
            oldPassword.isEmpty() || newPassword.isEmpty() || confirmation.isEmpty() -> "输入信息不允许为空"
            // The old password is hashed to lowercase MD5 and compared with the stored password.
            CryptoHelper.encryptMd5Lowercase(oldPassword) != storedPassword() -> "旧密码输入不正确"
            !EmailValidator.isValidPassword(newPassword) -> "8-20位英文数字组合"
            newPassword != confirmation -> "两次新密码不匹配"
            else -> null
        }
        if (error != null) {
            messageChannel.trySend(error)
            return
        }
        val userId = this.userId()
        isSubmitting = true
        launchRequest {
            try {
                val response = runRequestCatching {
                    // confirmation equals newPassword at this point, because the checks above
                    // passed.
                    repository.modifyPassword(userId, confirmation)
                }.getOrNull()
                // A failed request becomes null through getOrNull, so it leaves success unset and
                // sends no message.
                if (response?.status == 200) {
                    passwordChanged = true
                    successState.value = true
                }
            } finally {
                // The flag is reset here even if the request throws or is cancelled, which lets
                // the user submit again.
                isSubmitting = false
            }
        }
    }

    fun acknowledgeSuccess() {
        // This guard means sign-out is scheduled only once per success, however many times this is
        // called.
        if (!successState.value) return
        successState.value = false
        scheduleSignOut(1_200)
    }
}
