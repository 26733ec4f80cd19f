/*
 * Stores the chosen environment in PreferenceStore, accepting only values in validEnvs; reads fall
 * back to "qeubee_release" when nothing valid is stored.
 */
package app.util

object AppEnvConfig {
    private val validEnvs = setOf("qeubee_release", "qeubee_dev")

    /**
     * 获取当前选择的环境标识
     */
    fun getCurrentEnv(): String = PreferenceStore.getInstance().getString("qeubee_app_env")
        ?.takeIf { isValidEnv(it) }
        ?: "qeubee_release"

    /**
     * 判断当前是否为开发环境
     */
    fun isDevEnv(): Boolean = getCurrentEnv() == "qeubee_dev"

    /**
     * 设置当前环境标识
     */
    fun setCurrentEnv(env: String) {
        // Invalid input is ignored silently, leaving the stored value unchanged.
        if (isValidEnv(env)) {
            PreferenceStore.getInstance().putString("qeubee_app_env", env)
        }
    }

    /**
     * 校验环境标识是否有效
     */
    fun isValidEnv(env: String): Boolean = env in validEnvs
}
