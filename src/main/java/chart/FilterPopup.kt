/*
 * Shows a dropdown list of HistoryDealPlaceBean entries, labelled by contributor name, and passes
 * the tapped entry to a callback supplied by the caller before closing. The adapter is built in
 * init, so the list is filled before showAt is called. The click callback can be set at any time
 * before a tap.
 */
package chart

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.PopupWindow
import app.resources.ResourceIdsLayout
import com.melretra.qeubee.mobile.databinding.LayoutBondKindListItemBinding
import com.melretra.qeubee.mobile.databinding.LayoutBondKindPopupBinding
import com.melretra.qeubee.mobile.market.bean.HistoryDealPlaceBean
import rb.DimenRes

class FilterPopup(
    private val context: Context,
    private var filterList: List<HistoryDealPlaceBean>,
) {
    private val binding = LayoutBondKindPopupBinding.inflate(LayoutInflater.from(context))
    // 弹出窗体的宽度
    private val popupWidth = context.resources.getDimensionPixelSize(DimenRes.bondKindPopupWidth)
    /**
     * Width is fixed from a dimension resource and height wraps the list. Making it focusable and
     * outside-touchable lets it take focus and receive touches outside its bounds.
     */
    private val popupWindow = PopupWindow(binding.root, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        setFocusable(true)
        setOutsideTouchable(true)
    }
    init {
        setupAdapter()
    }
    fun setOnItemClickListener(listener: (HistoryDealPlaceBean) -> Unit) {
        // position indexes filterList, the same list the adapter renders, so the reported bean
        // matches the tapped row.
        binding.listView.setOnItemClickListener { _, _, position, _ ->
            listener(filterList[position])
            //筛选后，关闭弹窗
            popupWindow.dismiss()
        }
    }

    private fun setupAdapter() {
        val adapter = object : ArrayAdapter<HistoryDealPlaceBean>(context, ResourceIdsLayout.bondKindListItem, filterList) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val binding = LayoutBondKindListItemBinding.inflate(LayoutInflater.from(context), parent, false)
                binding.root.text = filterList[position].contributorName
                return binding.root
            }
        }
        binding.listView.setAdapter(adapter)
    }

    // 显示弹窗
    fun showAt(anchor: View) {
        // 计算偏移量，使弹出窗口的右边缘距屏幕右侧15dp
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // Places the popup's right edge 15dp from the screen's right edge. For example, with a
        // 1080 px screen, density 3, anchor x 700 and popupWidth 300: 1080 − 45 − 1000 gives an
        // offset of 35, so the right edge lands at 700 + 35 + 300 = 1035 = 1080 − 45.
        val offsetX = (context.resources.displayMetrics.widthPixels - (15 * context.resources.displayMetrics.density).toInt()) - (location[0] + popupWidth)
        popupWindow.showAsDropDown(anchor, offsetX, 0)
    }
}
