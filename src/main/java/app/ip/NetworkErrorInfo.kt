/*
 * Holds the full record of one failed HTTP exchange: the request, the response, the client's
 * identity and network state, the error category and when the record was made.
 * NetworkErrorReporter.buildErrorInfo fills it, so secrets in headers and bodies are already
 * masked or truncated by the time they reach these fields. The hand-written equals and hashCode
 * cover every constructor property in the same order, so two records match only if request,
 * response, environment, error object and timestamp are all equal.
 */
package app.ip

/** 网络错误上报数据模型：捕获一次 HTTP 错误交换的完整现场。 */
data class NetworkErrorInfo(
    // ── 请求 ──
    val requestUrl: String,
    val requestMethod: String,
    val requestHeaders: Map<String, String>,
    val requestBody: String,
    val requestContentType: String?,
    // ── 响应 ──
    val httpStatusCode: Int,
    val httpStatusMessage: String,
    val responseHeaders: Map<String, String>,
    val originalResponseBody: String,
    val processedResponseBody: String,
    val responseTime: Long,
    // ── 客户端环境 ──
    val userId: String,
    val userName: String,
    val mobile: String,
    val isVisitor: Boolean,
    val localIp: String,
    val publicIp: String,
    val networkType: String,
    val isDevEnv: Boolean,
    val isDebugPackage: Boolean,
    // ── 错误分类 ──
    val errorType: NetworkErrorType,
    val networkException: Exception? = null,
    // ── 上报时间 ──
    val timestamp: Long = System.currentTimeMillis()
) {
    /**
     * Compares field by field and returns false at the first mismatch; the order matches hashCode,
     * so objects that are equal here also hash equally.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetworkErrorInfo) return false

        if (requestUrl != other.requestUrl) return false
        if (requestMethod != other.requestMethod) return false
        if (requestHeaders != other.requestHeaders) return false
        if (requestBody != other.requestBody) return false
        if (requestContentType != other.requestContentType) return false
        if (httpStatusCode != other.httpStatusCode) return false
        if (httpStatusMessage != other.httpStatusMessage) return false
        if (responseHeaders != other.responseHeaders) return false
        if (originalResponseBody != other.originalResponseBody) return false
        if (processedResponseBody != other.processedResponseBody) return false
        if (responseTime != other.responseTime) return false
        if (userId != other.userId) return false
        if (userName != other.userName) return false
        if (mobile != other.mobile) return false
        if (isVisitor != other.isVisitor) return false
        if (localIp != other.localIp) return false
        if (publicIp != other.publicIp) return false
        if (networkType != other.networkType) return false
        if (isDevEnv != other.isDevEnv) return false
        if (isDebugPackage != other.isDebugPackage) return false
        if (errorType != other.errorType) return false
        // Exceptions use reference equality because Throwable does not override equals, so two
        // records holding different exception objects never compare equal, even with the same
        // message.
        if (networkException != other.networkException) return false
        // The timestamp defaults to the creation time in milliseconds, so two records built from
        // identical data a millisecond apart are not equal.
        if (timestamp != other.timestamp) return false

        return true
    }

    /**
     * Folds each field into result as result = 31 * result + field hash, using Int arithmetic that
     * wraps on overflow; for example, a URL hash h followed by a method hash m gives 31 * h + m
     * after two steps.
     */
    override fun hashCode(): Int {
        var result = requestUrl.hashCode()
        result = 31 * result + requestMethod.hashCode()
        result = 31 * result + requestHeaders.hashCode()
        result = 31 * result + requestBody.hashCode()
        // A null content type adds 0, so a null type and one whose hash is 0 both add 0.
        result = 31 * result + (requestContentType?.hashCode() ?: 0)
        result = 31 * result + httpStatusCode.hashCode()
        result = 31 * result + httpStatusMessage.hashCode()
        result = 31 * result + responseHeaders.hashCode()
        result = 31 * result + originalResponseBody.hashCode()
        result = 31 * result + processedResponseBody.hashCode()
        result = 31 * result + responseTime.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + userName.hashCode()
        result = 31 * result + mobile.hashCode()
        result = 31 * result + isVisitor.hashCode()
        result = 31 * result + localIp.hashCode()
        result = 31 * result + publicIp.hashCode()
        result = 31 * result + networkType.hashCode()
        result = 31 * result + isDevEnv.hashCode()
        result = 31 * result + isDebugPackage.hashCode()
        result = 31 * result + errorType.hashCode()
        // A missing exception adds 0 in the same way.
        result = 31 * result + (networkException?.hashCode() ?: 0)
        result = 31 * result + timestamp.hashCode()
        return result
    }
}
