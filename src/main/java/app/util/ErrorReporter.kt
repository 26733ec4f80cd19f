/*
 * Builds Bugly exception reports from errors, network failures, 401 responses and request-build
 * failures, and posts each one under the current or given user id. Each public trace method first
 * checks the dev flags. It then builds a BuglyReport (category, detail, stack) and passes it to
 * postReport, which sets the Bugly user id before posting. Free text goes through sanitizeMessage,
 * which cuts at sensitive labels and masks URLs, auth headers, bearer tokens, secret fields, phone
 * numbers and emails. Exception stacks are rebuilt by appendThrowable within depth, count and
 * cycle limits.
 */
package app.util

import android.content.Context

import com.google.gson.JsonParser
import com.tencent.bugly.crashreport.CrashReport

import appcontext.AppContext
import app.device.DeviceInfoProvider
import app.ip.NetworkErrorInfo

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

import java.util.Collections
import java.util.IdentityHashMap

/**
 * 异常上报工具
 *
 * dev 环境不上报
 */
object ErrorReporter {

    /**
     * Marker that reportThrowable attaches as a suppressed exception. hasSuppressedMarker looks
     * for it, so traceCommonException skips a throwable it has already reported.
     */
    class ReportSuppressedException : RuntimeException()

    /**
     * Its fields map one-to-one onto the category, detail and stack arguments of
     * CrashReport.postException.
     */
    data class BuglyReport(
        val category: String,
        val detail: String,
        val stack: String
    )

    /**
     * Milliseconds of the last 401 report that reportThrottled let through. Only read and written
     * inside synchronized(this), and it starts at 0, so the first call passes.
     */
    @Volatile
    private var lastReportTime = 0L
    /**
     * Matches eleven digits starting 1[3-9], with an optional +86/86 prefix. The lookarounds leave
     * longer digit runs, such as order numbers, untouched.
     */
    private val phonePattern = Regex("(?<!\\d)(?:\\+?86[ -]?)?1[3-9]\\d{9}(?!\\d)")
    private val emailPattern = Regex("(?i)[a-z0-9._%+-]+@[a-z0-9.-]+\\.[a-z]{2,}")
    /**
     * With DOTALL, the trailing .* eats the rest of the whole message, not just the line.
     * sanitizeMessage keeps only group 1 plus " ***".
     */
    private val unexpectedCharPattern = Regex("(?is)(\\bUnexpected char [^\\r\\n]*? in [^\\r\\n]+? value:).*")
    /**
     * Finds labels such as "headers:", "raw response body=" or "请求头:" at a line start or after
     * whitespace or ';'. sanitizeMessage drops everything from the first match onward.
     */
    private val sensitiveLinePattern = Regex(
        "(?im)(?:^|[\\s;])(?:JSON input|(?:raw[ _-]?)?(?:request|response)[ _-]?(?:body|headers)|headers|body|请求(?:头|正文|参数)|响应(?:头|正文)|原始响应|Cookie调试|上下文)[ \\t]*[:=]"
    )
    /**
     * Comparison is case-sensitive, so "get" is reported as OTHER.
     */
    private val httpMethods = setOf("GET", "POST", "PUT", "PATCH", "DELETE", "HEAD", "OPTIONS", "TRACE", "CONNECT")
    /**
     * Tags kept verbatim as the report category by buildReport; any other tag becomes
     * CUSTOM_ERROR.
     */
    private val errorCodes = setOf(
        "JSON_PARSE_ERROR",
        "COOKIE_SANITIZE",
        "COOKIE_LOCAL_STORAGE_CORRUPTED",
        "COOKIE_MIGRATION_FAILED",
        "COOKIE_STORE_SAVE_ERROR",
        "COOKIE_STORE_LOAD_ERROR",
        "COOKIE_INVALID_URL",
        "COOKIE_RECORD_INVALID",
        "NETWORK_TIMEOUT",
        "SHARE_IMAGE_DOWNGRADE"
    )

    /**
     * 初始化 Bugly
     */
    fun initCrashReport(context: Context, versionName: String) {
        val appContext = AppContext.appContext ?: context.applicationContext
        val userStrategy = CrashReport.UserStrategy(appContext).apply {
            deviceModel = DeviceInfoProvider.getDeviceInfo().brandModel
            setAppVersion(versionName)
            setAppPackageName(appContext.packageName)
        }
        CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false, userStrategy)
    }

    /**
     * 重置当前 Bugly 用户数据和 UserId
     */
    fun resetUserData(context: Context) {
        val appContext = AppContext.appContext ?: context.applicationContext
        // Snapshots the keys into a list before removing each one; a null key set removes nothing.
        CrashReport.getAllUserDataKeys(appContext)?.toList()?.forEach {
            CrashReport.removeUserData(appContext, it)
        }
        val userId = SessionManager.getUserId()
        CrashReport.setUserId(userId.ifEmpty { "anonymous" })
    }

    fun traceError(tag: String, message: String) {
        if (!AppEnvConfig.isDevEnv()) {
            postReport(buildReport(tag, message))
        }
    }

    private fun logTrace(url: String, jsonStr: String) {
    }

    /**
     * 上报公共异常
     */
    fun traceCommonException(throwable: Throwable, extraMsg: String) {
        // The report is built before reportThrowable marks the throwable, so the marker does not
        // show up as a Suppressed entry in this report's stack.
        if (!AppEnvConfig.isDevEnv() && !hasSuppressedMarker(throwable)) {
            val report = buildCommonReport(throwable, extraMsg)
            reportThrowable(throwable)
            postReport(report)
        }
    }

    fun traceNPELoginTimeout(msg: String) {
        if (!AppEnvConfig.isDevEnv()) {
            postReport(buildLoginReport(msg))
        }
    }

    /**
     * 上报网络异常
     */
    fun traceNetworkError(errorInfo: NetworkErrorInfo) {
        // Both the error info's own dev flag and the global one must be off. The report is posted
        // under errorInfo.userId, not the session user.
        if (!errorInfo.isDevEnv && !AppEnvConfig.isDevEnv()) {
            postReport(buildNetworkReport(errorInfo), errorInfo.userId)
        }
    }

    /**
     * 上报 401，间隔内只上报一次
     */
    fun reportThrottled(url: String, jsonStr: String, interval: Long = 3000) {
        logTrace(url, jsonStr)
        if (AppEnvConfig.isDevEnv()) return

        val now = System.currentTimeMillis()
        // Check and update happen under one lock, so two concurrent callers inside the window
        // cannot both report. With interval 3000 and a last report at 10000, a call at 12500
        // returns and one at 13000 reports.
        synchronized(this) {
            if (now - lastReportTime < interval) return
            lastReportTime = now
        }
        reportUnauthorized(url, jsonStr)
    }

    private fun reportUnauthorized(url: String, response: String) {
        if (AppEnvConfig.isDevEnv()) return

        val report = buildUnauthorizedReport(url, response)
        postReport(report)
    }

    /**
     * 上报 HTTP 请求构建失败事件
     */
    fun traceRequestBuildError(request: Request, exception: IllegalArgumentException, stage: String) {
        if (!AppEnvConfig.isDevEnv()) {
            postReport(buildRequestReport(request, exception, stage))
        }
    }

    /**
     * The default userId is read from SessionManager on every call.
     */
    private fun postReport(
        report: BuglyReport,
        userId: String = SessionManager.getUserId()
    ) {
        // Sets the process-wide Bugly user id (empty becomes "anonymous") so the report posted
        // next carries it.
        CrashReport.setUserId(userId.ifEmpty { "anonymous" })
        CrashReport.postException(8, report.category, report.detail, report.stack, null)
    }

    private fun buildUnauthorizedReport(url: String, response: String) =
        newReport("UNAUTHORIZED", "status=401 endpoint=${endpoint(url)}${formatResponse(response)}")

    private fun buildRequestReport(request: Request, exception: IllegalArgumentException, stage: String): BuglyReport {
        // Any stage name other than BaseUrlInterceptor is collapsed to OTHER, so caller-supplied
        // text never reaches the report.
        val safeStage = when (stage) {
            "BaseUrlInterceptor" -> stage
            else -> "OTHER"
        }
        // If sanitizing throws, a fixed placeholder is used. The same text heads the stack so it
        // matches the detail.
        val message = runCatching { sanitizeMessage(exception.message.orEmpty()) }.getOrDefault("[MESSAGE_UNAVAILABLE]")
        val detail = "stage=$safeStage method=${normalizeMethod(request.method)} " +
            "endpoint=${endpoint(request.url.toString())} " +
            "errorType=${exception::class.java.name}\n" +
            "message=$message"
        return BuglyReport("REQUEST_BUILD_ERROR", detail, buildStackTrace(exception, message))
    }

    /**
     * Only the endpoint path found in context is reported; the rest of extraMsg is discarded.
     */
    private fun buildCommonReport(throwable: Throwable, context: String): BuglyReport {
        val message = safeMessage(throwable)
        val detail = "errorType=${throwable.javaClass.name}\nmessage=$message${extractEndpoint(context)}"
        return BuglyReport("Common_Exception", detail, buildStackTrace(throwable, message))
    }

    private fun buildLoginReport(message: String) =
        newReport("Login_Timeout", "message=${sanitizeMessage(message)}")

    private fun buildNetworkReport(info: NetworkErrorInfo): BuglyReport {
        val category = "NETWORK_ERROR_${info.errorType.name}"
        val detail = "method=${normalizeMethod(info.requestMethod)} endpoint=${endpoint(info.requestUrl)} " +
            "httpStatus=${info.httpStatusCode} responseTimeMs=${info.responseTime}" +
            formatResponse(info.originalResponseBody)
        // Uses the network exception's own chain when present; otherwise the current thread's
        // frames.
        val stack = info.networkException?.let(::buildStackTrace) ?: currentStackTrace()
        return BuglyReport(category, detail, stack)
    }

    /**
     * A blank body adds nothing. A body such as {"code":401,"msg":"expired"} appends
     * "\nresponse=code=401 msg=expired".
     */
    private fun formatResponse(responseBody: String): String {
        if (responseBody.isBlank()) return ""
        return "\nresponse=${sanitizeMessage(summarizeResponse(responseBody))}"
    }

    private fun normalizeMethod(method: String?): String =
        method?.takeIf { it in httpMethods } ?: "OTHER"

    private fun sanitizeJsonValue(value: String): String = value.sanitizeSecrets().truncate()

    /**
     * Keeps only top-level primitive values of the five listed keys, in list order, each masked
     * and capped. Arrays, non-objects and parse failures give length-only placeholders.
     */
    private fun summarizeResponse(responseBody: String): String {
        if (responseBody.isBlank()) return "[空响应]"

        return runCatching {
            val element = JsonParser.parseString(responseBody)
            if (!element.isJsonObject) {
                return@runCatching when {
                    element.isJsonArray -> "[JSON响应,长度:${responseBody.length}]"
                    else -> "[非JSON响应,长度:${responseBody.length}]"
                }
            }

            val root = element.asJsonObject
            val summary = listOf("status", "code", "retCode", "message", "msg").mapNotNull { key ->
                root.get(key)?.takeIf { it.isJsonPrimitive }?.asString?.let { value ->
                    "$key=${sanitizeJsonValue(value)}"
                }
            }.joinToString(" ")

            // If none of the keys are present, the placeholder is returned; the joined summary is
            // also capped at 1200 characters.
            summary.ifEmpty { "[JSON响应,长度:${responseBody.length}]" }.truncate()
        }.getOrDefault("[非JSON响应,长度:${responseBody.length}]")
    }

    private fun endpoint(url: String): String = url.toHttpUrlOrNull()?.encodedPath ?: "[INVALID_URL]"

    private fun safeMessage(throwable: Throwable): String =
        runCatching { sanitizeMessage(throwable.message.orEmpty()) }
            .getOrDefault("[MESSAGE_UNAVAILABLE]")

    /**
     * Frames start at the innermost call, so the first entries are inside this reporter.
     */
    private fun currentStackTrace(): String =
        Thread.currentThread().stackTrace.take(10).joinToString("\n") { "\tat $it" }

    private fun newReport(category: String, detail: String) = BuglyReport(category, detail, currentStackTrace())

    /**
     * Order matters. URLs are masked first, by safeUrl by default or by endpoint from
     * sanitizeMessage. Then whole auth/cookie header lines, then bearer tokens. Last, key=value
     * secrets keep their key and separator: "token": "abc" becomes "token": ***.
     */
    private fun String.sanitizeSecrets(mask: (String) -> String = ::safeUrl): String {
        var sanitized = urlPattern.replace(this) { match ->
            mask(match.value)
        }
        // 2. 处理请求头中的敏感信息
        sanitized = authHeaderPattern.replace(sanitized, "[认证信息已脱敏]")
        // 3. 处理 Bearer Token
        sanitized = bearerTokenPattern.replace(sanitized, "Bearer ***")

        // 4. 处理 JSON 中的敏感字段
        return jsonSecretPattern.replace(sanitized) { match ->
            "${match.groupValues[1]}***"
        }
    }

    /**
     * A 1500-character string becomes its first 1200 characters plus "...[已截断,长度:1500]".
     */
    private fun String.truncate(limit: Int = 1_200): String =
        if (length <= limit) this else "${take(limit)}...[已截断,长度:$length]"

    private fun safeUrl(url: String): String {
        val parsedUrl = url.toHttpUrlOrNull() ?: return "[URL不可解析,长度:${url.length}]"

        val safeUrl = parsedUrl.newBuilder()
            .username("")
            .password("")
            .query(null)

        parsedUrl.queryParameterNames
            .filter { sensitiveKeyPattern.containsMatchIn(it) }
            .forEach { name ->
                safeUrl.setQueryParameter(name, "***")
            }
        return safeUrl.build().toString()
    }

    /**
     * Lazy, so the regex lambdas declared further down are initialised before these delegates
     * first invoke them.
     */
    private val authHeaderPattern by lazy {
        Regex("(?im)\\b(?:authorization|cookie|set-cookie)\\s*[:=][^\\r\\n]*")
    }
    private val bearerTokenPattern by lazy { Regex("(?i)\\bBearer\\s+[^\\s,;\"'}\\]]+") }
    private val sensitiveKeyPattern by lazy { sensitiveKeyRegex() }
    private val urlPattern by lazy { urlRegex() }
    private val jsonSecretPattern by lazy { jsonSecretRegex() }

    private const val maxStackDepth = 8
    /**
     * An identity set tracks visited throwables by reference, so equals overrides cannot merge
     * distinct exceptions.
     */
    private fun buildStackTrace(
        throwable: Throwable,
        safeMessage: String = this.safeMessage(throwable)
    ): String {
        val builder = StringBuilder()
        appendThrowable(builder, throwable, "", 0, Collections.newSetFromMap(IdentityHashMap()), safeMessage)
        return builder.toString()
    }

    fun hasSuppressedMarker(exception: Throwable): Boolean = exception.suppressed.any { it is ReportSuppressedException }

    /**
     * Mutates the throwable and adds at most one marker, even if called repeatedly.
     */
    fun reportThrowable(exception: Throwable) {
        if (!hasSuppressedMarker(exception)) {
            exception.addSuppressed(ReportSuppressedException())
        }
    }

    /**
     * Matched anywhere within a query parameter name, so any name containing a listed word, such
     * as "macro", is masked too.
     */
    private val sensitiveKeyRegex: () -> Regex = {
        Regex(
            "password|passwd|pwd|token|authorization|cookie|user[_-]?id|user[_-]?name|mobile|phone|credential|secret|ticket|account|local[_-]?ip|public[_-]?ip|mac|verification[_-]?code|verify[_-]?code|sms[_-]?code|captcha|otp|密码|验证码|手机号|用户名",
            RegexOption.IGNORE_CASE
        )
    }
    private val urlRegex: () -> Regex = {
        Regex("""https?://[^\s"'<>]+""", RegexOption.IGNORE_CASE)
    }
    /**
     * Group 1 holds the key (optionally quoted, with surrounding word characters) and its
     * separator. The value is a quoted string with escapes or a bare run up to whitespace , ; & }
     * or ]. "user_id=42&page=1" becomes "user_id=***&page=1".
     */
    private val jsonSecretRegex: () -> Regex = {
        Regex(
            "(?i)([\"']?[\\w-]*(?:password|passwd|pwd|token|authorization|cookie|user[_-]?id|user[_-]?name|mobile|phone|credential|secret|ticket|account|local[_-]?ip|public[_-]?ip|mac|verification[_-]?code|verify[_-]?code|sms[_-]?code|captcha|otp|密码|验证码|手机号|用户名)[\\w-]*[\"']?\\s*[:=]\\s*)(?:\"(?:\\\\.|[^\"\\\\])*\"|'(?:\\\\.|[^'\\\\])*'|[^\\s,;&}\\]]+)"
        )
    }

    private fun extractErrorLine(line: String): String? = when {
        line.startsWith("Error:", ignoreCase = true) -> line.substringAfter(':').trimStart()
        line.startsWith("detail=", ignoreCase = true) -> line.substringAfter('=').trimStart()
        // "reason=timeout, retry later" yields "timeout"; text after the first comma is dropped.
        line.startsWith("reason=", ignoreCase = true) -> line.substringAfter('=').trimStart().substringBefore(',')
        else -> null
    }

    private fun isStackLine(it: String): Boolean {
        val line = it.trim()
        return (line.startsWith("at ") && line.contains('(') && line.endsWith(')')) ||
            line.startsWith("Caused by:") ||
            line.startsWith("Suppressed:")
    }

    private fun extractEndpoint(message: String): String {
        val marker = listOf("endpoint:", "endpoint=", "url:", "url=")
            .firstOrNull { message.contains(it, ignoreCase = true) } ?: return ""

        val raw = message.substring(message.indexOf(marker, ignoreCase = true) + marker.length)
            .trimStart()
            .takeWhile { !it.isWhitespace() && it !in "\"'<>" }

        return "\nendpoint=${endpoint(raw)}"
    }

    private fun sanitizeMessage(message: String): String {
        // Everything from the first sensitive label onward is removed before any masking. "login
        // failed\nheaders: Cookie=a" keeps only "login failed".
        val withoutSensitiveSection = sensitiveLinePattern.find(message)
            ?.let { message.substring(0, it.range.first) }
            ?: message
        // Passing endpoint as the mask shrinks URLs in messages to their path, not to safeUrl's
        // form.
        val maskedValue = withoutSensitiveSection.trimEnd().sanitizeSecrets(::endpoint)
        val withoutInputSnippet = unexpectedCharPattern.replace(maskedValue) { it.groupValues[1] + " ***" }
        val maskedPhone = phonePattern.replace(withoutInputSnippet, "***")
        return emailPattern.replace(maskedPhone, "***")
    }

    private fun appendThrowable(
        builder: StringBuilder,
        throwable: Throwable,
        prefix: String,
        depth: Int,
        visited: MutableSet<Throwable>,
        message: String = safeMessage(throwable)
    ) {
        // Checked before visiting, so hitting eight levels or sixteen throwables writes a marker
        // instead of recursing further.
        if (depth >= maxStackDepth || visited.size >= 16) {
            builder.append(prefix).append("[TRUNCATED]").append('\n')
            return
        }

        // Fires for any repeated reference, including the same exception reached through two
        // branches, not only true cycles.
        if (!visited.add(throwable)) {
            builder.append(prefix).append("[CIRCULAR_REFERENCE]").append('\n')
            return
        }

        builder.append(prefix)
            .append(throwable.javaClass.name)
            .also { if (message.isNotEmpty()) it.append(": ").append(message) }
            .append('\n')

        val stackTrace = throwable.stackTrace
        // At most 64 frames per throwable; a marker line notes the rest.
        stackTrace.take(64).forEach { element ->
            builder.append("\tat ").append(element).append('\n')
        }
        if (stackTrace.size > 64) builder.append("\t[TRUNCATED]").append('\n')

        // Suppressed children get no message argument, so their message comes from safeMessage.
        throwable.suppressed.take(16).forEach { suppressed ->
            appendThrowable(builder, suppressed, "Suppressed: ", depth + 1, visited)
        }

        throwable.cause?.let { cause ->
            appendThrowable(builder, cause, "Caused by: ", depth + 1, visited)
        }
    }

    /**
     * 构建 Report
     */
    private fun buildReport(tag: String, message: String): BuglyReport {
        val category = tag.takeIf { it in errorCodes } ?: "CUSTOM_ERROR"

        // The first trimmed line starting with Error:, detail= or reason= wins. Otherwise
        // COOKIE_SANITIZE gets a fixed text, and other tags get the first non-blank line not
        // starting with "Endpoint:".
        val messageLine = message.lineSequence()
            .map(String::trimStart)
            .firstNotNullOfOrNull(::extractErrorLine)
            ?: if (tag == "COOKIE_SANITIZE") {
                "Cookie 格式已修正"
            } else {
                message.lines().firstOrNull { it.isNotBlank() && !it.startsWith("Endpoint:", ignoreCase = true) }.orEmpty()
            }

        // Keeps at most 64 stack-like lines from the message, each sanitized. If there are none,
        // the current thread's frames are used.
        val stackLines = message.lines()
            .filter(::isStackLine)
            .take(64)
            .joinToString("\n") { sanitizeMessage(it) }

        val endpoint = extractEndpoint(message)
        val detail = "message=${sanitizeMessage(messageLine)}$endpoint"
        val stack = stackLines.ifEmpty { currentStackTrace() }

        return BuglyReport(category, detail, stack)
    }

}
