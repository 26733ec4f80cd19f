/*
 * Shows one credit group card: a title, an optional pair of category tabs, and three cells that
 * each hold a title and a colored percent-change subtitle. The constructor inflates the layout and
 * binds every child view, so setData can be called right after construction. setData stores the
 * bean, fills the title and tabs, and then calls refreshRows, which reads the child list picked by
 * selectedIndex. Tab taps change selectedIndex and call refreshCateTabs and then refreshRows,
 * which redraws from the data already stored.
 */
package sg

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.melretra.qeubee.mobile.market.ui.bond.creditcard.bean.CreditGroupRankBean

import app.util.CommonUtils
import app.util.ThrottleGate
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import androidx.appcompat.content.res.AppCompatResources

class CreditGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * These are assigned in initViews during construction, and every refresh method writes into
     * them.
     */
    lateinit var title: TextView
    lateinit var llTags: LinearLayout
    lateinit var cateLeft: TextView
    lateinit var cateRight: TextView

    lateinit var cellLTitle: TextView
    lateinit var cellLSubtitle: TextView
    lateinit var cellMTitle: TextView
    lateinit var cellMSubtitle: TextView
    lateinit var cellRTitle: TextView
    lateinit var cellRSubtitle: TextView

    // 0 代表左边，1 代表右边。
    var selectedIndex: Int = 0
    /**
     * setData stores this and refreshRows reads it on each tab switch; assigning it directly does
     * not redraw anything, so call setData or refreshRows afterwards.
     */
    @JvmField
    var data: CreditGroupRankBean? = null

    /**
     * initViews runs inside the constructor, so all lateinit views are set before any caller can
     * reach setData.
     */
    init {
        orientation = LinearLayout.VERTICAL
        initViews()
    }

    @SuppressLint("SetTextI18n")
    fun initViews() {
        // The layout is inflated with attachToRoot set to false and then added at the end, so its
        // root becomes this view's only child.
        val view = LayoutInflater.from(context)
            .inflate(ResourceIdsLayout.handPosition, this, false)

        title = view.findViewById(ResourceIds2.TITLE)
        llTags = view.findViewById(ResourceIds2.TAGS_LAYOUT)
        cateLeft = view.findViewById(ResourceIds2.CATE_LEFT)
        cateLeft.setOnClickListener {
            // The tap is dropped when ThrottleGate.instance reports isWithinInterval.
            if (ThrottleGate.instance.isWithinInterval()) {
                return@setOnClickListener
            }
            // Tapping the tab that is already selected does nothing; otherwise the index switches,
            // the tabs are restyled and the cells are redrawn from the stored data.
            if (selectedIndex == 0) {
                return@setOnClickListener
            }
            selectedIndex = 0
            refreshCateTabs()
            refreshRows()
        }
        cateRight = view.findViewById(ResourceIds2.CATE_RIGHT)
        cateRight.setOnClickListener {
            if (ThrottleGate.instance.isWithinInterval()) {
                return@setOnClickListener
            }
            // This is the same guard as the left tab, for index 1.
            if (selectedIndex == 1) {
                return@setOnClickListener
            }
            selectedIndex = 1
            refreshCateTabs()
            refreshRows()
        }
        cellLTitle = view.findViewById(ResourceIds2.LEFT_TITLE)
        cellLSubtitle = view.findViewById(ResourceIds2.LEFT_SUBTITLE)
        cellMTitle = view.findViewById(ResourceIds2.MIDDLE_TITLE)
        cellMSubtitle = view.findViewById(ResourceIds2.MIDDLE_SUBTITLE)
        cellRTitle = view.findViewById(ResourceIds2.RIGHT_TITLE)
        cellRSubtitle = view.findViewById(ResourceIds2.RIGHT_SUBTITLE)

        addView(view)
    }

    @SuppressLint("SetTextI18n")
    fun refreshRows() {
        // Returns early when data, its children, the selected child or its list is null or missing,
        // leaving the cells as they were.
        val childData = data?.children?.getOrNull(selectedIndex)?.data ?: return
        // Only positions 0, 1 and 2 are drawn, and extra items are ignored; with fewer than three
        // items, the remaining cells keep their earlier text and color.
        for ((i, child) in childData.withIndex()) {
            when (i) {
                0 -> {
                    // A null item shows " --" (with a leading space) as its title and a neutral
                    // "--" subtitle.
                    cellLTitle.text = child?.title ?: " --"
                    if (child?.yieldChange.isNullOrEmpty()) {
                        cellLSubtitle.text = "--"
                        cellLSubtitle.setTextColor(context.getColor(ColorIds.COLOR_NEUTRAL))
                    } else {
                        // The value is scaled by 100 before formatting, so "0.5" becomes 50.0 and
                        // is passed on as "50.0". The color follows the sign: -0.25 gives -25.0 in
                        // COLOR_DOWN, and zero stays neutral.
                        val value = CommonUtils.parseDoubleSafe(child?.yieldChange)
                        cellLSubtitle.text = CommonUtils.formatPercentChange((value * 100).toString())
                        val colorId = when {
                            value > 0 -> ColorIds.COLOR_UP
                            value < 0 -> ColorIds.COLOR_DOWN
                            else -> ColorIds.COLOR_NEUTRAL
                        }
                        cellLSubtitle.setTextColor(context.getColor(colorId))

                    }
                }

                1 -> {
                    // The middle cell follows the same rules as the left cell.
                    cellMTitle.text = child?.title ?: " --"
                    if (child?.yieldChange.isNullOrEmpty()) {
                        cellMSubtitle.text = "--"
                        cellMSubtitle.setTextColor(context.getColor(ColorIds.COLOR_NEUTRAL))
                    } else {
                        val value = CommonUtils.parseDoubleSafe(child?.yieldChange)
                        cellMSubtitle.text = CommonUtils.formatPercentChange((value * 100).toString())
                        val colorId = when {
                            value > 0 -> ColorIds.COLOR_UP
                            value < 0 -> ColorIds.COLOR_DOWN
                            else -> ColorIds.COLOR_NEUTRAL
                        }
                        cellMSubtitle.setTextColor(context.getColor(colorId))
                    }

                }

                2 -> {
                    cellRTitle.text = child?.title ?: " --"
                    if (child?.yieldChange.isNullOrEmpty()) {
                        cellRSubtitle.text = "--"
                        cellRSubtitle.setTextColor(context.getColor(ColorIds.COLOR_NEUTRAL))
                    }
                    else {
                        val value = CommonUtils.parseDoubleSafe(child?.yieldChange)
                        cellRSubtitle.text = CommonUtils.formatPercentChange((value * 100).toString())
                        val colorId = when {
                            value > 0 -> ColorIds.COLOR_UP
                            value < 0 -> ColorIds.COLOR_DOWN
                            else -> ColorIds.COLOR_NEUTRAL
                        }
                        cellRSubtitle.setTextColor(context.getColor(colorId))
                    }
                }
            }
        }
    }

    /**
     * Index 0 styles the left tab as selected, and any other value styles the right tab, so the
     * two tabs always show opposite states.
     */
    fun refreshCateTabs() {
        if (selectedIndex == 0) {
            cateLeft.setTextColor(context.getColor(ColorIds.COLOR_SELECTED))
            cateLeft.background = AppCompatResources.getDrawable(context, ResourceIdsMain.SELECTED_BG)
            cateRight.setTextColor(context.getColor(ColorIds.COLOR_NEUTRAL))
            cateRight.background = AppCompatResources.getDrawable(context, ResourceIdsMain.UNSELECTED_BG)
        } else {
            cateLeft.setTextColor(context.getColor(ColorIds.COLOR_NEUTRAL))
            cateLeft.background = AppCompatResources.getDrawable(context, ResourceIdsMain.UNSELECTED_BG)
            cateRight.setTextColor(context.getColor(ColorIds.COLOR_SELECTED))
            cateRight.background = AppCompatResources.getDrawable(context, ResourceIdsMain.SELECTED_BG)
        }
    }

    @SuppressLint("SetTextI18n")
    fun setData(data: CreditGroupRankBean?) {
        // A null bean is ignored, and the stored data and all views stay unchanged.
        if (data == null) {
            return
        }

        this.data = data
        // Any exception while the views are being filled is caught and printed, so the steps that
        // already ran stay applied.
        try {
            title.text = this.data?.groupTitle ?: "--"
            // With zero or one subtitle the tab row is hidden and the tabs are not restyled, while
            // refreshRows still uses whatever selectedIndex already holds.
            if (this.data?.subTitle.isNullOrEmpty() || (this.data?.subTitle?.size ?: 0) <= 1) {
                // 只有一个数据，进行隐藏
                llTags.visibility = View.GONE
            } else {
                llTags.visibility = View.VISIBLE
                // The "--" fallbacks only cover null entries, because at least two entries are
                // present here.
                cateLeft.text = this.data?.subTitle?.getOrNull(0) ?: "--"
                cateRight.text = this.data?.subTitle?.getOrNull(1) ?: "--"
                refreshCateTabs()
            }
            refreshRows()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
