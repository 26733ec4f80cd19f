/*
 * Drives the splash screen's login and ad loading through one SplashLaunchState that pairs a
 * LoginState with an AdState. Every update copies the current state and replaces only its own
 * half, so the other half is preserved. Each request first marks its half Loading. It then hands a
 * block, a success handler and an error handler to launchRequest. The handlers turn the response
 * or exception into a success state or a Failure. Visitor login and formal login write to the same
 * loginState, so whichever finishes last decides what observers see.
 */
package com.melretra.qeubee.mobile.viewmodel

import app.log.Logger
import app.login.LoginRepository
import app.network3.withHttpErrorMessage
import app.network3.withMessageFallback
import app.resources.StringIds
import app.util.ErrorReporter
import app.util.PreferenceStore
import app.keyboard.getStringFromApp
import com.melretra.qeubee.mobile.bean.SplashADBean
import com.melretra.qeubee.mobile.login.bean.LoginBean
import com.melretra.qeubee.mobile.login.bean.LoginTempNamePwdBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SplashViewModel : BaseViewModelN() {

    sealed class LoginState {
        object Idle : LoginState()
        object Loading : LoginState()
        data class VisitorSuccess(val resp: BaseResp<LoginTempNamePwdBean>) : LoginState()
        data class FormalSuccess(val resp: BaseResp<LoginBean>) : LoginState()
        /**
         * status is null when the failure came from an exception rather than a server response.
         * hasContent records whether the response carried a body even though it was rejected.
         */
        data class Failure(
            val status: Int?,
            val hasContent: Boolean,
            val message: String?
        ) : LoginState()
    }

    sealed class AdState {
        object Idle : AdState()
        object Loading : AdState()
        data class Success(val data: SplashADBean) : AdState()
        data class Failure(val message: String?) : AdState()
    }

    /**
     * Both halves start Idle, so observers can tell "not requested" apart from Loading.
     */
    data class SplashLaunchState(
        val loginState: LoginState = LoginState.Idle,
        val adState: AdState = AdState.Idle
    )

    private val repository: LoginRepository by lazy { LoginRepository() }

    /**
     * The single source for the splash screen. Every change goes through updateLoginState or
     * updateAdState.
     */
    private val _launchState = MutableStateFlow(SplashLaunchState())
    val launchState: StateFlow<SplashLaunchState> = _launchState.asStateFlow()

    fun loginTempWithNameMd5Pwd(userName: String, password: String) {
        updateLoginState(LoginState.Loading)

        launchRequest(
            onError = { handleTempLoginFailure(it) },
            block = { repository.loginTemp(userName, password) },
            onSuccess = { resp -> handleLoginSuccess(resp) }
        )
    }

    fun loginWithNamePwd(userName: String, password: String, pwdChanged: Boolean = false) {
        updateLoginState(LoginState.Loading)

        launchRequest(
            onError = { handleLoginFailure(it) },
            block = {
                val resp = repository.loginWithNamePwd(userName, password)
                val bean = resp.content as LoginBean?
                bean?.apply {
                    md5Pwd = password
                    retrievePwd = pwdChanged
                }
                resp
            },
            onSuccess = { resp -> handleFormalLoginSuccess(resp) }
        )
    }

    fun requestAdData() {
        updateAdState(AdState.Loading)

        launchRequest(
            onError = { handleAdError(it) },
            block = { repository.querySplashAd() },
            onSuccess = { resp -> handleAdSuccess(resp) }
        )
    }

    fun updateAdState(state: AdState) {
        // copy keeps the current loginState untouched.
        _launchState.value = currentLaunchState().copy(adState = state)
    }

    /**
     * Used for formal-login exceptions. A null message is reported as "Unknown" and is not logged.
     * The UI always receives the generic loginError string, never the exception text.
     */
    fun handleError(exception: Throwable) {
        val errorMsg = exception.message
        ErrorReporter.traceNPELoginTimeout(errorMsg ?: "Unknown")
        errorMsg?.let { Logger.logInfo(it) }
        updateLoginState(LoginState.Failure(null, false, getStringFromApp(StringIds.loginError)))
    }

    private fun handleLoginSuccess(resp: BaseResp<LoginTempNamePwdBean>) {
        when {
            // Success needs both conditions. For example, status 200 with null content becomes
            // Failure(200, false, message), and status 500 with a body becomes Failure(500, true,
            // message).
            resp.status == 200 && resp.content != null -> updateLoginState(LoginState.VisitorSuccess(resp))
            else -> updateLoginState(
                LoginState.Failure(
                    resp.status,
                    resp.content != null,
                    resp.withMessageFallback(StringIds.visitorLoginFailed).message
                )
            )
        }
    }

    private fun handleTempLoginFailure(exception: Throwable) {
        // The exception is ignored here: visitor-login errors are neither reported nor logged,
        // unlike formal-login errors in handleError.
        updateLoginState(LoginState.Failure(null, false, getStringFromApp(StringIds.loginError)))
    }

    private fun handleFormalLoginSuccess(resp: BaseResp<LoginBean>) {
        when {
            resp.status == 200 && resp.content != null -> updateLoginState(LoginState.FormalSuccess(resp))
            else -> updateLoginState(
                LoginState.Failure(resp.status, resp.content != null, resp.withHttpErrorMessage().message)
            )
        }
    }

    private fun handleLoginFailure(exception: Throwable) {
        handleError(exception)
    }

    private fun handleAdSuccess(splashAD: BaseResp<SplashADBean>) {
        val bean = splashAD.content as SplashADBean?
        when {
            // Content equal to a default-constructed SplashADBean is treated as empty and falls
            // through to the next branch.
            splashAD.success && bean != null && bean != SplashADBean() -> updateAdState(
                AdState.Success(bean)
            )

            // A successful response with no usable ad overwrites the stored "splash_ad" value with
            // an empty string, then reports Failure.
            splashAD.success -> {
                PreferenceStore.getInstance().putString("splash_ad", "")
                updateAdState(AdState.Failure(splashAD.displayMessage))
            }

            else -> updateAdState(AdState.Failure(splashAD.displayMessage))
        }
    }

    private fun handleAdError(exception: Throwable) {
        // The message may be null, which Failure accepts.
        updateAdState(AdState.Failure(exception.message))
    }

    fun updateLoginState(state: LoginState) {
        // copy keeps the current adState, so a login update never resets the ad result.
        _launchState.value = currentLaunchState().copy(loginState = state)
    }

    private fun currentLaunchState(): SplashLaunchState {
        return _launchState.value
    }
}
