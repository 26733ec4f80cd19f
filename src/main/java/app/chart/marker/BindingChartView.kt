package app.chart.marker

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import r8.h_2

abstract class BindingChartView<out B : ViewBinding>(
    context: Context,
    @LayoutRes layoutResId: Int,
    bindingFactory: (View) -> B
) : h_2(context, layoutResId) {

    val binding: B

    init {
        // The superclass constructor runs before this init block, so the first child is already
        // there to bind.
        val contentView = getChildAt(0)
        binding = bindingFactory(contentView)
    }
}
