package v6

import com.blankj.utilcode.util.SizeUtils
import java.text.DateFormat
import java.util.Date

/** dp to px as a float, for canvas drawing. */
val Float.dp: Float get() = SizeUtils.dp2px(this).toFloat()

/** The current time in the given format. */
fun formatNow(format: DateFormat): String = format.format(Date())
