package app.config

import app.live.util.DeviceAllowlist
import app.network.NetworkClient
import app.util.AppEnvConfig
import app.util.SessionManager
import app.websocket.PlatformHolder

/**
 * 実行環境(env)の切替と関連する判定をまとめる。
 */
object EnvironmentSwitcher {

    /** Restricted UI の機能ゲート（現在は常に false）。 */
    fun isEnabled(): Boolean = false

    /** Restricted UI 表示可否: gate が ON または allowlist 一致。 */
    fun isRestricted(): Boolean = isEnabled() || DeviceAllowlist.INSTANCE.isAllowedDevice()

    /** 現在 dev 環境か。 */
    fun isDevEnvironment(): Boolean = AppEnvConfig.isDevEnv()

    /**
     * ソケットを閉じ、アカウントセッションを破棄してから env を切り替える。
     * @return 切替を実行したら true / no-op(同一env・不正env) は false
     */
    fun switchEnv(env: String): Boolean =
        switchEnvironment(env, PlatformHolder::shutdown) { SessionManager.logout() }

    /**
     * 同期モニタ内で切替全体を実行する。
     * @param closeSockets ソケットを閉じる処理。テストではフェイクを注入
     * @param clearSession アカウントセッションのクリア処理（テストでフェイク注入）
     * @return 切替を実行したら true / no-op(同一env・不正env) は false
     */
    @Synchronized internal fun switchEnvironment(
        env: String,
        closeSockets: () -> Unit,
        clearSession: () -> Unit,
    ): Boolean {
        // An invalid env returns false before any side effect, so sockets, session and the stored
        // env stay as they were.
        if (!AppEnvConfig.isValidEnv(env)) return false   // 不正環境値は無視（前 env・アカウント不触）
        // Switching to the current env also returns false without closing sockets or logging out.
        if (env == AppEnvConfig.getCurrentEnv()) return false // 同一env は no-op
        closeSockets()                                    // ソケットを閉じる
        // The session is cleared while the old env is still stored.
        clearSession()                                    // env保存より先にセッション破棄
        AppEnvConfig.setCurrentEnv(env)                   // 新envを保存
        // Runs after the new env is saved, so the trusted URLs are applied for the new env.
        resetNetwork()                                    // ネットワーク設定再適用
        return true
    }

    /** 保存 env に応じてネットワーク設定を再適用する。 */
    @Synchronized fun resetNetwork() { NetworkClient.setTrustedUrls(NetworkEnvironment.getTrustedUrls()) }
}
