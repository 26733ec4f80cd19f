/*
 * OkHttp interceptor that stamps platform and version headers onto each request, adds device and
 * auth headers after privacy consent, and then sends the request to a per-route or default host.
 * Header values are read from GlobalConfig and DeviceInfoProvider on every call, so a changed
 * token applies from the next request.
 */
package app.network.client

import com.blankj.utilcode.util.AppUtils
import com.melretra.qeubee.network.response.getAnnotationValue
import app.network.GlobalConfig
import app.device.DeviceInfoProvider
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class RequestHeaderInterceptor(
    private val baseUrlProvider: () -> String?
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val originalHttpUrl = request.url
        // header() replaces any existing value with the same name, so these values override
        // whatever the caller set.
        val headerBuilder = request.newBuilder().apply {
            header("platform", "android")
            header("qb-platform-os", "android")
            header("qb-app-version", AppUtils.getAppVersionName())
            header("versionCode", "${AppUtils.getAppVersionCode()}")
            val config = GlobalConfig.config
            // Device details and the token are read only after privacy consent; before that, only
            // a visitor gets a userId.
            if (config.isPrivacyAgreed()) {
                val info = DeviceInfoProvider.getDeviceInfo()
                header("brand", info.brandModel)
                header("systemVersion", info.systemVersion)
                header("isPhysicalDevice", info.isPhysicalDevice)
                header("incremental", info.incremental)
                header("mac", info.mac)
                val accessToken = config.token()
                accessToken?.let {
                    header("Authorization", it)
                    val userId = config.userId().orEmpty()
                    // A userId header supplied by the caller is kept; otherwise the stored id is
                    // used, or an empty string when there is none.
                    if (request.header("userId") == null) {
                        header("userId", userId)
                    }
                    header("Access-Token", userId)
                }
            } else if (config.isVisitor() && request.header("userId") == null) {
                header("userId", "123")
            }
            // Only the two upload paths are labelled multipart; all other requests get JSON.
            val contentType =
                if (originalHttpUrl.encodedPath.contains("api/user/advice/Imgs") ||
                    originalHttpUrl.encodedPath.contains("api/user/uploadUserHeader")
                ) {
                    "multipart/form-data"
                } else {
                    "application/json"
                }
            header("Accept", "application/json")
            header("content-type", contentType)
            if (request.method == "GET" || request.method == "PUT") {
                header("credentials", "include")
            }
        }
        val annotationValue = request.getAnnotationValue()
        val newRequest = headerBuilder.url(
            originalHttpUrl.newBuilder().apply {
                // Route-specific base URL first, otherwise the provider's default
                val targetUrl = annotationValue?.let { GlobalConfig.config.baseUrl(it) } ?: baseUrlProvider()
                // A null or unparsable target leaves the original host and port in place. If the
                // target omits its port, HttpUrl fills in its scheme's default, so an https target
                // gives 443 even when the original request is http.
                val baseUrl = targetUrl?.toHttpUrlOrNull() ?: originalHttpUrl
                host(baseUrl.host)
                port(baseUrl.port)
                // Only host and port come from the base URL. Scheme, path and query are kept from
                // the original request, whose path Retrofit already resolved under the base URL.
            }.build()
        ).build()

        return chain.proceed(newRequest)
    }
}
