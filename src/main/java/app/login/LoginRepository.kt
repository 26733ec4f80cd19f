/*
 * Wraps the login API service so callers get one suspend method per login, binding, password,
 * splash-ad and verification-code request. The service is built on first use and reused by every
 * later call. Most methods forward their arguments unchanged. oneClickLogin converts its response
 * content into a LoginMobileVerifyBean. The two code-related requests send an AES-encrypted
 * payload in a CiphertextReq instead of a plain mobile number.
 */
package app.login

import app.network.NetworkClient
import app.util.CryptoHelper
import com.melretra.qeubee.mobile.login.api.ApiServiceLogin
import com.melretra.qeubee.mobile.login.api.req.CiphertextReq
import com.melretra.qeubee.mobile.login.api.req.OneClickLoginReq
import com.melretra.qeubee.mobile.login.bean.LoginMobileVerifyBean
import com.melretra.qeubee.mobile.login.bean.OneClickLoginBean
import com.melretra.qeubee.mobile.login.bean.toLoginMobileVerifyBean
import com.melretra.qeubee.network.response.mapContent

class LoginRepository {

    /**
     * Created on the first getApiService call rather than at construction, so making a
     * LoginRepository does no network setup until a request is made. Kotlin's default lazy
     * initializes only once, even under concurrent access.
     */
    private val serviceLazy = lazy {
        createService()
    }

    companion object {
        fun createService(): ApiServiceLogin = NetworkClient.createService(ApiServiceLogin::class.java)

        /**
         * Null in gives null out, without calling the extension.
         */
        fun convertToVerifyBean(bean: OneClickLoginBean?): LoginMobileVerifyBean? {
            return bean?.toLoginMobileVerifyBean()
        }
    }

    private fun getApiService(): ApiServiceLogin {
        return serviceLazy.value
    }


    suspend fun bindMobileVerify(mobile: String, code: String) =
        getApiService().bindMobileVerify(mobile, code)

    suspend fun bindMac(mobile: String, code: String) =
        getApiService().bindMac(mobile, code)

    suspend fun bindMobile(mobile: String, code: String) =
        getApiService().bindMobile(mobile, code)

    suspend fun saveLoginProtocol(token: String) =
        getApiService().loginSaveProtocol(token)

    suspend fun loginTemp(mobile: String, pwd: String) =
        getApiService().loginTempWithNamePwd(mobile, pwd)

    suspend fun loginWithMobileVerify(mobile: String, code: String) =
        getApiService().loginWithMobileVerify(mobile, code)

    suspend fun loginWithNamePwd(mobile: String, pwd: String) =
        getApiService().loginWithNamePwd(mobile, pwd)

    /**
     * The token is wrapped in OneClickLoginReq. The response content is passed through
     * convertToVerifyBean, so callers see a LoginMobileVerifyBean rather than the raw one-click
     * bean.
     */
    suspend fun oneClickLogin(token: String) =
        getApiService().oneClickLogin(OneClickLoginReq(token)).mapContent {
            convertToVerifyBean(it)
        }

    suspend fun querySplashAd() =
        getApiService().querySplashAD()

    suspend fun resetPassword(mobile: String, code: String) =
        getApiService().resetPwd(mobile, code)

    // The encrypted payload is the mobile number and the current time in seconds, joined by "&&"
    suspend fun sendVerificationCode(mobile: String) = run {
        // A fresh key is built on every call and used to encrypt the payload. Integer division
        // drops the milliseconds, e.g. 12345 ms becomes 12.
        val key = CryptoHelper.buildSiapKey()
        getApiService().sendVerificationCode(
            CiphertextReq(
                CryptoHelper.aesEncrypt(
                    content = mobile + "&&" + System.currentTimeMillis() / 1000,
                    aesKey = key
                )
            ),
        )
    }

    suspend fun verifyCodeLogin(mobile: String, code: String) =
        getApiService().verifyCodeLogin(mobile, code)

    /**
     * Builds the same encrypted mobile-and-seconds payload as sendVerificationCode but sends it to
     * verifyMobileNumber; keep the two in step if the payload format changes.
     */
    suspend fun verifyMobileNumber(mobile: String) = run {
        val key = CryptoHelper.buildSiapKey()
        getApiService().verifyMobileNumber(
            CiphertextReq(
                CryptoHelper.aesEncrypt(
                    content = mobile + "&&" + System.currentTimeMillis() / 1000,
                    aesKey = key
                )
            ),
        )
    }
}
