/*
 * Sets up push once per process by supplying a config, a live environment check and a logger. It
 * also links session user-id changes to push registration and posts opened notifications to
 * EventBus. init uses a volatile flag with double-checked locking, so concurrent callers run the
 * setup once.
 */
package app.push

import android.app.Application
import app.live.util.NotificationPermissionHelper
import app.push2.PushConfig
import app.push2.PushEnvironment
import app.push2.PushLogger
import app.push2.PushNotificationOpened
import app.util.PreferenceStore
import app.util.SessionManager
import com.blankj.utilcode.util.LogUtils
import org.greenrobot.eventbus.EventBus

object PushInitializer {
    @Volatile
    private var initialized = false

    /**
     * A custom getter, so each access builds a new PushConfig.
     */
    private val pushConfig: PushConfig
        get() = PushConfig(
            "YOUR_APP_ID",
            "YOUR_APP_NAME",
            "YOUR_PUSH_APP_ID",
            "YOUR_PUSH_APP_KEY",
            "YOUR_PUSH_KEY",
            "YOUR_PUSH_SECRET",
            false
        )

    /**
     * Passed as a function reference, so the privacy, notification and push flags are read at each
     * call, not fixed at init.
     */
    private fun currentEnvironment(): PushEnvironment {
        val canpri = PreferenceStore.getInstance().isPrivateDialogHidden()
        val cannotif = NotificationPermissionHelper.isNotificationEnabled()
        val cantppsh = app.push2.PushManager.isEnabled()
        return PushEnvironment(canpri, cannotif, cantppsh)
    }

    private val logger = object : PushLogger {
        override fun logInfo(message: String) {
            LogUtils.iTag(QbPushTag, message)
        }
        override fun logError(message: String) {
            // Errors are logged at warning level.
            LogUtils.wTag(QbPushTag, message)
        }
    }

    fun init(application: Application) {
        if (initialized) {
            return
        }
        synchronized(this) {
            if (initialized) {
                // Inside the inline synchronized block, this return exits init, so the losing
                // caller also skips setOpenedListener.
                return
            }
            app.push2.PushManager.initialize(application, pushConfig, ::currentEnvironment, logger)
            SessionManager.setListener(object : SessionManager.Listener {
                override fun onUserIdChanged(previousUserId: String) {
                    app.push2.PushManager.unregisterUser(previousUserId)
                }
                override fun onUserIdAdded(currentUserId: String) {
                    app.push2.PushManager.updateUserId(currentUserId)
                }
            })
            // Set only after setup finishes, so the unlocked check never sees true early.
            initialized = true
        }
        app.push2.PushManager.setOpenedListener(::forwardNotification)
    }

    private fun forwardNotification(event: PushNotificationOpened) {
        // Sticky posting keeps the latest map for subscribers that register later.
        EventBus.getDefault().postSticky(mapOf(
            "type" to "notification",
            "title" to event.title,
            "summary" to event.summary,
            "extraParams" to event.extraParams
        ))
    }

    private const val QbPushTag = "QbPush"
}
