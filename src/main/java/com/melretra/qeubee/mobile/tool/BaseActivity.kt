/*
 * Base activity that pins the font scale to 1 when the base context is attached and picks a screen
 * orientation from the device type in onCreate. It also offers runOnUiThreadIfAlive, which posts
 * work to the UI thread only while the activity is still live.
 */
package com.melretra.qeubee.mobile.tool

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.posture.DeviceType
import app.posture.PostureController
import app.posture.PostureUtils

/***
 * 基础activity类
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * 设置屏幕旋转
     */
     fun applyScreenOrientation() {
        // Phones are locked to portrait, and tablets get UNSPECIFIED so the system chooses;
        // unknown, foldable and null types leave requestedOrientation untouched.
        when (PostureUtils.readDeviceType()) {
            DeviceType.PHONE -> requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

            DeviceType.TABLET -> requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

            DeviceType.UNKNOWN -> {}
            DeviceType.FOLDABLE -> {}
            null -> {}
        }
    }

    /**
     * 固定字体缩放为1，不跟随系统设置
     */
     fun applyFontScale(context: Context?) {
        if (context == null) {
            return
        }
        val resources = context.resources
        val configuration = resources.configuration
        // A system scale such as 1.3 becomes 1.0, so sp text sizes ignore the user's font setting.
        configuration.fontScale = 1f
        applyOverrideConfiguration(configuration)
    }

    /**
     * 检查当前activity的实例是否非正在销毁或者是已经销毁
     * @param block 需要执行的代码块
     */
     fun runOnUiThreadIfAlive(block: () -> Unit) {
        // The alive check happens at call time, not when the block later runs on the UI thread.
        if (!isFinishing && !isDestroyed) {
            runOnUiThread(block)
        }
    }

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        applyFontScale(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        applyScreenOrientation()
        super.onCreate(savedInstanceState)
        PostureController(this, this)
    }
}
