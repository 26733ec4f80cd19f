/*
 * Keeps the activity's orientation in step with the device posture. A posture is first seeded from
 * the saved device type, then recomputed from each window-layout update while the owner is at
 * least started. Each change of posture reapplies the orientation through PostureUtils.
 */
package app.posture

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.layout.WindowInfoTracker
import kotlinx.coroutines.launch

class PostureController(private val activity: Activity, lifecycleOwner: LifecycleOwner) {

    var posture: Posture? = null
        private set(value) {
            // Equal values return early, so orientation is only requested again when the posture
            // really changes.
            if (value == field) return
            field = value
            value?.let { PostureUtils.applyOrientation(activity, it) }
        }

    private val windowTracker: WindowInfoTracker = WindowInfoTracker.getOrCreate(activity)

    init {
        PostureUtils.readDeviceType()?.let { deviceType ->
            val saved: Posture? = when (deviceType) {
                DeviceType.PHONE -> Posture.PHONE
                DeviceType.TABLET -> Posture.TABLET
                // A foldable's posture depends on its fold state, which only the layout stream
                // supplies, so nothing is seeded for it.
                DeviceType.FOLDABLE, DeviceType.UNKNOWN -> null
            }
            if (saved != null) posture = saved
        }
        lifecycleOwner.lifecycleScope.launch {
            // Collection stops when the lifecycle drops below STARTED and restarts from a fresh
            // flow when it returns.
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                windowTracker.windowLayoutInfo(activity)
                    .collect { newLayoutInfo ->
                        val lastFold = PostureUtils.lastFoldingFeature(newLayoutInfo)
                        val type = PostureUtils.detectDeviceType(activity, lastFold)
                        posture = PostureUtils.resolvePosture(type, lastFold)
                    }
            }
        }
    }
}
