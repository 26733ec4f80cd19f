package com.melretra.qeubee.ui.page.state

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.UiDefaults
import com.melretra.qeubee.ui.databinding.ViewPageStateLayerBinding

/**
 * Holds a page body and lays a state layer over it: a loading indicator, or a message for an
 * empty page or a failed load with a retry action. Content state shows the body alone.
 */
class PageStateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** When a full-page loading indicator appears: at once, or only if the load takes a while. */
    enum class LoadingIndicatorPolicy { IMMEDIATE, DELAYED, HIDDEN }

    /** A full-page indicator covers the body; a lightweight one shows over the kept body. */
    enum class LoadingPresentation { FULL_PAGE, LIGHTWEIGHT }

    /** Where the state content sits: centred, or at a fixed offset from the top. */
    sealed interface Placement {
        data object Centered : Placement
        data class FixedPlacement(val topOffsetPx: Int) : Placement
    }

    private val layer = ViewPageStateLayerBinding.inflate(LayoutInflater.from(context), this, false)
    private val showLoadingRunnable = Runnable { showLoadingNow() }
    private var onRetry: (() -> Unit)? = null
    private var retryEnabled = true

    init {
        layer.root.visibility = View.GONE
        layer.retryText.setOnClickListener { if (retryEnabled) onRetry?.invoke() }
        addView(layer.root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Keeps the state layer above the body children added from XML or code. */
    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        if (child !== layer.root) layer.root.bringToFront()
    }

    fun show(
        state: PageState2,
        emptyResId: Int,
        errorResId: Int,
        onRetry: (() -> Unit)?,
        indicatorPolicy: LoadingIndicatorPolicy,
        presentation: LoadingPresentation,
        isLoading: Boolean,
    ) {
        removeCallbacks(showLoadingRunnable)
        this.onRetry = onRetry
        when (state) {
            is PageState2.ContentState -> if (isLoading && presentation == LoadingPresentation.LIGHTWEIGHT) {
                showLoadingNow()
            } else {
                hideLayer()
            }
            PageState2.LoadingState -> {
                if (indicatorPolicy == LoadingIndicatorPolicy.HIDDEN) {
                    hideLayer()
                } else if (presentation == LoadingPresentation.LIGHTWEIGHT || indicatorPolicy == LoadingIndicatorPolicy.IMMEDIATE) {
                    showLoadingNow()
                } else {
                    // The layer stays as it was until the delay has passed with the load still running.
                    postDelayed(showLoadingRunnable, LOADING_DELAY_MILLIS)
                }
            }
            is PageState2.EmptyState -> showMessage(emptyResId, withRetry = false)
            is PageState2.FailureState -> showMessage(errorResId, withRetry = onRetry != null)
        }
    }

    /** The plain form: a state with its empty message and retry action. */
    fun showState(
        pageState: PageState2,
        emptyMessageRes: Int = UiDefaults.DEFAULT_WIDTH,
        onRetry: (() -> Unit)? = null,
        switchMode: LoadingIndicatorPolicy = LoadingIndicatorPolicy.DELAYED,
    ) {
        show(pageState, emptyMessageRes, UiDefaults.DEFAULT_HEIGHT, onRetry, switchMode, LoadingPresentation.FULL_PAGE, pageState === PageState2.LoadingState)
    }

    /** A part's content state: loading shows per the policy, an error offers retry. */
    fun showState(state: PageContentState<*>, onRetry: (() -> Unit)?, loadingIndicatorPolicy: LoadingIndicatorPolicy) = showState(
        when (state) {
            PageContentState.Loading -> PageState2.LoadingState
            is PageContentState.ContentState -> PageState2.ContentState(state.value)
            PageContentState.Empty -> PageState2.EmptyState(null)
            PageContentState.Error -> PageState2.ErrorState
        },
        onRetry = onRetry, switchMode = loadingIndicatorPolicy,
    )

    fun setStateContentPlacement(placement: Placement) = place(layer.emptyLayout, placement)

    fun setLightweightLoadingPlacement(placement: Placement) = place(layer.loadingIndicator, placement)

    fun setLoadingVisible(visible: Boolean) {
        if (visible) showLoadingNow() else layer.loadingIndicator.visibility = View.GONE
    }

    /** A disabled retry shows but ignores taps. */
    fun setRetryEnabled(enabled: Boolean) {
        retryEnabled = enabled
        layer.retryText.isEnabled = enabled
    }

    fun setStateContentVerticalOffset(offsetPx: Float) {
        layer.emptyLayout.translationY = offsetPx
    }

    /** Hides the state layer and forgets the retry action. */
    fun clear() {
        removeCallbacks(showLoadingRunnable)
        onRetry = null
        hideLayer()
    }

    fun release() = clear()

    private fun showLoadingNow() {
        layer.root.visibility = View.VISIBLE
        layer.loadingIndicator.visibility = View.VISIBLE
        layer.emptyLayout.visibility = View.GONE
    }

    private fun showMessage(messageResId: Int, withRetry: Boolean) {
        layer.root.visibility = View.VISIBLE
        layer.loadingIndicator.visibility = View.GONE
        layer.emptyLayout.visibility = View.VISIBLE
        layer.messageText.setText(messageResId)
        layer.retryText.visibility = if (withRetry) View.VISIBLE else View.GONE
    }

    private fun hideLayer() {
        layer.root.visibility = View.GONE
    }

    private fun place(view: View, placement: Placement) {
        val params = view.layoutParams as LayoutParams
        when (placement) {
            Placement.Centered -> {
                params.gravity = Gravity.CENTER
                params.topMargin = 0
            }
            is Placement.FixedPlacement -> {
                params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                params.topMargin = placement.topOffsetPx
            }
        }
        view.layoutParams = params
    }

    private companion object {
        const val LOADING_DELAY_MILLIS = 300L
    }
}
