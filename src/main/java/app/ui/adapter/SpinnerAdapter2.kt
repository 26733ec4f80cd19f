/*
 * Supplies Spinner rows from a fixed list of strings. getView draws the closed spinner's text and
 * icon. getDropDownView draws each row of the open list and shows a check icon only on the
 * selected index. Both methods color the text by the dark or light theme flag, and the two setters
 * change the flag or the selection and then refresh.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import androidx.core.content.ContextCompat

/**
 * 下拉适配器，展示下拉项及选中态指示。
 */
class SpinnerAdapter2(
    private val context: Context,
    private val items: List<String>,
    private var selectedIndex: Int = 0   // 默认选中 index = 0
) : BaseAdapter() {

    private val inflater = LayoutInflater.from(context)
    /**
     * The adapter starts in dark mode until setDarkTheme is called.
     */
    private var darkTheme: Boolean = true

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): String = items[position]

    fun setDarkTheme(dark: Boolean) {
        darkTheme = dark
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long = position.toLong()


    /**
     * The index is not range-checked; a value outside the items simply leaves every row without a
     * check mark.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()  // 提示刷新下
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView is reused without inflating, so every property below must be set
        // on each call.
        val view = convertView ?: inflater.inflate(ResourceIdsLayout.spinnerItem, parent, false)

        val tvItem = view.findViewById<TextView>(ResourceIds2.spinnerItemText)
        val iv = view.findViewById<ImageView>(ResourceIds2.spinnerItemIcon)

        tvItem.text = items[position]

        tvItem.setTextColor(
            ContextCompat.getColor(
                context,
                if (darkTheme) ColorIds.darkThemeText else ColorIds.lightThemeText
            )
        )
        // The icon is tinted with the same theme color as the text.
        iv.setColorFilter(
            ContextCompat.getColor(
                context,
                if (darkTheme) ColorIds.darkThemeText else ColorIds.lightThemeText
            )
        )
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: inflater.inflate(ResourceIdsLayout.spinnerDropdownItem, parent, false)

        val tvItem = view.findViewById<TextView>(ResourceIds2.dropdownItemText)
        val iv = view.findViewById<ImageView>(ResourceIds2.dropdownItemCheck)  // 仅选中项显示

        tvItem.text = items[position]
        // Visibility is set in both cases, because a reused view may still show the check from
        // another row.
        iv.visibility = if (position == selectedIndex) View.VISIBLE else View.GONE
        tvItem.setTextColor(
            ContextCompat.getColor(
                context,
                if (darkTheme) ColorIds.darkThemeText else ColorIds.lightThemeText
            )
        )
        return view
    }
}
