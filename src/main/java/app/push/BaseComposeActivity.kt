/*
 * Base activity for screens built only with Compose. Before the base class's onCreate it sets the
 * screen orientation from the detected device type. It then creates a PostureController for this
 * activity and renders the subclass's ComposeActivityContent inside AppTheme.
 * orientationController is assigned in onCreate, so it cannot be read earlier.
 */
package app.push

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import app.log.Logger.logInfo
import app.posture.DeviceType
import app.posture.PostureController
import app.posture.PostureUtils
import app.theme2.AppTheme

/**
 * Base activity for applications built purely with Compose.
 */
abstract class BaseComposeActivity : ComponentActivity() {

    // 设备姿态控制器
    lateinit var orientationController: PostureController

    @Composable
    abstract fun ComposeActivityContent()

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs ahead of super.onCreate, so the orientation request is in place before the
        // base class creates the activity.
        applyInitialOrientation()
        super.onCreate(savedInstanceState)
        orientationController = PostureController(this, this)

        setContent {
            AppTheme {
                ComposeActivityContent()
            }
        }
    }

    private fun applyInitialOrientation() {
        when (PostureUtils.readDeviceType().also { it ->
            logInfo("applyInitialOrientation type = $it")
        }) {
            // 手机竖屏
            DeviceType.PHONE -> requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

            // 平板不限制方向
            DeviceType.TABLET -> requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

            // Foldables, unknown types and a null reading leave requestedOrientation as it already
            // was.
            DeviceType.FOLDABLE, DeviceType.UNKNOWN, null -> {
            }
        }
    }

}
