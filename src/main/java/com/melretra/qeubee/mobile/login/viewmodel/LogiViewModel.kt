/*
 * Runs the login screens' network calls: each public method sends one LoginRepository request
 * through launchRequest and publishes the outcome on a flow that the UI collects. Successful
 * responses pass through a message helper such as withMessageFallback, or through an isRetryable
 * check, before they are emitted. Every error path emits null, so collectors must read null as a
 * failed call. Most results go out on event flows exposed as read-only shared flows, while the
 * protocol-consent result lives in a StateFlow that keeps its latest value.
 */
package com.melretra.qeubee.mobile.login.viewmodel

import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import app.device.DeviceInfoProvider
import com.melretra.qeubee.mobile.login.bean.BindMacBean
import com.melretra.qeubee.mobile.login.bean.LoginBean
import com.melretra.qeubee.mobile.login.bean.LoginMobileVerifyBean
import com.melretra.qeubee.mobile.login.bean.LoginTempNamePwdBean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import app.log.Logger
import app.login.LoginRepository
import app.resources.StringIds
import app.network3.isRetryable
import app.network3.withDefaultMessage
import app.network3.withHttpErrorMessage
import app.network3.withMessageFallback
import app.network3.withServerMessage
import app.util.CryptoHelper
import app.util.ErrorReporter

class LogiViewModel : BaseViewModelN() {

    /**
     * SYNCHRONIZED lazy creates a single LoginRepository on first access, even when several threads
     * read service at once.
     */
    private val serviceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoginRepository() }
    val service: LoginRepository by serviceLazy

    /**
     * Both loginWithMobileVerify and oneClickLogin emit here, so a collector of loginMobileBean
     * cannot tell which call produced a given result.
     */
    private val loginMobileEvent = eventShareFlow<BaseResp<out LoginMobileVerifyBean?>?>()
    val loginMobileBean = loginMobileEvent.asSharedFlow()

    private val loginTempEvent = eventShareFlow<BaseResp<LoginTempNamePwdBean>?>()
    val loginTempNameMd5PwdBean = loginTempEvent.asSharedFlow()

    private val loginNamePwdEvent = eventShareFlow<BaseResp<LoginBean>?>()
    val loginNamePwdBean = loginNamePwdEvent.asSharedFlow()

    private val loginBinMacEvent = eventShareFlow<BaseResp<BindMacBean>?>()
    val loginBinMacBean = loginBinMacEvent.asSharedFlow()

    private val verifyMobileNumberEvent = eventShareFlow<BaseResp<Boolean>?>()
    val loginMobileCodeBean = verifyMobileNumberEvent.asSharedFlow()

    private val verifyCodeLoginEvent = eventShareFlow<BaseResp<LoginBean>?>()
    val verifyCodeLoginBean = verifyCodeLoginEvent.asSharedFlow()

    private val binMobileVerifyEvent = eventShareFlow<BaseResp<Boolean>?>()
    val binMobileVerifyBean = binMobileVerifyEvent.asSharedFlow()

    private val bindMobileEvent = eventShareFlow<BaseResp<Int>?>()
    val bindMobileBean = bindMobileEvent.asSharedFlow()

    private val resetPwdEvent = eventShareFlow<BaseResp<Boolean>?>()
    val resetPwdBean = resetPwdEvent.asSharedFlow()

    private val verifyCodeEvent = eventShareFlow<BaseResp<Boolean>?>()
    val verifyCodeBean = verifyCodeEvent.asSharedFlow()

    /**
     * Unlike the event flows, this holds its last value and hands it to each new collector.
     * Setting null when it is already null does not notify anyone, because StateFlow skips equal
     * values.
     */
    private val loginProtocolState = MutableStateFlow<BaseResp<Boolean>?>(null)
    val loginProtocolBean: StateFlow<BaseResp<Boolean>?> = loginProtocolState.asStateFlow()

    // Optionally reports the error, logs its message if present, then emits the failure value.
    private fun handleFailure(
        throwable: Throwable,
        reportTimeout: Boolean = false,
        emitFailure: () -> Unit
    ) {
        // Only loginWithNamePwd passes true. A throwable with no message is reported as "Unknown".
        if (reportTimeout) {
            ErrorReporter.traceNPELoginTimeout(throwable.message ?: "Unknown")
        }
        throwable.message?.let { Logger.logInfo(it) }
        // Runs after the optional report and log, so a failure with a null message still emits.
        emitFailure()
    }

    /**
     * The default is evaluated on each call that omits macMd5: it reads the Android ID and hashes
     * it to lowercase MD5.
     */
    fun bindMac(
        userId: String,
        macMd5: String = CryptoHelper.encryptMd5Lowercase(DeviceInfoProvider.readAndroidId())
    ) {
        launchRequest(
            block = {
                service.bindMac(userId, macMd5)
            },
            onSuccess = {
                loginBinMacEvent.tryEmit(it.withMessageFallback(StringIds.bindMacMessage))
            },
            onError = {
                handleFailure(throwable = it) {
                    // Null is this flow's failure signal; successes always carry a response.
                    loginBinMacEvent.tryEmit(null)
                }
            }
        )
    }

    fun bindMobile(mobile: String, userId: String) {
        launchRequest(
            block = {
                service.bindMobile(mobile, userId)
            },
            onSuccess = {
                bindMobileEvent.tryEmit(it.withMessageFallback(StringIds.bindMobileMessage))
            },
            onError = { bindMobileEvent.tryEmit(null) }
        )
    }

    fun loginSaveProtocol(isAgreeProtocol: String) {
        launchRequest(
            block = {
                service.saveLoginProtocol(isAgreeProtocol)
            },
            onSuccess = {
                loginProtocolState.value = if (it.isRetryable()) null else it
            },
            onError = { loginProtocolState.value = null }
        )
    }

    fun loginTempWithNameMd5Pwd(userName: String, password: String) {
        launchRequest(
            block = {
                service.loginTemp(userName, password)
            },
            onSuccess = {
                loginTempEvent.tryEmit(it)
            },
            onError = { loginTempEvent.tryEmit(null) }
        )
    }

    fun loginWithMobileVerify(mobile: String, code: String) {
        launchRequest(
            block = {
                val content = service.loginWithMobileVerify(mobile, code)
                content.content?.mobile = mobile
                content
            },
            onSuccess = {
                loginMobileEvent.tryEmit(it.withDefaultMessage())
            },
            onError = {
                handleFailure(throwable = it) {
                    loginMobileEvent.tryEmit(null)
                }
            }
        )
    }

    fun loginWithNamePwd(userName: String, password: String, retrievePwd: Boolean = false) {
        launchRequest(
            block = {
                val bean = service.loginWithNamePwd(userName, password)
                bean.content?.md5Pwd = password
                bean.content?.retrievePwd = retrievePwd
                bean
            },
            onSuccess = {
                loginNamePwdEvent.tryEmit(it.withHttpErrorMessage())
            },
            onError = {
                handleFailure(throwable = it, reportTimeout = true) {
                    // This is the only path that sets reportTimeout, so only name/password
                    // failures reach ErrorReporter.
                    loginNamePwdEvent.tryEmit(null)
                }
            }
        )
    }

    /**
     * Errors here emit null without logging, unlike loginWithMobileVerify, which shares this flow.
     */
    fun oneClickLogin(loginToken: String) {
        launchRequest(
            block = {
                service.oneClickLogin(loginToken)
            },
            onSuccess = {
                loginMobileEvent.tryEmit(it.withDefaultMessage())
            },
            onError = { loginMobileEvent.tryEmit(null) }
        )
    }

    fun resetPwd(userId: String, password: String) {
        launchRequest(
            block = {
                service.resetPassword(userId, password)
            },
            onSuccess = {
                resetPwdEvent.tryEmit(
                    it.withMessageFallback(
                        StringIds.resetPwdMessage,
                        StringIds.resetPwdMessage
                    )
                )
            },
            onError = { resetPwdEvent.tryEmit(null) }
        )
    }

    fun sendVerificationCode(mobile: String) {
        launchRequest(
            block = {
                service.sendVerificationCode(mobile)
            },
            onSuccess = { verifyCodeEvent.tryEmit(if (it.isRetryable()) null else it) },
            onError = { verifyCodeEvent.tryEmit(null) }
        )
    }

    fun verifyCodeLogin(mobile: String, code: String, retrievePwd: Boolean) {
        launchRequest(
            block = {
                val stringBaseResp = service.verifyCodeLogin(mobile, code)
                stringBaseResp.content?.mobile = mobile
                stringBaseResp.content?.retrievePwd = retrievePwd
                stringBaseResp
            },
            onSuccess = {
                verifyCodeLoginEvent.tryEmit(it.withServerMessage())
            },
            onError = {
                handleFailure(throwable = it) {
                    verifyCodeLoginEvent.tryEmit(null)
                }
            }
        )
    }

    fun verifyMobileNumber(mobile: String) {
        launchRequest(
            block = {
                service.verifyMobileNumber(mobile)
            },
            onSuccess = {
                verifyMobileNumberEvent.tryEmit(if (it.isRetryable()) null else it)
            },
            onError = { verifyMobileNumberEvent.tryEmit(null) }
        )
    }

    /**
     * Despite its name, this method starts the bind-mobile verification request and emits to
     * binMobileVerifyBean. Its retryable results and its errors both end as null.
     */
    fun binMobileVerifyBean(mobile: String, code: String) {
        launchRequest(
            block = {
                service.bindMobileVerify(mobile, code)
            },
            onSuccess = { binMobileVerifyEvent.tryEmit(if (it.isRetryable()) null else it) },
            onError = { binMobileVerifyEvent.tryEmit(null) }
        )
    }
}
