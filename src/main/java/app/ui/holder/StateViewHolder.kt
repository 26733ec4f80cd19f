/*
 * Holds a full-size FrameLayout that shows at most one state view, swapping it in through one
 * shared helper both at construction and from show(). Passing null empties the container. When
 * constraints are managed, the container takes the shown view's width and height.
 */
package app.ui.holder

import android.view.Gravity.CENTER
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.state.StateOwner

/**
 * Holder whose item view is a FrameLayout that shows a single state view at a time.
 */
internal class StateViewHolder(
    parent: ViewGroup,
    view: View?,
    manageConstraints: Boolean,
    val stateLayout: FrameLayout = FrameLayout(parent.context).apply {
        /**
         * Set before setContent runs, because that helper may read and rewrite these layout params
         * when constraints are managed.
         */
        layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        setContent(this, view, manageConstraints)
    }
) : RecyclerView.ViewHolder(stateLayout), StateOwner {

    fun show(
        view: View?,
        manageConstraints: Boolean
    ) {
        setContent(stateLayout, view, manageConstraints)
    }

    companion object {
        private fun setContent(
            container: ViewGroup,
            view: View?,
            manageConstraints: Boolean
        ) {
            when {
                view == null -> container.removeAllViews()
                // The view is already the only child, so nothing is detached or re-added.
                container.childCount == 1 && container.getChildAt(0) == view -> Unit
                else -> setContentView(container, view, manageConstraints)
            }
        }

        /**
         * Detaches the view from any old parent first, because ViewGroup.addView throws for a view
         * that already has one. A view without layout params is given wrap-content params centered
         * in the frame, and params it already has are kept.
         */
        private fun setContentView(
            container: ViewGroup,
            view: View,
            manageConstraints: Boolean
        ) {
            (view.parent as? ViewGroup)?.removeView(view)
            if (view.layoutParams == null) {
                view.layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    gravity = CENTER
                }
            }
            // Example: a view sized MATCH_PARENT by WRAP_CONTENT makes the container match its
            // parent's width and wrap its height.
            if (manageConstraints) {
                container.layoutParams = container.layoutParams.apply {
                    height = view.layoutParams.height
                    width = view.layoutParams.width
                }
            }
            container.removeAllViews()
            container.addView(view)
        }
    }
}
