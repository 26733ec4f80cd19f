/*
 * Base MPAndroidChart marker that inflates a layout and exposes a typed view binding built from
 * that layout's root child.
 */
package app.chart.marker

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import com.github.mikephil.charting.components.MarkerView

abstract class BindingChartView<out B : ViewBinding>(
    context: Context,
    @LayoutRes layoutResId: Int,
    bindingFactory: (View) -> B
) : MarkerView(context, layoutResId) {

    val binding: B

    init {
        val contentView = getChildAt(0)
        binding = bindingFactory(contentView)
    }
}
