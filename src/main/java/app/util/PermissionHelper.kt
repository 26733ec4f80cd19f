/*
 * Runs a storage-permission flow: a rationale dialog, then an XXPermissions request, then a
 * go-to-settings dialog when denial is permanent. The permission comes from
 * StoragePermissionResolver for the running SDK; when it is null or already granted, onGranted
 * runs directly. Callers pass isAlive (may a dialog be shown) and isValid (may results be
 * delivered), built from Activity or Fragment state, and every final callback is dropped once
 * isValid fails.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import ui.dialog.OptionDialog

/**
 * Storage permission requests with rationale and go-to-settings dialogs.
 */
object PermissionHelper {

    /**
     * Same check as isActivityValid; the activity flow uses one as isAlive and the other as
     * isValid.
     */
    fun isActivityAlive(activity: Activity): Boolean =
        !activity.isFinishing && !activity.isDestroyed

    fun isActivityValid(activity: Activity): Boolean =
        !activity.isFinishing && !activity.isDestroyed

    fun checkFragmentAlive(fragment: Fragment): Boolean =
        isFragmentAlive(fragment)

    fun checkFragmentStarted(fragment: Fragment): Boolean =
        isFragmentStarted(fragment)

    /**
     * Alive only while attached to a host activity that is neither finishing nor destroyed.
     */
    fun isFragmentAlive(fragment: Fragment): Boolean {
        val activity = fragment.activity ?: return false
        return fragment.isAdded && !activity.isFinishing && !activity.isDestroyed
    }

    /**
     * Also requires a view whose lifecycle is at least STARTED, so results arriving after the
     * fragment's view stops are dropped.
     */
    fun isFragmentStarted(fragment: Fragment): Boolean {
        if (!isFragmentAlive(fragment)) return false
        val owner = fragment.viewLifecycleOwnerLiveData.value as? androidx.lifecycle.LifecycleOwner ?: return false
        return fragment.view != null && owner.lifecycle.currentState.isAtLeast(
            androidx.lifecycle.Lifecycle.State.STARTED
        )
    }

    fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI makes the settings screen open on this app's own details page.
        intent.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(intent)
    }

    fun openAppSettingsFromDialog(activity: Activity) {
        openAppSettings(activity)
    }

    fun showRationaleDialog(
        activity: Activity,
        message: String,
        confirmText: String,
        onConfirm: () -> Unit,
        onCancel: (() -> Unit)? = null,
    ) {
        val dialog = OptionDialog(
            ctx = activity,
            title = "权限申请提示",
            content = message,
            cancelText = "",
            confirmText = confirmText,
            maskContent = false,
            listener = object : OptionDialog.OptionListener {
                override fun onConfirm() = onConfirm.invoke()
                override fun onCancel() { onCancel?.invoke() }
            },
        )
        dialog.show()
    }

    fun requestPermissionWithRationale(
        activity: Activity,
        isAlive: () -> Boolean,
        isValid: () -> Boolean,
        onGranted: () -> Unit,
        onDenied: () -> Unit,
    ) {
        val permission = StoragePermissionResolver.INSTANCE.getStoragePermission(android.os.Build.VERSION.SDK_INT)
        // If isAlive fails here, no dialog is shown and neither onGranted nor onDenied runs.
        if (permission != null && !XXPermissions.isGranted(activity, permission)) {
            if (isAlive()) {
                // Declining the rationale counts as a denial, delivered only if isValid still
                // holds.
                showRationaleDialog(
                    activity,
                    "该功能需要您同意我们访问您的存储权限，如您拒绝授权，您可能无法正常使用保存文件到手机的功能。您可在手机系统设置中更改相应的权限。",
                    "确认",
                    onConfirm = {
                        requestPermission(
                            activity,
                            permission,
                            isValid = { isValid() },
                            onGranted = { onGranted() },
                            onDenied = { onDenied() },
                            isAlive = { isAlive() },
                        )
                    },
                    onCancel = { runIfGranted({ isValid() }, onDenied) },
                )
            }
        } else {
            // Reached both when the resolver returns no permission and when it is already granted.
            runIfGranted({ isValid() }, onGranted)
        }
    }

    fun requestStoragePermission(
        activity: Activity,
        onGranted: () -> Unit,
        onDenied: () -> Unit,
    ) {
        requestPermissionWithRationale(
            activity,
            { isActivityAlive(activity) },
            { isActivityValid(activity) },
            onGranted,
            onDenied,
        )
    }

    fun requestFragmentPermission(
        fragment: Fragment,
        onGranted: () -> Unit,
        onDenied: () -> Unit,
    ) {
        // A detached fragment returns without calling either callback.
        val activity = fragment.activity ?: return
        requestPermissionWithRationale(
            activity,
            { checkFragmentAlive(fragment) },
            { checkFragmentStarted(fragment) },
            onGranted,
            onDenied,
        )
    }

    fun requestPermission(
        activity: Activity,
        permission: String,
        isValid: () -> Boolean,
        onGranted: () -> Unit,
        onDenied: () -> Unit,
        isAlive: () -> Boolean,
    ) {
        XXPermissions.with(activity)
            .permission(permission)
            .request(
                PermissionResultCallback(
                    { isValid() }, onGranted, onDenied, activity, { isAlive() },
                )
            )
    }

    /**
     * Gates each final callback on the caller's check so results are not delivered to a screen
     * that is gone.
     */
    fun runIfGranted(check: () -> Boolean, action: () -> Unit) {
        if (check()) action()
    }

    fun showGoToSettingsDialog(activity: Activity, isAlive: () -> Boolean) {
        if (!isAlive()) return
        // With no cancel handler, dismissing this dialog notifies no caller.
        showRationaleDialog(
            activity,
            "您已拒绝该权限，如需要使用需要进入手机设置页面打开该权限",
            "去设置",
            onConfirm = { openAppSettingsFromDialog(activity) },
            onCancel = null,
        )
    }

    class PermissionResultCallback(
        private val isValid: () -> Boolean,
        private val onGranted: () -> Unit,
        private val onDenied: () -> Unit,
        private val activity: Activity,
        private val isAlive: () -> Boolean,
    ) : OnPermissionCallback {

        override fun onGranted(permissions: List<String?>, all: Boolean) {
            if (!isValid()) return
            // A partial grant (all false) is treated as a denial.
            if (all) onGranted() else onDenied()
        }

        override fun onDenied(permissions: List<String?>, never: Boolean) {
            if (!isValid()) return
            // When never is true the user gets the settings dialog instead, and onDenied is not
            // called.
            if (never) showGoToSettingsDialog(activity, isAlive) else onDenied()
        }
    }
}
