/*
 * Shows filter groups, each a title over a wrapping row of condition chips, and records which
 * condition keys are chosen in each group. setData builds selectedMap from the beans' check flags,
 * and onBindViewHolder draws chips from those flags. A chip tap updates both the bean's check flag
 * and the group's list in selectedMap, so a later rebind and getSelectedMap match the screen. The
 * first condition of a group acts as the ALL option: choosing it, clearing every choice or picking
 * every other condition leaves only ALL selected.
 */
package app.broker.rates

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.live.util.ToastHelper
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import app.util.ThrottleGate
import com.google.android.flexbox.FlexboxLayout
import com.melretra.qeubee.mobile.market.ui.broker.bean.BrokerFilterBean
import com.melretra.qeubee.mobile.market.ui.broker.bean.ConditionBean
import androidx.appcompat.content.res.AppCompatResources
import v6.DensityUtils

class ConditionFilterAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items: MutableList<BrokerFilterBean> = mutableListOf()
    /**
     * Maps a group key to the keys of its checked conditions. Chip taps edit these lists in place,
     * and getSelectedMap returns this same map rather than a copy.
     */
    private val selectedMap: MutableMap<String?, MutableList<String>> = mutableMapOf()

    override fun getItemCount() = items.size

    fun getSelectedMap(): MutableMap<String?, MutableList<String>> = selectedMap

    /**
     * Null or empty input leaves the current groups and selections unchanged. Otherwise both are
     * rebuilt from scratch.
     */
    fun setData(data: List<BrokerFilterBean?>?) {
        if (!data.isNullOrEmpty()) {
            selectedMap.clear()
            items.clear()
            items.addAll(data.filterNotNull())
            for (i in items.indices) {
                val selectedList = mutableListOf<String>()
                val key = items[i].key
                // A group gets a map entry only when it has a non-empty key and at least one
                // condition. Conditions with a null or empty key are never recorded, even when
                // checked.
                if (!key.isNullOrEmpty()) {
                    val itemDataList = items[i].conditionList
                    if (!itemDataList.isNullOrEmpty()) {
                        for (j in itemDataList.indices) {
                            val itemBean = itemDataList[j]
                            if (itemBean != null && itemBean.check == true && !itemBean.key.isNullOrEmpty()) {
                                selectedList.add(itemBean.key)
                            }
                        }
                        selectedMap[key] = selectedList
                    }
                }
            }
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(ResourceIdsLayout.itemConditionFilter, parent, false)
        return ConditionHolder(itemView)
    }

    class ConditionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(ResourceIds2.conditionTitle)
        val flexLayout: FlexboxLayout = itemView.findViewById(ResourceIds2.conditionFlexbox)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ConditionHolder) {
            try {
                val item = items[position]
                // This is the list stored in selectedMap, so the click handler below changes the
                // map directly. It is null for groups that setData skipped.
                val checkList = selectedMap[item.key]
                holder.titleView.text = item.title

                val conditionList = item.conditionList
                if (conditionList.isNullOrEmpty()) {
                    holder.flexLayout.visibility = View.GONE
                    return
                }
                holder.flexLayout.visibility = View.VISIBLE
                val itemCount = conditionList.size
                // Existing flexbox children are reused by index, so rebinding does not add
                // duplicate chips. Only the missing ones are created, and chips left over from a
                // filter with more conditions are removed.
                if (holder.flexLayout.childCount > itemCount) {
                    holder.flexLayout.removeViews(itemCount, holder.flexLayout.childCount - itemCount)
                }
                for (index in 0 until itemCount) {
                    // The index check keeps getChildAt in range. Children within range are reused
                    // and restyled.
                    val holderIsExist =
                        index < holder.flexLayout.childCount && holder.flexLayout.getChildAt(
                            index
                        ) != null
                    val flexItem = if (holderIsExist)
                        holder.flexLayout.getChildAt(index) as TextView
                    else TextView(context)
                    val itemBean = conditionList[index]
                    flexItem.text = conditionList[index]?.title
                    // Size, padding, colors and background are set again on reused chips, because
                    // they may have shown a different condition or state.
                    flexItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    flexItem.setPadding(
                        DensityUtils.dp2px(8f),
                        DensityUtils.dp2px(5f),
                        DensityUtils.dp2px(8f),
                        DensityUtils.dp2px(5f)
                    )
                    flexItem.setTextColor(
                        context.getColor(
                            if (conditionList[index]?.check == true) ColorIds.textSelected else ColorIds.conditionTextNormal
                        )
                    )
                    flexItem.background = AppCompatResources.getDrawable(
                        context,
                        if (conditionList[index]?.check == true) ResourceIdsMain.conditionSelectedBackground else ResourceIdsMain.conditionNormalBackground
                    )

                    // Margins are set only on newly created chips, and reused chips keep the
                    // margins from when they were added. addView gives new chips FlexboxLayout's
                    // params, which extend MarginLayoutParams, so the cast holds.
                    if (!holderIsExist) {
                        holder.flexLayout.addView(flexItem)
                        val flexLayoutParams =
                            flexItem.layoutParams as ViewGroup.MarginLayoutParams
                        flexLayoutParams.rightMargin = DensityUtils.dp2px(8f)
                        flexLayoutParams.bottomMargin = DensityUtils.dp2px(10f)
                        flexItem.layoutParams = flexLayoutParams
                    }

                    // Each bind replaces the listener, which captures this bind's itemBean, index
                    // and checkList. A tap is dropped while ThrottleGate reports it is within its
                    // interval. Tapping ALL while ALL is already selected does nothing.
                    flexItem.setOnClickListener {
                        if (!ThrottleGate.instance.isWithinInterval() &&
                            !(itemBean?.key == KEY_ALL
                                    && checkList?.contains(KEY_ALL) == true)
                        ) {
                            ToastHelper.logInfo("onBindViewHolder...${itemBean?.key}...${itemBean?.title}...${itemBean?.check}")
                            // Toggles the tapped key in the group's list. Example with conditions
                            // ALL, A, B, C and list [ALL]: tapping A gives [ALL, A], which reaches
                            // the else branch, where ALL is removed to leave [A].
                            if (checkList?.contains(itemBean?.key) == true) checkList.remove(itemBean?.key)
                            else checkList?.add(itemBean?.key ?: "")
                            // Tapping ALL, deselecting everything or selecting every other option falls back to ALL only
                            if (itemBean?.key == KEY_ALL || (checkList?.size == 0) ||
                                (checkList != null && !checkList.contains(KEY_ALL) &&
                                        checkList.size == (item.conditionList.size - 1))
                            ) {
                                // Resets the group so only index 0 is checked, restyling each chip
                                // from its updated flag. Example with conditions ALL, A, B, C and
                                // list [A, B]: tapping C gives [A, B, C]. Its size of 3 equals 4
                                // minus 1, so the list becomes [ALL].
                                for (i in 0 until item.conditionList.size) {
                                    ((holder as ConditionHolder).flexLayout.getChildAt(i) as TextView).also { flexChild ->
                                        item.conditionList[i]?.check = (i == 0)
                                        flexChild.setTextColor(
                                            context.getColor(
                                                if (item.conditionList[i]?.check == true) ColorIds.textSelected
                                                else ColorIds.conditionTextNormal
                                            )
                                        )
                                        flexChild.background = AppCompatResources.getDrawable(
                                            context,
                                            if (item.conditionList[i]?.check == true) ResourceIdsMain.conditionSelectedBackground
                                            else ResourceIdsMain.conditionNormalBackground
                                        )
                                    }
                                }
                                checkList?.clear()
                                checkList?.add(KEY_ALL)
                            } else {
                                // Picking a specific condition clears ALL: the chip at index 0 is
                                // unchecked and restyled, and KEY_ALL is dropped from the list.
                                if (checkList?.contains(KEY_ALL) == true) {
                                    ((holder as ConditionHolder).flexLayout.getChildAt(0) as TextView).also { allTextView ->
                                        item.conditionList[0]?.check = false
                                        allTextView.setTextColor(context.getColor(ColorIds.conditionTextNormal))
                                        allTextView.background = AppCompatResources.getDrawable(
                                            context,
                                            ResourceIdsMain.conditionNormalBackground
                                        )
                                    }
                                    checkList.remove(KEY_ALL)
                                }
                                ((holder as ConditionHolder).flexLayout.getChildAt(index) as TextView)
                                    .also { flexItemInner ->
                                        item.conditionList[index]?.check =
                                            (itemBean?.check != true)
                                        flexItemInner.setTextColor(
                                            context.getColor(
                                                if (item.conditionList[index]?.check == true)
                                                    ColorIds.textSelected else ColorIds.conditionTextNormal
                                            )
                                        )
                                        flexItemInner.background = AppCompatResources.getDrawable(
                                            context,
                                            if (item.conditionList[index]?.check == true)
                                                ResourceIdsMain.conditionSelectedBackground else ResourceIdsMain.conditionNormalBackground
                                        )

                                        ToastHelper.logInfo("onBindViewHolder...$selectedMap")
                                    }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Key of the ALL condition. The tap logic treats the chip at index 0 of every group as
         * this option.
         */
        private const val KEY_ALL = "ALL"
    }
}
