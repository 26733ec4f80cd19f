package app.keyboard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * Lazily inflate a view binding with this view group's layout inflater, using this view group as parent.
 */
fun <T : ViewBinding> ViewGroup.lazyInflateBinding(
    bindingFactory: (LayoutInflater, ViewGroup) -> T
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    val inflater = LayoutInflater.from(context)
    bindingFactory(inflater, this)
}
