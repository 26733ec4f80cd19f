/*
 * Adapts BasePopup to a ViewBinding. The binding factory supplies the content view, and the base
 * hooks, made final here, are passed on as onAttached, onShown and onBindingDismiss. The binding
 * exists from window creation until onRelease sets it to null after dismissal.
 */
package popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.viewbinding.ViewBinding

abstract class BindingPopup<VB : ViewBinding>(
    context: Context,
    private val bindingFactory: (LayoutInflater) -> VB,
    width: Int = WRAP_CONTENT,
    height: Int = WRAP_CONTENT,
    focusable: Boolean = false,
    outsideTouchable: Boolean = true,
    background: Drawable? = ColorDrawable(Color.TRANSPARENT)
) : BasePopup(
    context = context,
    width = width,
    height = height,
    focusable = focusable,
    outsideTouchable = outsideTouchable,
    background = background
) {
    /**
     * Non-null only between createContentView and onRelease.
     */
    private var binding: VB? = null

    /**
     * Throws IllegalStateException if read before creation or after dismissal.
     */
    protected val requireBinding: VB
        get() = binding ?: error("Binding is only valid while popup is showing")

    fun getBinding(): VB? {
        return binding
    }

    protected open fun onShown() {}

    protected open fun onAttached() {}

    protected open fun onBindingDismiss(binding: VB) {}

    final override fun createContentView(inflater: LayoutInflater): View {
        binding = bindingFactory(inflater)
        return requireBinding.root
    }

    final override fun onContentViewCreated(contentView: View) {
        onShown()
    }

    /**
     * The base calls this hook before onContentViewCreated, so onAttached always runs before
     * onShown.
     */
    final override fun onContentViewAttached(contentView: View) {
        onAttached()
    }

    final override fun onRelease() {
        binding = null
    }

    final override fun onBeforeDismiss() {
        // Runs before the base clears its state, so onBindingDismiss still gets the live binding.
        getBinding()?.let(::onBindingDismiss)
    }
}
