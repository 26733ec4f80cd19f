package textcolor

import app.keyboard.getColorFromApp
import app.ui.ColorRes

/** The text colour of a spread table's cell by its value. */
object RowColorUtil {
    /** A negative value (an inverted spread) shows in the fall colour; any other value, or text that is no number, keeps the table's colour (null). */
    fun colorForValue(value: String?): Int? {
        val number = value?.trim()?.toDoubleOrNull() ?: return null
        return if (number < 0) getColorFromApp(ColorRes.quote_fall) else null
    }
}
