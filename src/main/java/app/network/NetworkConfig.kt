/*
 * Carries the host app's hooks into the network layer: a base URL lookup per route, session and
 * user data, environment flags, and reporting callbacks for errors, exceptions and unauthorized
 * responses. All fields but compatibilityBaseUrl are functions. Each is evaluated when network
 * code invokes it, not fixed at construction, so changes in session or environment are seen on
 * later calls.
 */
package app.network

import app.ip.NetworkErrorInfo
import app.network.route.NetworkRoute
import okhttp3.Request

public class NetworkConfig(
    public val baseUrl: (NetworkRoute) -> String?,
    public val compatibilityBaseUrl: String,
    public val isPrivacyAgreed: () -> Boolean,
    public val token: () -> String?,
    public val userId: () -> String?,
    public val userName: () -> String?,
    public val mobile: () -> String?,
    public val isVisitor: () -> Boolean,
    public val isUnLoginBrowser: () -> Boolean,
    public val isDevEnvironment: () -> Boolean,
    public val reportNetworkError: (NetworkErrorInfo) -> Unit,
    public val reportUnauthorized: (code: String, errMsg: String) -> Unit,
    public val invalidateSession: () -> Unit,
    public val logError: (tag: String, e: Exception) -> Unit,
    public val reportRequestBuildException: (request: Request, e: IllegalArgumentException, stage: String) -> Unit,
    public val postException: (tag: String, e: Exception) -> Unit,
    public val wasReported: (Exception) -> Boolean,
    public val markReported: (Exception) -> Unit,
    public val isFullBodyLogEnabled: () -> Boolean,
)
