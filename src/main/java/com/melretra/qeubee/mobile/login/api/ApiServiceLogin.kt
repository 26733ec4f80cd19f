/*
 * Declares the login-flow HTTP endpoints as suspend Retrofit methods, each returning a BaseResp
 * typed with that call's bean. Every method except querySplashAD carries a DirectResponse with
 * STATUS_CONTENT or RET_CODE_DATA format and the BUSINESS_MESSAGE failure policy. Three methods
 * also pick a NetworkRoute through ResponseConverter. Paths lack a leading slash, so Retrofit
 * appends them to the base URL's path instead of replacing it.
 */
package com.melretra.qeubee.mobile.login.api

import com.melretra.qeubee.mobile.bean.SplashADBean
import com.melretra.qeubee.mobile.login.api.req.CiphertextReq
import com.melretra.qeubee.mobile.login.api.req.OneClickLoginReq
import com.melretra.qeubee.mobile.login.bean.BindMacBean
import com.melretra.qeubee.mobile.login.bean.LoginBean
import com.melretra.qeubee.mobile.login.bean.LoginMobileVerifyBean
import com.melretra.qeubee.mobile.login.bean.LoginTempNamePwdBean
import com.melretra.qeubee.mobile.login.bean.OneClickLoginBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.BusinessFailureDisplayMessagePolicy
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseConverter
import com.melretra.qeubee.network.response.ResponseFormat
import app.network.route.NetworkRoute
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface ApiServiceLogin {

    /**
     * Only this method limits error-body parsing to a status-code list, here just 500; the macMd5
     * argument is sent under the query name mac.
     */
    @DirectResponse(
        format = ResponseFormat.STATUS_CONTENT,
        parseHttpErrorBody = true,
        parseHttpErrorBodyStatusCodes = [500],
        businessFailureDisplayMessagePolicy = BusinessFailureDisplayMessagePolicy.BUSINESS_MESSAGE
    )
    @GET("node/api/bind/mac")
    suspend fun bindMac(
        @Query("userId")
        userId: String,
        @Query("mac")
        macMd5: String
    ): BaseResp<BindMacBean>

    @DirectResponse(
        format = ResponseFormat.STATUS_CONTENT,
        businessFailureDisplayMessagePolicy = BusinessFailureDisplayMessagePolicy.BUSINESS_MESSAGE
    )
    @GET("node/api/bind/mobile")
    suspend fun bindMobile(
        @Query("mobile")
        mobile: String,
        @Query("userId")
        userId: String
    ): BaseResp<Int>

    @DirectResponse(
        format = ResponseFormat.STATUS_CONTENT,
        businessFailureDisplayMessagePolicy = BusinessFailureDisplayMessagePolicy.BUSINESS_MESSAGE
    )
    /**
     * The code travels as a query parameter of a GET, so it appears in the request URL.
     */
    @GET("node/api/mobile/code/verify")
    suspend fun bindMobileVerify(
        @Query("mobile")
        mobile: String,
        @Query("code")
        code: String
    ): BaseResp<Boolean>


    /**
     * isAgreeProtocol is typed String, so the query carries whatever text the caller passes rather
     * than a Boolean's true or false.
     */
    @DirectResponse(
        format = ResponseFormat.STATUS_CONTENT,
        businessFailureDisplayMessagePolicy = BusinessFailureDisplayMessagePolicy.BUSINESS_MESSAGE
    )
    @GET("node/api/k8s/qbmobile/node/api/mobile/saveLoginProtocol")
    suspend fun loginSaveProtocol(
        @Query("isAgreeProtocol")
        isAgreeProtocol: String
    ): BaseResp<Boolean>

    /**
     * gatewayToken defaults to true and Retrofit writes the Boolean with toString, so omitting it
     * sends gatewayToken=true in the form body.
     */
    @DirectResponse(
        format = ResponseFormat.STATUS_CONTENT,
        businessFailureDisplayMessagePolicy = BusinessFailureDisplayMessagePolicy.BUSINESS_MESSAGE,
    )

    @FormUrlEncoded
    @POST("node/api/mobile/siap/login")
    @ResponseConverter(value = NetworkRoute.BASE_180)
    suspend fun loginTempWithNamePwd(
        @Field("username")
        username: String,
        @Field("password")
        password: String,
        @Field("gatewayToken")
        gatewayToken: Boolean = true
    ): BaseResp<LoginTempNamePwdBean>

    /**
     * Keeps the parsed LoginMobileVerifyBean even when the business status fails, and parses HTTP
     * error bodies, so a failed verification can still carry its payload.
     */
    @DirectResponse(
        format = ResponseFormat.STATUS_CONTENT,
        businessFailureDisplayMessagePolicy = BusinessFailureDisplayMessagePolicy.BUSINESS_MESSAGE,
        parseHttpErrorBody = true,
        retainParsedPayloadOnBusinessFailure = true
    )
    @ResponseConverter(NetworkRoute.BASE_180)
    @GET("node/api/mobile/siap/code/verify")
    suspend fun loginWithMobileVerify(
        @Query("mobile")
        mobile: String,
        @Query("code")
        code: String
    ): BaseResp<LoginMobileVerifyBean>


    /**
     * Same form fields as loginTempWithNamePwd, but with no ResponseConverter and a LoginBean
     * result.
     */
    @DirectResponse(
        format = ResponseFormat.STATUS_CONTENT,
        businessFailureDisplayMessagePolicy = BusinessFailureDisplayMessagePolicy.BUSINESS_MESSAGE,
        parseHttpErrorBody = true
    )
    @FormUrlEncoded
    @POST("node/api/mobile/login")
    suspend fun loginWithNamePwd(
        @Field("username")
        userName: String,
        @Field("password")
        pwd: String,
        @Field("gatewayToken")
        gatewayToken: Boolean = true
    ): BaseResp<LoginBean>

    /**
     * Sends mobile and code as form fields in a POST, where loginWithMobileVerify sends the same
     * pair as a GET query.
     */
    @DirectResponse(
        format = ResponseFormat.STATUS_CONTENT,
        parseHttpErrorBody = true,
        businessFailureDisplayMessagePolicy = BusinessFailureDisplayMessagePolicy.BUSINESS_MESSAGE,
    )
    @FormUrlEncoded
    @POST("node/api/mobile/codeLogin")
    suspend fun verifyCodeLogin(
        @Field("mobile")
        mobile: String,
        @Field("code")
        code: String
    ): BaseResp<LoginBean>

    /**
     * userId goes in the URL query while password is a form field in the PUT body; FormUrlEncoded
     * needs at least one Field, which password supplies.
     */
    @DirectResponse(
        format = ResponseFormat.STATUS_CONTENT,
        businessFailureDisplayMessagePolicy = BusinessFailureDisplayMessagePolicy.BUSINESS_MESSAGE
    )
    @FormUrlEncoded
    @PUT("node/api/user/reset/password")
    suspend fun resetPwd(
        @Query("userId")
        userId: String,
        @Field("password")
        password: String,
    ): BaseResp<Boolean>

    /**
     * The CiphertextReq is serialized by the Retrofit converter as the request body, so only the
     * ciphertext string is sent.
     */
    @DirectResponse(
        format = ResponseFormat.RET_CODE_DATA, businessFailureDisplayMessagePolicy = BusinessFailureDisplayMessagePolicy.BUSINESS_MESSAGE
    )
    @POST("node/api/k8s/user-security/api/sendVerificationCode")
    suspend fun sendVerificationCode(
        @Body request: CiphertextReq
    ): BaseResp<Boolean>

    @DirectResponse(
        format = ResponseFormat.RET_CODE_DATA, businessFailureDisplayMessagePolicy = BusinessFailureDisplayMessagePolicy.BUSINESS_MESSAGE
    )
    @POST("node/api/k8s/user-security/api/verifyMobileNumber")
    suspend fun verifyMobileNumber(
        @Body request: CiphertextReq
    ): BaseResp<Boolean>

    @POST("node/api/k8s/user-security/api/oneClickLogin")
    @DirectResponse(format = ResponseFormat.RET_CODE_DATA, businessFailureDisplayMessagePolicy = BusinessFailureDisplayMessagePolicy.BUSINESS_MESSAGE)
    suspend fun oneClickLogin(
        @Body request: OneClickLoginReq
    ): BaseResp<OneClickLoginBean>

    /**
     * Unlike every other method here, no failure message policy is set; it uses the EVENT route
     * and RAW format.
     */
    @ResponseConverter(NetworkRoute.EVENT)
    @GET("yezi/query-mobile-open")
    @DirectResponse(format = ResponseFormat.RAW)
    suspend fun querySplashAD(): BaseResp<SplashADBean>
}
