/*
 * Styles a holiday tag from a due-date cell: the resolved tag decides visibility, and its type
 * picks one of two resource sets for the container background, the label color and the day-count
 * background.
 */
package app.util3

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ncd.NcdDueDateCell
import app.resources.ColorIds
import app.resources.ResourceIdsMain
import com.melretra.qeubee.mobile.market.ui.capital.bean.NcdHolidayType
import com.melretra.qeubee.mobile.market.ui.capital.bean.resolveHolidayTag
import androidx.core.content.ContextCompat

/**
 * 节假日标签绑定辅助.
 */
object HolidayTagBinder {

    /**
     * 根据给定的日期单元格, 绑定父容器背景, 文字颜色与天数标签背景, 若无节假日标记则隐藏容器.
     */
    fun bind(tagLayout: LinearLayout, tagValueView: TextView, cell: NcdDueDateCell?) {
        val holiday = cell?.resolveHolidayTag()
        // Visibility is set before the early return, so a reused layout is hidden again when the
        // cell is null or has no tag.
        tagLayout.visibility = if (holiday == null) View.GONE else View.VISIBLE
        if (holiday == null) return
        // Any type other than EXCHANGE gets the holiday styling.
        val isExchange = holiday.type == NcdHolidayType.EXCHANGE
        val textColor = if (isExchange) ColorIds.exchangeTagText else ColorIds.holidayTagText
        val tagBackground = if (isExchange) ResourceIdsMain.exchangeTagBackground else ResourceIdsMain.holidayTagBackground
        val valueBackground = if (isExchange) ResourceIdsMain.exchangeDaysBackground else ResourceIdsMain.holidayDaysBackground
        tagValueView.text = holiday.days.toString()
        tagLayout.setBackgroundResource(tagBackground)
        (tagLayout.getChildAt(0) as? TextView)?.setTextColor(
            ContextCompat.getColor(tagLayout.context, textColor),
        )
        tagValueView.setBackgroundResource(valueBackground)
    }
}
