/*
 * Checks the TextView extensions setAutoSizePresetSizes and setAutoSizeForTextSize on a
 * Robolectric TextView. px converts a dp value to rounded pixels with the view's display metrics,
 * so the expected values match what the view stores.
 */
package app.keyboard

import android.text.TextUtils
import android.util.TypedValue
import android.widget.TextView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AutoSizeTextUtilsTest {

    private fun px(tv: TextView, dp: Int) =
        Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), tv.resources.displayMetrics))

    @Test
    fun presetSizesDropBadValuesSortAndMakeTheCellSingleLine() {
        val tv = TextView(RuntimeEnvironment.getApplication())
        tv.setAutoSizePresetSizes(14, 0, 10, 14, -2)
        // From 14, 0, 10, 14 and -2, zero and the negative are dropped, the duplicate 14 is kept
        // once, and the rest is sorted ascending, giving 10 and 14 dp in pixels.
        assertArrayEquals(intArrayOf(px(tv, 10), px(tv, 14)), tv.autoSizeTextAvailableSizes)
        assertEquals(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM, tv.autoSizeTextType)
        assertEquals(1, tv.maxLines)
        assertEquals(TextUtils.TruncateAt.END, tv.ellipsize)

        // nothing usable: the view keeps what it had
        tv.setAutoSizePresetSizes(0, -1)
        assertArrayEquals(intArrayOf(px(tv, 10), px(tv, 14)), tv.autoSizeTextAvailableSizes)
    }

    @Test
    fun sizeForTextSizeStartsThreeBelowAndNeverUnderOne() {
        val tv = TextView(RuntimeEnvironment.getApplication())
        tv.setAutoSizeForTextSize(12)
        // 12 gives a range from 9 to 12 dp.
        assertEquals(px(tv, 9), tv.autoSizeMinTextSize)
        assertEquals(px(tv, 12), tv.autoSizeMaxTextSize)
        tv.setAutoSizeForTextSize(2)
        // 2 minus 3 would be -1, so the minimum is held at 1 dp.
        assertEquals(px(tv, 1), tv.autoSizeMinTextSize)
    }
}
