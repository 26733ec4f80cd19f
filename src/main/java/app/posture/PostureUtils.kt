/*
 * Classifies the device, keeps that class in preferences, and maps it plus the current fold to a
 * posture and an orientation. detectDeviceType both reads and writes the stored type, so once
 * TABLET or FOLDABLE is saved, later calls return it unchanged.
 */
package app.posture

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo
import app.util.PreferenceStore

object PostureUtils {

    fun applyOrientation(activity: Activity, posture: Posture) {
        when (posture) {
            Posture.PHONE -> activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // UNSPECIFIED leaves the orientation choice to the system, undoing any earlier
            // portrait lock.
            Posture.TABLET, Posture.FOLDABLE_EXPANDED -> activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    fun readDeviceType(): DeviceType? {
        val name = PreferenceStore.getInstance().getString("utils_device_type")
            ?: return null
        // A stored name that matches no enum constant yields null instead of throwing.
        return runCatching { DeviceType.valueOf(name) }.getOrNull()
    }

    fun lastFoldingFeature(layoutInfo: WindowLayoutInfo): FoldingFeature? =
        layoutInfo.displayFeatures
            .filterIsInstance<FoldingFeature>()
            .lastOrNull()

    fun isFlatOrHalfOpened(feature: FoldingFeature?): Boolean =
        feature != null && (feature.state == FoldingFeature.State.FLAT || feature.state == FoldingFeature.State.HALF_OPENED)

    fun isTabletSized(context: Context): Boolean =
        context.resources.configuration.smallestScreenWidthDp >= 600

    fun resolvePosture(type: DeviceType, feature: FoldingFeature?): Posture = when (type) {
        DeviceType.PHONE -> Posture.PHONE
        // A closed foldable, or one with no reported fold, behaves as a phone.
        DeviceType.FOLDABLE -> if (isFlatOrHalfOpened(feature)) Posture.FOLDABLE_EXPANDED else Posture.PHONE
        DeviceType.TABLET, DeviceType.UNKNOWN -> Posture.TABLET
    }

    fun detectDeviceType(context: Context, feature: FoldingFeature?): DeviceType {
        val saved = readDeviceType()
        // Only PHONE or UNKNOWN are re-detected; e.g. a saved PHONE that later reports a fold
        // becomes FOLDABLE and stays so.
        if (saved != null && saved != DeviceType.PHONE && saved != DeviceType.UNKNOWN) return saved
        val type = when {
            feature != null -> DeviceType.FOLDABLE
            // smallestScreenWidthDp of 600 counts as tablet, 599 as phone.
            isTabletSized(context) -> DeviceType.TABLET
            else -> DeviceType.PHONE
        }
        saveDeviceType(type)
        return type
    }

    fun saveDeviceType(type: DeviceType) {
        PreferenceStore.getInstance().putString("utils_device_type", type.name)
    }
}
