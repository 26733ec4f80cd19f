/*
 * Reads strings, a color, a font, a drawable and ids through the app's R classes and holder
 * objects, and checks that each one resolves to the application's own resources under Robolectric.
 */
package app.resources

import androidx.core.content.res.ResourcesCompat
import app.layout.IconIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    @Test
    fun renamedRClassesAndHoldersReadTheAppResources() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("暂无数据", context.getString(R.string.empty_data))
        assertEquals("投放(亿元)", context.getString(StringIds.TITLE_FORMAT, "投放"))
        assertEquals(0xFFF5475B.toInt(), context.getColor(ColorIds.COLOR_UP))
        // The chart library's R and app.ui.ColorRes must resolve to the same color value.
        assertEquals(context.getColor(com.github.mikephil.charting.R.color.quote_rise), context.getColor(app.ui.ColorRes.quote_rise))
        assertNotNull(ResourcesCompat.getFont(context, ResourceIdsMinor.regular))
        // ids written as numbers in the code keep their values
        assertEquals(IconIds.iconOne, IconIds.closeBackground)
        assertNotNull(context.getDrawable(IconIds.iconOne))
        // The library id is compared with a fixed number, so the id assigned to it must stay
        // unchanged.
        assertEquals(2131364208, androidx.lifecycle.runtime.R.id.view_tree_lifecycle_owner)
    }
}
