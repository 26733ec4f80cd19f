/*
 * Shows a Snackbar whose content is replaced by an inflated custom layout, centered in its parent
 * with its background removed. onInflated runs before the view is attached, so callers fill in
 * text or listeners there.
 */
package app.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.snackbar.Snackbar

/**
 * Builds a centered snackbar with a custom inflated layout.
 */
object SnackbarHelper {

    fun showSnackbar(
        context: Context,
        parentView: View,
        layoutRes: Int,
        duration: Int = Snackbar.LENGTH_SHORT,
        onInflated: ((View) -> Unit)? = null,
    ) {
        try {
            val snackbar = Snackbar.make(parentView, "", duration)
            val snackbarView = snackbar.view
            snackbarView.background = null

            // The cast requires FrameLayout params; any other type throws, is caught below, and
            // nothing is shown.
            val params = snackbarView.layoutParams as FrameLayout.LayoutParams
            params.gravity = Gravity.CENTER
            snackbarView.layoutParams = params

            val customView = LayoutInflater.from(context).inflate(layoutRes, null)
            onInflated?.invoke(customView)
            (snackbar.view as ViewGroup).run {
                removeAllViews()
                addView(customView)
            }
            snackbar.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
