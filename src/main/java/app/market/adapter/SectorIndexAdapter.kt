/*
 * Binds sector index rows, each with a name, three price texts and a trend chart, through
 * BaseBindingAdapter with an asynchronous DiffUtil. The item callback matches rows by sectionId
 * and, for a changed row, builds an UpdatePayload naming which parts differ;
 * bindBindingWithPayloads then redraws only those parts and flashes the row when the price moved.
 * Views get their default background back on recycle, and taps go to the listener set through
 * setItemClickListener.
 */
package app.market.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.keyboard.BpStatusMapper
import app.keyboard.PriceChangeAnimator
import app.keyboard.ResourceUtils
import app.multitype.BaseBindingAdapter
import app.resources.ResourceIdsMain
import chart.term.TrendLineStyles
import com.melretra.qeubee.mobile.databinding.ItemSectorIndexBinding
import com.melretra.qeubee.mobile.market.bean.PelmevexSectionIndexBean
import com.melretra.qeubee.ui.adapter.bean.UpdatePayload

/**
 * PelmeVex 板块指标指数Adapter
 *
 * - 使用 DiffUtil 进行差异计算
 * - 使用 payload 机制进行精细化更新，只更新变化的部分
 */
class SectorIndexAdapter : BaseBindingAdapter<PelmevexSectionIndexBean, ItemSectorIndexBinding>() {

    init {
        //启用 item 动画
        setAnimationEnabled(true)
    }

    /**
     * Read when a tap happens, not at bind time, so a listener set after binding still applies;
     * null makes taps do nothing.
     */
    private var itemClickListener: ((PelmevexSectionIndexBean) -> Unit)? = null

    /**
     * DiffUtil 回调，用于计算列表差异
     */
    private val diffCallback: DiffUtil.ItemCallback<PelmevexSectionIndexBean> =
        object : DiffUtil.ItemCallback<PelmevexSectionIndexBean>() {
            override fun areItemsTheSame(
                oldItem: PelmevexSectionIndexBean,
                newItem: PelmevexSectionIndexBean
            ): Boolean =
                oldItem.sectionId == newItem.sectionId

            // Only the number of chart points is compared, not their values; a row whose name,
            // texts, bpStatus and point count all match is treated as unchanged.
            override fun areContentsTheSame(
                oldItem: PelmevexSectionIndexBean,
                newItem: PelmevexSectionIndexBean
            ): Boolean =
                (oldItem.sectionName == newItem.sectionName) &&
                        (oldItem.priceText == newItem.priceText) &&
                        (oldItem.pchgText == newItem.pchgText) &&
                        (oldItem.chgText == newItem.chgText) &&
                        (oldItem.bpStatus == newItem.bpStatus) &&
                        (oldItem.chartData.points.size == newItem.chartData.points.size)

            // Returns null when only sectionName changed. RecyclerView then does a full bind,
            // which updates the name.
            override fun getChangePayload(
                oldItem: PelmevexSectionIndexBean,
                newItem: PelmevexSectionIndexBean
            ): Any? {
                val priceChanged = oldItem.priceText != newItem.priceText
                val pchgChanged = oldItem.pchgText != newItem.pchgText
                val chgChanged = oldItem.chgText != newItem.chgText
                // A bpStatus change also counts as a chart change, since bindChart takes its style
                // from bpStatus.
                val chartRatioChanged = (oldItem.chartData.points.size != newItem.chartData.points.size) ||
                        (oldItem.bpStatus != newItem.bpStatus)

                // 如果没有实质性变化，返回 null
                if (!priceChanged && !pchgChanged && !chgChanged && !chartRatioChanged) {
                    return null
                }

                // 返回 UpdatePayload
                return UpdatePayload(
                    priceChanged = priceChanged,
                    pchgChanged = pchgChanged,
                    chgChanged = chgChanged,
                    chartRatioChanged = chartRatioChanged
                )
            }
        }

    // 启用异步列表差异计算
    override fun isAsyncDiffer(): Boolean = true

    override fun getItemCallback(): DiffUtil.ItemCallback<PelmevexSectionIndexBean> = diffCallback

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ItemSectorIndexBinding {
        return ItemSectorIndexBinding.inflate(inflater, parent, false)
    }

    override fun bindBinding(binding: ItemSectorIndexBinding, item: PelmevexSectionIndexBean, position: Int) {
        binding.fourthTextView.text = item.sectionName
        bindPriceTexts(binding, item)
        bindChart(binding, item)
        bindClickListener(binding, item)
    }

    override fun bindBindingWithPayloads(
        binding: ItemSectorIndexBinding,
        item: PelmevexSectionIndexBean,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload this is a plain bind, handed to the base class.
        if (payloads.isEmpty()) {
            super.bindBindingWithPayloads(binding, item, position, payloads)
            return
        }

        // 合并所有 UpdatePayload 的变化标记
        var priceChanged = false
        var pchgChanged = false
        var chgChanged = false
        var chartRatioChanged = false
        // Several payloads can arrive for one bind when updates are merged; the flags are ORed so
        // a change reported by any of them is applied. Example: one payload with only priceChanged
        // and one with only chartRatioChanged redraw both the texts and the chart.
        for (payload in payloads) {
            if (payload is UpdatePayload) {
                priceChanged = priceChanged || payload.priceChanged
                pchgChanged = pchgChanged || payload.pchgChanged
                chgChanged = chgChanged || payload.chgChanged
                chartRatioChanged = chartRatioChanged || payload.chartRatioChanged
            }
        }
        // The listener is set again so a tap reports this item, not the one captured at an earlier
        // bind.
        bindClickListener(binding, item)
        binding.fourthTextView.text = item.sectionName

        if (priceChanged || pchgChanged || chgChanged) {
            bindPriceTexts(binding, item)
            // The flash runs only for a price change and only while animation is enabled; a change
            // in pchg or chg alone just redraws the texts.
            if (priceChanged && isAnimationEnabled) {
                PriceChangeAnimator.animatePriceChange(
                    binding.clContainer,
                    item.bpStatus,
                    defaultBgRes = ResourceIdsMain.itemDefaultBackground
                )
            }
        }

        // The chart is redrawn on a point-count or status change and also whenever pchg changes.
        if (chartRatioChanged || pchgChanged) {
            bindChart(binding, item)
        }
    }

    /**
     * Stops any running flash and restores the background before the view is reused, so a recycled
     * row does not show another row's animation.
     */
    override fun onBindingRecycled(binding: ItemSectorIndexBinding) {
        resetItemView(binding)
    }

    // ==================== 内部 ViewHolder 绑定方法 ====================

    private fun bindPriceTexts(binding: ItemSectorIndexBinding, item: PelmevexSectionIndexBean) {
        // All three texts share one colour chosen from bpStatus.
        val priceColor = BpStatusMapper.getTextColorRes(item.bpStatus, false)

        binding.thirdTextView.apply {
            setTextColor(ResourceUtils.getColorFromApp(priceColor))
            text = item.priceText
        }

        binding.secondTextView.apply {
            setTextColor(ResourceUtils.getColorFromApp(priceColor))
            text = item.pchgText
        }

        binding.firstTextView.apply {
            setTextColor(ResourceUtils.getColorFromApp(priceColor))
            text = item.chgText
        }
    }

    private fun bindChart(binding: ItemSectorIndexBinding, item: PelmevexSectionIndexBean) {
        // 根据板块状态设置 LineChartView 样式
        val chartStyle = with(TrendLineStyles) { item.bpStatus.styleFor(false) }
        binding.timelineChart.updateData(newData = item.chartData, newConfig = chartStyle)
    }

    private fun bindClickListener(binding: ItemSectorIndexBinding, item: PelmevexSectionIndexBean) {
        binding.clContainer.setOnClickListener {
            itemClickListener?.invoke(item)
        }
    }

    // ==================== 外部方法 ====================

    /**
     * 重置item视图
     *
     * 使用 binding.clContainer 重置背景和动画状态
     *
     * @param binding 需要重置的binding对象
     */
    private fun resetItemView(binding: ItemSectorIndexBinding) {
        val itemView = binding.clContainer

        // 停止正在运行的动画
        PriceChangeAnimator.clearAnimation(itemView)

        // 重置为默认背景
        itemView.setBackgroundResource(ResourceIdsMain.itemDefaultBackground)
    }

    /**
     * Works before or after items are bound, since the click listener reads this field at tap
     * time.
     */
    fun setItemClickListener(listener: ((PelmevexSectionIndexBean) -> Unit)?) {
        this.itemClickListener = listener
    }
}
