/*
 * Lazily creates one process-wide holder of the application context, using double-checked locking.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context

/**
 * 维护一个 context 全局的对象
 * 在非 Activity/Fragment 环境下，方便获取 Context 上下文
 */
@SuppressLint("StaticFieldLeak")
class AppContextHolder private constructor(_appContext: Context) {

    companion object {

        @Volatile
        private var instance: AppContextHolder? = null

        fun getInstance(context: Context): AppContextHolder {
            // Only the first caller's context is used, and later arguments are ignored. Storing
            // applicationContext keeps an Activity from being retained.
            return instance
                ?: synchronized(this) {
                    instance
                        ?: AppContextHolder(context.applicationContext).also { instance = it }
                }
        }
    }

    val appContext = _appContext
}
