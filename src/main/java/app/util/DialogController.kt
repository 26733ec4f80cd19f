/*
 * Keeps a single PlainDialog for the Activity behind a given Context and dismisses it on request
 * or when that Activity is destroyed. Both public calls go through runOnMainThread, which runs
 * inline on the main thread and posts otherwise. As a result, the shared dialog field is only
 * touched on the main thread. Each shown dialog gets its own lifecycle observer.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ui.dialog.PlainDialog

/**
 * 弹窗等“临时 UI”的统一控制器。
 *
 * - 始终在主线程操作
 * - 绑定 Activity 生命周期：Activity 销毁时自动 dismiss
 */
object DialogController {

    private var dialog: PlainDialog? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    private class DialogLifecycleObserver(
        private val dialog: PlainDialog
    ) : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            dismiss(dialog)
            // Identity check: a newer dialog may already have replaced this one in the field, and
            // that newer dialog must not be cleared here.
            if (DialogController.dialog === dialog) {
                DialogController.dialog = null
            }
            owner.lifecycle.removeObserver(this)
        }
    }


    fun show(context: Context) {
        runOnMainThread { showDialog(context) }
    }


    fun clearOnMainThread() {
        runOnMainThread { clearDialog() }
    }

    private fun clearDialog() {
        dismiss(dialog)
        dialog = null
    }


    private fun showDialog(context: Context) {
        val activity = findActivity(context) ?: return
        if (activity.isFinishing || activity.isDestroyed) return

        val existingDialog = dialog
        // A dialog still on screen blocks a new one; a dismissed one is simply replaced.
        if (existingDialog?.isShowing == true) return

        val newDialog = PlainDialog(activity)
        dialog = newDialog
        bindToLifecycle(activity, newDialog)
        newDialog.show()
    }

    private fun bindToLifecycle(activity: Activity, dialog: PlainDialog) {
        // An Activity that is not a LifecycleOwner gets no observer, so its dialog is only
        // dismissed through clearOnMainThread.
        val lifecycleOwner = activity as? LifecycleOwner ?: return
        lifecycleOwner.lifecycle.addObserver(DialogLifecycleObserver(dialog))
    }

    private fun findActivity(context: Context): Activity? {
        var ctx: Context? = context
        while (ctx != null) {
            if (ctx is Activity) return ctx
            // Unwraps ContextWrapper layers; a context chain that never reaches an Activity, such
            // as the application context, yields null and nothing is shown.
            ctx = (ctx as? ContextWrapper)?.baseContext
        }
        return null
    }

    private fun runOnMainThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post(action)
        }
    }


    private fun dismiss(dialog: PlainDialog?) {
        if (dialog?.isShowing == true) {
            dialog.dismiss()
        }
    }
}
