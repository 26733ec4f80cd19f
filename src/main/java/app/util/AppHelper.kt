package app.util

import android.app.Application
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils

/**
 * App-wide helpers: init hands the application to blankj utilcode, which the toasts, logs and
 * app/device lookups use; restartApp relaunches the app.
 */
class AppHelper private constructor() {
    fun init(application: Application) {
        Utils.init(application)
    }

    fun restartApp() {
        AppUtils.relaunchApp(true)
    }

    companion object {
        private val instance = AppHelper()

        fun getInstance(): AppHelper = instance
    }
}
