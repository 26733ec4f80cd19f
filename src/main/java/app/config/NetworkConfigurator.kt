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
     * Each dependency is passed as a function reference or lambda, so values such as the base URL,
     * token, user ID and dev-env flag are read when called, not fixed here.
     */
    fun configure() {
        // Because baseUrl is a function reference, an env switch needs no second configure call.
        NetworkClient.setConfig(
            NetworkConfig(
                baseUrl = NetworkEnvironment::getBaseUrl,
                developUrl = "https://dev.example:28888",
                isLoggedIn = { PreferenceStore.getInstance().isPrivateDialogHidden() },
                getToken = { PreferenceStore.getInstance().getString("token") },
                getUserId = SessionManager::userId,
                getUsername = SessionManager::username,
                getMobile = SessionManager::mobile,
                isAccountReady = { SessionManager.isReady() },
                isNetworkAvailable = { GlobalFlag.isEnabled() },
                isDevEnv = AppEnvConfig::isDevEnv,
                reportNetworkError = ErrorReporter::postNetworkError,
                reportDiagnostic = { url, diagnostic -> ErrorReporter.reportDiagnostic(url, diagnostic) },
                logout = { MainThreadDispatcher.dispatchDefault() },
                logError = ErrorReporter::logError,
                reportBuildError = ErrorReporter::postRequestBuildException,
                reportCommonException = ErrorReporter::postException,
                hasSuppressedMarker = ErrorReporter::wasReported,
                reportThrowable = ErrorReporter::markReported,
                isTestMode = { false }
            )
        )
    }
}
