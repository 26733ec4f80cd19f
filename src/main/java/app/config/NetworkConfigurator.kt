/*
 * Connects NetworkClient to the app's session, preference, flag and error-reporting code by
 * handing it one NetworkConfig. Almost every field is a lambda or function reference. This means
 * the token, user, visitor, privacy and environment values are looked up each time the client
 * invokes them, not captured when configure runs.
 */
package app.config

import app.flags.GlobalFlag
import app.network.NetworkClient
import app.network.NetworkConfig
import app.util.AppEnvConfig
import app.util.ErrorReporter
import app.util.MainThreadDispatcher
import app.util.PreferenceStore
import app.util.SessionManager

/**
 * NetworkClient の外部依存注入をここで一箇所に集約する。
 * network モジュールはこの関数群を通して配線元を知らない。
 */
object NetworkConfigurator {

    /**
     * logError passes an empty string when the exception has no message. invalidateSession always
     * dispatches true to MainThreadDispatcher. isFullBodyLogEnabled is fixed to false.
     */
    fun configure() {
        // developUrl is called once here, when configure runs. baseUrl, by contrast, is passed as
        // a reference and resolved on each use, so only it follows a later environment switch
        // without calling configure again.
        NetworkClient.setConfig(
            NetworkConfig(
                baseUrl = NetworkEnvironment::getBaseUrl,
                compatibilityBaseUrl = NetworkEnvironment.developUrl("https://dev.example:28888"),
                isPrivacyAgreed = { PreferenceStore.getInstance().isPrivateDialogHidden() },
                token = { PreferenceStore.getInstance().getString("token") },
                userId = SessionManager::getUserId,
                userName = SessionManager::getUsername,
                mobile = SessionManager::getMobile,
                isVisitor = { SessionManager.isVisitorLogin() },
                isUnLoginBrowser = { GlobalFlag.enabled },
                isDevEnvironment = AppEnvConfig::isDevEnv,
                reportNetworkError = ErrorReporter::traceNetworkError,
                reportUnauthorized = { url, diagnostic -> ErrorReporter.reportThrottled(url, diagnostic) },
                invalidateSession = { MainThreadDispatcher.dispatch(true) },
                logError = { tag, e -> ErrorReporter.traceError(tag, e.message.orEmpty()) },
                reportRequestBuildException = ErrorReporter::traceRequestBuildError,
                postException = { tag, e -> ErrorReporter.traceCommonException(e, tag) },
                wasReported = ErrorReporter::hasSuppressedMarker,
                markReported = ErrorReporter::reportThrowable,
                isFullBodyLogEnabled = { false }
            )
        )
    }
}
