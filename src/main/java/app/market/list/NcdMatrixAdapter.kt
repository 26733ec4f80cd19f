/*
 * Binds the rows of a matrix into a RecyclerView. Each row has an optional category header and
 * five term cells (m1, m3, m6, m9, y1), and each cell shows a rate, a volume, a change and a mark.
 * submitList replaces the items and then runs rebuildIndex, which fills validPositions,
 * tagsByPosition and positionsByTag from rows with a non-empty cate. hasPosition, indexOfTag and
 * tagAt read only those three collections, so they reflect the data as of the last rebuild.
 * bindRow fills every cell the same way: colorFor, hasChange and isRising pick colours,
 * animateChangeBackground with BackgroundResetListener flashes the cell, and taps go to listener.
 */
package app.market.list

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.market.ui.capital.bean.NMItemBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.NcdMatrixResBean
import androidx.appcompat.content.res.AppCompatResources
import app.util.CommonUtils
import market.R
import app.util3.HolidayTagBinder
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * NCD 期限结构矩阵适配器。
 *
 * 负责将矩阵数据映射到对应期限（1M/3M/6M/9M/1Y）单元格，
 * 并处理分类行定位、标签-索引映射和点击分发。
 */
class NcdMatrixAdapter : BaseQuickAdapter<NcdMatrixResBean, RecyclerView.ViewHolder>() {

    /**
     * 回调接口，单元格点击后通知调用方。
     */
    interface ItemClickListener {
        /**
         * Receives the NMItemBean of the tapped term cell; the row and column are not passed.
         */
        fun onItemClick(bean: NMItemBean)
    }

    /**
     * Exposed as a plain Java field, so it can be assigned directly or through setListener; both
     * write the same property, and null makes every tap a no-op.
     */
    @JvmField
    var listener: ItemClickListener? = null

    /**
     * 分类不为空的行索引列表。
     */
    val validPositions = ArrayList<Int>()

    /**
     * 标签与索引的双向映射。
     */
    val tagsByPosition = LinkedHashMap<Int, String>()
    /**
     * Inverse of tagsByPosition. If two category rows share a tag, the later index overwrites the
     * earlier one here, while tagsByPosition keeps both; for tags "A" at 1 and "A" at 4,
     * indexOfTag("A") returns 4.
     */
    val positionsByTag = LinkedHashMap<String, Int>()

    /**
     * 注册点击监听。
     */
    fun setListener(listener: ItemClickListener) {
        // Replaces any earlier listener; only one is held at a time.
        this.listener = listener
    }

    /**
     * 提交数据，完成后重建索引并执行回调。
     */
    fun submitList(list: List<NcdMatrixResBean>?, block: (() -> Unit)?) {
        // A null list is treated as empty, so the adapter is cleared rather than left unchanged.
        val safeList = list ?: emptyList()
        // Null elements are dropped before submission, so the positions recorded by rebuildIndex
        // match the submitted items one to one.
        submitList(safeList.filterNotNull()).run {
            // The index is rebuilt from items after submitList returns, and block runs last, so a
            // caller scrolling by tag inside block sees the new positions.
            rebuildIndex()
            block?.invoke()
        }
    }

    /**
     * 遍历全量数据，建立分类行的标签索引。
     */
    fun rebuildIndex() {
        // All three collections are cleared first so positions from the previous list never
        // survive a rebuild.
        validPositions.clear()
        tagsByPosition.clear()
        positionsByTag.clear()
        // The walk is over the adapter's current items, so calling this without a new submission
        // just recomputes the same index.
        for (index in items.indices) {
            val item = items[index] as NcdMatrixResBean
            // Only rows with a non-empty cate count as category rows; for cate values ["", "A",
            // "", "B"] validPositions becomes [1, 3].
            if (item.cate.isNotEmpty()) {
                validPositions.add(index)
                tagsByPosition[index] = item.tag
                positionsByTag[item.tag] = index
            }
        }
    }

    /**
     * 判断给定位置是否为分类行。
     */
    fun hasPosition(position: Int): Boolean {
        // Membership test is a linear scan of validPositions; the isEmpty check only
        // short-circuits the empty case.
        return !validPositions.isEmpty() && position in validPositions
    }

    /**
     * 根据标签名称获取对应位置索引。
     */
    fun indexOfTag(tag: String): Int {
        // Returns -1 for an unknown tag, so callers must check before using the result as a
        // position.
        return if (positionsByTag.containsKey(tag)) positionsByTag[tag] ?: -1 else -1
    }

    /**
     * 根据位置索引反查标签名称。
     */
    fun tagAt(position: Int): String {
        // Returns an empty string for a position that is not a category row or before any rebuild,
        // never null.
        return if (tagsByPosition.isEmpty() || !tagsByPosition.containsKey(position)) "" else tagsByPosition[position] ?: ""
    }

    /**
     * Every row uses the same PlaceholderViewHolder regardless of viewType, which is what makes
     * the cast in onBindViewHolder hold.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): PlaceholderViewHolder {
        return PlaceholderViewHolder(parent)
    }

    /**
     * Delegates to bindRow, which also returns early when item is null.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: NcdMatrixResBean?) {
        bindRow(holder as PlaceholderViewHolder, position, item as NcdMatrixResBean?)
    }

    /**
     * 单行数据绑定核心逻辑。
     *
     * 依次处理 5 个期限列：分类标签、颜色状态、交易量、涨跌幅、
     * mark 指示器、背景动画及单元格点击事件。
     */
    fun bindRow(holder: PlaceholderViewHolder, position: Int, item: NcdMatrixResBean?) {
        // A null item leaves the recycled views exactly as the previous binding set them.
        if (item == null) return
        // Any exception while binding is caught below, and the columns after the failing step stay
        // as they were from the last binding.
        try {
            val categoryTag = holder.requireView(R.id.category_divider)
            // The divider is hidden for the first row and for rows without a category; otherwise
            // it is shown.
            categoryTag.visibility = if (position == 0 || item.cate.isEmpty()) View.GONE else View.VISIBLE

            val titleRow = holder.requireView(R.id.category_layout) as LinearLayout
            // Position 0 uses INVISIBLE rather than GONE, so the header keeps its space in the
            // layout; other rows without a category collapse it entirely.
            titleRow.visibility = if (position == 0) View.INVISIBLE else if (item.cate.isEmpty()) View.GONE else View.VISIBLE

            val categoryText = holder.requireView(R.id.category_text) as TextView
            categoryText.text = item.cate

            val issuerText = holder.requireView(R.id.issuer_name_text) as TextView
            issuerText.text = item.issuerName

            // Each term column's holiday tag is bound separately, with its own layout, text view
            // and tag value.
            HolidayTagBinder.bind(holder.requireView(R.id.m1_tag_layout) as LinearLayout, holder.requireView(R.id.m1_tag_text) as TextView, item.m1Tag)
            HolidayTagBinder.bind(holder.requireView(R.id.m3_tag_layout) as LinearLayout, holder.requireView(R.id.m3_tag_text) as TextView, item.m3Tag)
            HolidayTagBinder.bind(holder.requireView(R.id.m6_tag_layout) as LinearLayout, holder.requireView(R.id.m6_tag_text) as TextView, item.m6Tag)
            HolidayTagBinder.bind(holder.requireView(R.id.m9_tag_layout) as LinearLayout, holder.requireView(R.id.m9_tag_text) as TextView, item.m9Tag)
            HolidayTagBinder.bind(holder.requireView(R.id.y1_tag_layout) as LinearLayout, holder.requireView(R.id.y1_tag_text) as TextView, item.y1Tag)

            // A present m1 bean fills the cell; a null one makes the cell INVISIBLE so it keeps
            // its width. Both branches set visibility because views are recycled between rows.
            if (item.m1 != null) {
                val bean = item.m1!!
                val cell = holder.requireView(R.id.m1_cell) as RelativeLayout
                cell.visibility = View.VISIBLE
                // The listener is reset on every bind, so a recycled cell always reports the bean
                // of its current row.
                cell.setOnClickListener { dispatchM1Click(bean, it) }

                val rateText = holder.requireView(R.id.m1_rate_text) as TextView
                // Only isFloat == true takes this path; false and null both fall to the decimal
                // format.
                if (bean.isFloat == true) {
                    val basisPoints = CommonUtils.parseDoubleSafe(bean.price?.toString())
                    // The price is scaled by 100 and rounded to a whole number after the fixed
                    // "3M" prefix; if parseDoubleSafe yields 0.354, Math.round(35.4) gives 35 and
                    // the text is "3M35".
                    rateText.text = "3M${Math.round(basisPoints * 100)}"
                } else {
                    rateText.text = CommonUtils.formatDecimal4(bean.price.toString())
                }
                rateText.setTextColor(context.resources.getColor(colorFor(bean), null))
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is 10dp for floating rates
                // and 12dp otherwise.
                rateText.setTextSize(
                    1,
                    if (bean.isFloat == true)
                        10.0f
                    else
                        12.0f
                )

                val volumeText = holder.requireView(R.id.m1_volume_text) as TextView
                val volume = bean.volume ?: ""
                // A null or empty volume both end up as empty text.
                val volumeValue = if (volume.isEmpty()) "" else bean.volume
                volumeText.text = volumeValue
                // Volume colour depends only on available == true, so available null shows the
                // unavailable colour here while colorFor still gives the rate a rise or fall
                // colour.
                volumeText.setTextColor(
                    context.resources.getColor(
                        if (bean.available == true) R.color.quote_volume else R.color.quote_unavailable,
                        null
                    )
                )

                val quoteLayout = holder.requireView(R.id.m1_change_layout) as LinearLayout
                // The change block needs available true, a non-empty change and a change not
                // literally "0"; "0.00" still passes and, since it is not above zero, gets the
                // fall drawable.
                if (bean.available == true && hasChange(bean) && bean.change != "0") {
                    quoteLayout.visibility = View.VISIBLE
                    (holder.requireView(R.id.m1_change_icon)).background = AppCompatResources.getDrawable(
                        context,
                        if (isRising(bean)) R.drawable.bg_change_rise else R.drawable.bg_change_fall
                    )
                    val changeText = holder.requireView(R.id.m1_change_text) as TextView
                    changeText.text = CommonUtils.formatChange(bean.change ?: "")
                    changeText.setTextColor(context.resources.getColor(colorFor(bean), null))
                } else {
                    quoteLayout.visibility = View.INVISIBLE
                }

                // Any non-empty mark string shows the indicator; null and "" hide it.
                holder.requireView(R.id.m1_mark).visibility =
                    if ((bean.mark ?: "").isNotEmpty()) View.VISIBLE else View.INVISIBLE
                // Runs on every bind, so a bean with enableAnim true flashes again each time its
                // row is rebound.
                animateChangeBackground(bean, holder.requireView(R.id.m1_cell))
            } else {
                (holder.requireView(R.id.m1_cell) as RelativeLayout).visibility = View.INVISIBLE
            }

            if (item.m3 != null) {
                // The m3 column repeats the m1 steps against m3_* view ids and dispatchM3Click.
                val bean = item.m3!!
                val cell = holder.requireView(R.id.m3_cell) as RelativeLayout
                cell.visibility = View.VISIBLE
                cell.setOnClickListener { dispatchM3Click(bean, it) }

                val rateText = holder.requireView(R.id.m3_rate_text) as TextView
                if (bean.isFloat == true) {
                    val basisPoints = CommonUtils.parseDoubleSafe(bean.price?.toString())
                    rateText.text = "3M${Math.round(basisPoints * 100)}"
                } else {
                    rateText.text = CommonUtils.formatDecimal4(bean.price.toString())
                }
                rateText.setTextColor(context.resources.getColor(colorFor(bean), null))
                rateText.setTextSize(
                    1,
                    if (bean.isFloat == true)
                        10.0f
                    else
                        12.0f
                )

                val volumeText = holder.requireView(R.id.m3_volume_text) as TextView
                val volume = bean.volume ?: ""
                val volumeValue = if (volume.isEmpty()) "" else bean.volume
                volumeText.text = volumeValue
                volumeText.setTextColor(
                    context.resources.getColor(
                        if (bean.available == true) R.color.quote_volume else R.color.quote_unavailable,
                        null
                    )
                )

                val quoteLayout = holder.requireView(R.id.m3_change_layout) as LinearLayout
                if (bean.available == true && hasChange(bean) && bean.change != "0") {
                    quoteLayout.visibility = View.VISIBLE
                    (holder.requireView(R.id.m3_change_icon)).background = AppCompatResources.getDrawable(
                        context,
                        if (isRising(bean)) R.drawable.bg_change_rise else R.drawable.bg_change_fall
                    )
                    val changeText = holder.requireView(R.id.m3_change_text) as TextView
                    changeText.text = CommonUtils.formatChange(bean.change ?: "")
                    changeText.setTextColor(context.resources.getColor(colorFor(bean), null))
                } else {
                    quoteLayout.visibility = View.INVISIBLE
                }

                holder.requireView(R.id.m3_mark).visibility =
                    if ((bean.mark ?: "").isNotEmpty()) View.VISIBLE else View.INVISIBLE
                animateChangeBackground(bean, holder.requireView(R.id.m3_cell))
            } else {
                (holder.requireView(R.id.m3_cell) as RelativeLayout).visibility = View.INVISIBLE
            }

            if (item.m6 != null) {
                // The m6 column repeats the m1 steps against m6_* view ids and dispatchM6Click.
                val bean = item.m6!!
                val cell = holder.requireView(R.id.m6_cell) as RelativeLayout
                cell.visibility = View.VISIBLE
                cell.setOnClickListener { dispatchM6Click(bean, it) }

                val rateText = holder.requireView(R.id.m6_rate_text) as TextView
                if (bean.isFloat == true) {
                    val basisPoints = CommonUtils.parseDoubleSafe(bean.price?.toString())
                    rateText.text = "3M${Math.round(basisPoints * 100)}"
                } else {
                    rateText.text = CommonUtils.formatDecimal4(bean.price.toString())
                }
                rateText.setTextColor(context.resources.getColor(colorFor(bean), null))
                rateText.setTextSize(
                    1,
                    if (bean.isFloat == true)
                        10.0f
                    else
                        12.0f
                )

                val volumeText = holder.requireView(R.id.m6_volume_text) as TextView
                val volume = bean.volume ?: ""
                val volumeValue = if (volume.isEmpty()) "" else bean.volume
                volumeText.text = volumeValue
                volumeText.setTextColor(
                    context.resources.getColor(
                        if (bean.available == true) R.color.quote_volume else R.color.quote_unavailable,
                        null
                    )
                )

                val quoteLayout = holder.requireView(R.id.m6_change_layout) as LinearLayout
                if (bean.available == true && hasChange(bean) && bean.change != "0") {
                    quoteLayout.visibility = View.VISIBLE
                    (holder.requireView(R.id.m6_change_icon)).background = AppCompatResources.getDrawable(
                        context,
                        if (isRising(bean)) R.drawable.bg_change_rise else R.drawable.bg_change_fall
                    )
                    val changeText = holder.requireView(R.id.m6_change_text) as TextView
                    changeText.text = CommonUtils.formatChange(bean.change ?: "")
                    changeText.setTextColor(context.resources.getColor(colorFor(bean), null))
                } else {
                    quoteLayout.visibility = View.INVISIBLE
                }

                holder.requireView(R.id.m6_mark).visibility =
                    if ((bean.mark ?: "").isNotEmpty()) View.VISIBLE else View.INVISIBLE
                animateChangeBackground(bean, holder.requireView(R.id.m6_cell))
            } else {
                (holder.requireView(R.id.m6_cell) as RelativeLayout).visibility = View.INVISIBLE
            }

            if (item.m9 != null) {
                // The m9 column repeats the m1 steps against m9_* view ids and dispatchM9Click.
                val bean = item.m9!!
                val cell = holder.requireView(R.id.m9_cell) as RelativeLayout
                cell.visibility = View.VISIBLE
                cell.setOnClickListener { dispatchM9Click(bean, it) }

                val rateText = holder.requireView(R.id.m9_rate_text) as TextView
                if (bean.isFloat == true) {
                    val basisPoints = CommonUtils.parseDoubleSafe(bean.price?.toString())
                    rateText.text = "3M${Math.round(basisPoints * 100)}"
                } else {
                    rateText.text = CommonUtils.formatDecimal4(bean.price.toString())
                }
                rateText.setTextColor(context.resources.getColor(colorFor(bean), null))
                rateText.setTextSize(
                    1,
                    if (bean.isFloat == true)
                        10.0f
                    else
                        12.0f
                )

                val volumeText = holder.requireView(R.id.m9_volume_text) as TextView
                val volume = bean.volume ?: ""
                val volumeValue = if (volume.isEmpty()) "" else bean.volume
                volumeText.text = volumeValue
                volumeText.setTextColor(
                    context.resources.getColor(
                        if (bean.available == true) R.color.quote_volume else R.color.quote_unavailable,
                        null
                    )
                )

                val quoteLayout = holder.requireView(R.id.m9_change_layout) as LinearLayout
                if (bean.available == true && hasChange(bean) && bean.change != "0") {
                    quoteLayout.visibility = View.VISIBLE
                    (holder.requireView(R.id.m9_change_icon)).background = AppCompatResources.getDrawable(
                        context,
                        if (isRising(bean)) R.drawable.bg_change_rise else R.drawable.bg_change_fall
                    )
                    val changeText = holder.requireView(R.id.m9_change_text) as TextView
                    changeText.text = CommonUtils.formatChange(bean.change ?: "")
                    changeText.setTextColor(context.resources.getColor(colorFor(bean), null))
                } else {
                    quoteLayout.visibility = View.INVISIBLE
                }

                holder.requireView(R.id.m9_mark).visibility =
                    if ((bean.mark ?: "").isNotEmpty()) View.VISIBLE else View.INVISIBLE
                animateChangeBackground(bean, holder.requireView(R.id.m9_cell))
            } else {
                (holder.requireView(R.id.m9_cell) as RelativeLayout).visibility = View.INVISIBLE
            }

            if (item.y1 != null) {
                // The y1 column repeats the m1 steps against y1_* view ids and dispatchY1Click.
                val bean = item.y1!!
                val cell = holder.requireView(R.id.y1_cell) as RelativeLayout
                cell.visibility = View.VISIBLE
                cell.setOnClickListener { dispatchY1Click(bean, it) }

                val rateText = holder.requireView(R.id.y1_rate_text) as TextView
                if (bean.isFloat == true) {
                    val basisPoints = CommonUtils.parseDoubleSafe(bean.price?.toString())
                    rateText.text = "3M${Math.round(basisPoints * 100)}"
                } else {
                    rateText.text = CommonUtils.formatDecimal4(bean.price.toString())
                }
                rateText.setTextColor(context.resources.getColor(colorFor(bean), null))
                rateText.setTextSize(
                    1,
                    if (bean.isFloat == true)
                        10.0f
                    else
                        12.0f
                )

                val volumeText = holder.requireView(R.id.y1_volume_text) as TextView
                val volume = bean.volume ?: ""
                val volumeValue = if (volume.isEmpty()) "" else bean.volume
                volumeText.text = volumeValue
                volumeText.setTextColor(
                    context.resources.getColor(
                        if (bean.available == true) R.color.quote_volume else R.color.quote_unavailable,
                        null
                    )
                )

                val quoteLayout = holder.requireView(R.id.y1_change_layout) as LinearLayout
                if (bean.available == true && hasChange(bean) && bean.change != "0") {
                    quoteLayout.visibility = View.VISIBLE
                    (holder.requireView(R.id.y1_change_icon)).background = AppCompatResources.getDrawable(
                        context,
                        if (isRising(bean)) R.drawable.bg_change_rise else R.drawable.bg_change_fall
                    )
                    val changeText = holder.requireView(R.id.y1_change_text) as TextView
                    changeText.text = CommonUtils.formatChange(bean.change ?: "")
                    changeText.setTextColor(context.resources.getColor(colorFor(bean), null))
                } else {
                    quoteLayout.visibility = View.INVISIBLE
                }

                holder.requireView(R.id.y1_mark).visibility =
                    if ((bean.mark ?: "").isNotEmpty()) View.VISIBLE else View.INVISIBLE
                animateChangeBackground(bean, holder.requireView(R.id.y1_cell))
            } else {
                (holder.requireView(R.id.y1_cell) as RelativeLayout).visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            // The failure is only printed, and the row keeps whatever was already set.
            e.printStackTrace()
        }
    }

    /**
     * 判断数据项是否包含有效的涨跌字段。
     */
    fun hasChange(bean: NMItemBean): Boolean {
        // True for any non-null, non-empty change, including "0" and non-numeric text.
        return !(bean.change == null || bean.change!!.isEmpty())
    }

    /**
     * 判断涨跌方向为正。
     */
    fun isRising(bean: NMItemBean): Boolean {
        return !(bean.change == null || bean.change!!.isEmpty()) && bean.change!!.toDouble() > 0.0
    }

    /**
     * 计算文本颜色。
     */
    fun colorFor(bean: NMItemBean): Int {
        // Change decides rise, fall or neutral first. For example, change "1.2" gives quote_rise
        // and change "" gives quote_neutral.
        val color = if (hasChange(bean)) {
            if (isRising(bean)) R.color.quote_rise else R.color.quote_fall
        } else {
            R.color.quote_neutral
        }
        // Only available == false overrides the change colour; available null or true keeps it.
        return if (bean.available == false) R.color.quote_unavailable else color
    }

    /**
     * 采用属性动画实现单元格背景色闪烁。
     *
     * 先赋予涨跌色，动画结束后再清空背景，呈现闪烁提示效果。
     */
    fun animateChangeBackground(bean: NMItemBean, view: View) {
        try {
            // Both conditions are needed: a null change or an enableAnim that is false or null
            // skips the flash.
            if (bean.change != null && bean.enableAnim == true) {
                // A change of zero or more gets the first colour and a negative one the second.
                // Both use alpha 50, so the flash is translucent. An empty or non-numeric change
                // throws here and is caught below without animating.
                val colorValue = if (bean.change!!.toDouble() >= 0.0) {
                    Color.argb(50, 255, 51, 58)
                } else {
                    Color.argb(50, 0, 181, 99)
                }
                // Only the end value is given, so the animator supplies the start from the
                // property itself.
                val animator = ObjectAnimator.ofInt(view, "backgroundColor", colorValue)
                // ArgbEvaluator blends each colour channel separately instead of interpolating the
                // packed int, which would pass through unrelated colours.
                animator.setEvaluator(ArgbEvaluator())
                animator.setInterpolator(LinearInterpolator())
                animator.setDuration(300L)
                // After the 300 ms run the listener clears the background, which produces the
                // flash.
                animator.addListener(BackgroundResetListener(view))
                animator.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun dispatchM1Click(bean: NMItemBean, view: View) {
        // All five dispatchers behave alike: forward the bean to the listener and ignore the view.
        listener?.onItemClick(bean)
    }

    private fun dispatchM3Click(bean: NMItemBean, view: View) {
        listener?.onItemClick(bean)
    }

    private fun dispatchM6Click(bean: NMItemBean, view: View) {
        listener?.onItemClick(bean)
    }

    private fun dispatchM9Click(bean: NMItemBean, view: View) {
        listener?.onItemClick(bean)
    }

    private fun dispatchY1Click(bean: NMItemBean, view: View) {
        listener?.onItemClick(bean)
    }

    /**
     * 动画结束后将背景置空。
     */
    class BackgroundResetListener(private val view: View) : Animator.AnimatorListener {
        /**
         * Cancel does nothing, so only a completed animation clears the background.
         */
        override fun onAnimationCancel(animation: Animator) {
        }

        /**
         * Sets the background to null rather than to a colour, removing any drawable the cell had
         * before the flash.
         */
        override fun onAnimationEnd(animation: Animator) {
            view.background = null
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }
    }
}
