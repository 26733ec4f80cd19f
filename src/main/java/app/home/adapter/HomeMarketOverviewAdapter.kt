/*
 * Drives the home market overview list, a multi-type list of HomeMarketItem entries. Market items
 * show an index with its price, change figures and a trend chart, and a Setting item opens
 * settings. Each item class is mapped to its own binder in init, and MarketOverviewDiffCallback
 * decides identity and content equality and builds an UpdatePayload describing what changed.
 * Payload binds read those flags so that only the price labels, only the chart, or both are
 * refreshed, with a price flash when the price itself moved and animation is on. Clicks go through
 * listeners stored on the adapter and read when the click happens.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.keyboard.BpStatusMapper
import app.keyboard.PriceChangeAnimator
import app.keyboard.ResourceUtils
import app.keyboard.ViewVisibilityUtils
import app.multitype.BindingViewHolder
import app.multitype.MultiTypeAdapter
import market.toBpStatus
import app.resources.ResourceIdsMain
import chart.term.TrendLineStyles
import com.melretra.qeubee.mobile.databinding.ItemHomeMarketOverviewBinding
import com.melretra.qeubee.mobile.databinding.ItemHomeMarketOverviewSettingBinding
import com.melretra.qeubee.mobile.home.bean.HomeMarketItem
import com.melretra.qeubee.mobile.home.bean.HomeMarketOverviewBean
import com.melretra.qeubee.mobile.home.bean.isGreenUpRedDown
import com.melretra.qeubee.ui.adapter.bean.UpdatePayload

class HomeMarketOverviewAdapter : MultiTypeAdapter() {

    /**
     * Receives the market bean and its live adapter position, or the bound position when no live
     * position can be found.
     */
    private var itemClickListener: ((HomeMarketOverviewBean, Int) -> Unit)? = null
    private var settingClickListener: (() -> Unit)? = null

    init {
        // Enabled from the start. bindMarketItemWithPayloads checks isAnimationEnabled before
        // flashing a price change.
        setAnimationEnabled(true)
        // Items are routed by their runtime class, so each list entry is expected to be a Market
        // or a Setting. The diff callback also casts every item to HomeMarketItem.
        registerDelegate(HomeMarketItem.Market::class.java, MarketBinder())
        registerDelegate(HomeMarketItem.Setting::class.java, SettingBinder())
    }

    private val diffCallback = MarketOverviewDiffCallback()

    fun setItemClickListener(listener: (HomeMarketOverviewBean, Int) -> Unit) {
        this.itemClickListener = listener
    }

    fun setSettingClickListener(listener: () -> Unit) {
        this.settingClickListener = listener
    }

    override fun createItemCallback(): DiffUtil.ItemCallback<Any> {
        return diffCallback
    }

    private inner class MarketBinder :
        MultiTypeAdapter.ViewHolderDelegate<ItemHomeMarketOverviewBinding> {

        override fun createBinding(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): ItemHomeMarketOverviewBinding {
            return ItemHomeMarketOverviewBinding.inflate(inflater, parent, false)
        }

        @Suppress("UNCHECKED_CAST")
        override fun bind(binding: ItemHomeMarketOverviewBinding, item: Any, position: Int) {
            // Only Market items are registered to this binder, and bindMarketItem narrows the item
            // to Market.
            bindMarketItem(binding, item as HomeMarketItem, position)
        }

        @Suppress("UNCHECKED_CAST")
        override fun bindWithPayloads(
            binding: ItemHomeMarketOverviewBinding,
            item: Any,
            position: Int,
            payloads: List<Any>
        ) {
            val marketItem = item as HomeMarketItem
            bindMarketItemWithPayloads(binding, marketItem, position, payloads)
        }

        override fun onViewRecycled(binding: ItemHomeMarketOverviewBinding) {
            // Clears any price animation still running on contentLayout and restores its default
            // background, so a reused row does not show the previous market's flash.
            styleBackground(binding)
        }

        override fun onViewAttached(
            binding: ItemHomeMarketOverviewBinding,
            holder: BindingViewHolder
        ) {
            callSuperOnAttached(binding, holder)
        }

        override fun onViewDetached(
            binding: ItemHomeMarketOverviewBinding,
            holder: BindingViewHolder
        ) {
            callSuperOnDetached(binding, holder)
        }

        override fun onViewHolderCreated(
            binding: ItemHomeMarketOverviewBinding,
            holder: BindingViewHolder
        ) {
            callSuperOnCreated(binding, holder)
        }

        private fun bindMarketItem(
            binding: ItemHomeMarketOverviewBinding,
            item: HomeMarketItem,
            position: Int
        ) {
            val marketItem = item as HomeMarketItem.Market
            val market = marketItem.data

            with(binding) {
                labelFive.text = market.indexName
                labelFour.text = market.code

                bindPrice(binding, market)
                bindChart(binding, market)

                // The listener captures market from the latest bind, full or payload, and reads the
                // adapter position when clicked.
                setMarketClick(binding, market, position)
            }
        }

        private fun setMarketClick(
            binding: ItemHomeMarketOverviewBinding,
            market: HomeMarketOverviewBean,
            position: Int
        ) {
            // Looks up the row's live position at click time. If the view has no RecyclerView
            // parent or reports NO_POSITION, the position from the last bind is used instead.
            binding.root.setOnClickListener { view ->
                val current = (view.parent as? RecyclerView)?.getChildAdapterPosition(view)
                    ?.takeIf { it != RecyclerView.NO_POSITION } ?: position
                onMarketClick(this@HomeMarketOverviewAdapter, market, current, view)
            }
        }

        private fun bindMarketItemWithPayloads(
            binding: ItemHomeMarketOverviewBinding,
            item: HomeMarketItem,
            position: Int,
            payloads: List<Any>
        ) {
            val marketItem = item as HomeMarketItem.Market
            val market = marketItem.data

            // The listener is rebound on every payload pass so a click always sends the newest
            // bean, even when none of the flags below is set.
            setMarketClick(binding, market, position)

            var priceChanged = false
            var pchgChanged = false
            var chgChanged = false
            var chartRatioChanged = false

            // Multiple payloads are ORed together. For example, UpdatePayload(priceChanged = true)
            // followed by UpdatePayload(chartRatioChanged = true) sets both flags, so both the
            // labels and the chart are refreshed. Payloads of any other type are ignored.
            payloads.forEach { payload ->
                if (payload is UpdatePayload) {
                    priceChanged = priceChanged || payload.priceChanged
                    pchgChanged = pchgChanged || payload.pchgChanged
                    chartRatioChanged = chartRatioChanged || payload.chartRatioChanged
                    chgChanged = chgChanged || payload.chgChanged
                }
            }

            if (priceChanged || pchgChanged || chgChanged) {
                bindPrice(binding, market)
                // Only a moved price triggers the flash, and its direction comes from pchg. A
                // change limited to pchg or chg just recolours and updates the label text.
                if (priceChanged && isAnimationEnabled()) {
                    PriceChangeAnimator.animatePriceChange(binding.contentLayout, market.pchg.toBpStatus(), market.isGreenUpRedDown)
                }
            }

            // A pchg change also forces a redraw because the chart style depends on its direction,
            // not only on the chart ratio.
            if (chartRatioChanged || pchgChanged  ) {
                bindChart(binding, market)
            }
        }

        private fun bindChart(
            binding: ItemHomeMarketOverviewBinding,
            market: HomeMarketOverviewBean
        ) {
            // The direction comes from pchg alone. Together with isGreenUpRedDown it selects the
            // TrendLineStyles style passed along with the timeline data.
            val direction = market.pchg.toBpStatus()

            val style = with(TrendLineStyles) { direction.styleFor(market.isGreenUpRedDown) }

            binding.timelineChart.updateData(market.timelineChartData, style)
        }

        private fun bindPrice(
            binding: ItemHomeMarketOverviewBinding,
            market: HomeMarketOverviewBean
        ) {
            val direction = market.pchg.toBpStatus()
            // One colour, derived from the pchg direction and the colour convention, is applied to
            // all three labels.
            val colorResId = BpStatusMapper.getTextColorRes(direction,market.isGreenUpRedDown)

            with(binding) {
                labelThree.apply {
                    setTextColor(ResourceUtils.getColorFromApp(colorResId))
                    text = market.formattedPrice
                }

                // labelTwo is hidden for green-up-red-down items and made visible again otherwise,
                // so a recycled row never keeps the previous item's visibility.
                if (market.isGreenUpRedDown) {
                    ViewVisibilityUtils.setGone(labelTwo)
                } else {
                    ViewVisibilityUtils.setVisible(labelTwo)
                    labelTwo.apply {
                        setTextColor(ResourceUtils.getColorFromApp(colorResId))
                        text = market.formattedPchg
                    }
                }

                labelOne.apply {
                    setTextColor(ResourceUtils.getColorFromApp(colorResId))
                    text = market.formattedChg
                }
            }
        }

        private fun onMarketClick(
            adapter: HomeMarketOverviewAdapter,
            market: HomeMarketOverviewBean,
            position: Int,
            view: View
        ) {
            // Does nothing when no item listener has been set.
            adapter.itemClickListener?.invoke(market, position)
        }

        /**
         * These helpers call the ViewHolderDelegate default implementations, which keeps the base
         * behaviour for attach, creation and detach.
         */
        private fun callSuperOnAttached(
            binding: ItemHomeMarketOverviewBinding,
            holder: BindingViewHolder
        ) =
            super.onViewAttached(binding, holder)

        private fun callSuperOnCreated(
            binding: ItemHomeMarketOverviewBinding,
            holder: BindingViewHolder
        ) =
            super.onViewHolderCreated(binding, holder)

        private fun callSuperOnDetached(
            binding: ItemHomeMarketOverviewBinding,
            holder: BindingViewHolder
        ) =
            super.onViewDetached(binding, holder)

        private fun styleBackground(binding: ItemHomeMarketOverviewBinding) {
            PriceChangeAnimator.clearAnimation(binding.contentLayout)
            binding.contentLayout.setBackgroundResource(ResourceIdsMain.market_overview_item_bg)
        }
    }

    private inner class SettingBinder :
        MultiTypeAdapter.ViewHolderDelegate<ItemHomeMarketOverviewSettingBinding> {
        override fun createBinding(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): ItemHomeMarketOverviewSettingBinding {
            return ItemHomeMarketOverviewSettingBinding.inflate(inflater, parent, false)
        }

        @Suppress("UNCHECKED_CAST")
        override fun bind(
            binding: ItemHomeMarketOverviewSettingBinding,
            item: Any,
            position: Int
        ) {
            bindSetting(binding, item as HomeMarketItem, position)
        }

        @Suppress("UNCHECKED_CAST")
        override fun bindWithPayloads(
            binding: ItemHomeMarketOverviewSettingBinding,
            item: Any,
            position: Int,
            payloads: List<Any>
        ) {
            // Payload updates for the settings card are left to the delegate's default handling.
            callSuperBindWithPayloads(binding, item as HomeMarketItem, position, payloads)
        }

        override fun onViewRecycled(binding: ItemHomeMarketOverviewSettingBinding) {
            callSuperRecycle(binding)
        }

        override fun onViewAttached(
            binding: ItemHomeMarketOverviewSettingBinding,
            holder: BindingViewHolder
        ) {
            callSuperOnAttached(binding, holder)
        }

        override fun onViewDetached(
            binding: ItemHomeMarketOverviewSettingBinding,
            holder: BindingViewHolder
        ) {
            callSuperOnDetached(binding, holder)
        }

        override fun onViewHolderCreated(
            binding: ItemHomeMarketOverviewSettingBinding,
            holder: BindingViewHolder
        ) {
            callSuperOnCreated(binding, holder)
        }

        private fun bindSetting(
            binding: ItemHomeMarketOverviewSettingBinding,
            item: HomeMarketItem,
            position: Int
        ) {
            // Set on each bind. The settings listener is looked up on the adapter when clicked; if
            // it is null, the click does nothing.
            binding.root.setOnClickListener {
                onSettingClick(
                    this@HomeMarketOverviewAdapter,
                    it
                )
            }
        }

        private fun callSuperBindWithPayloads(
            binding: ItemHomeMarketOverviewSettingBinding,
            item: HomeMarketItem,
            position: Int,
            payloads: List<Any>
        ) =
            super.bindWithPayloads(binding, item, position, payloads)

        private fun onSettingClick(adapter: HomeMarketOverviewAdapter, it: View?) {
            adapter.settingClickListener?.invoke()
        }

        private fun callSuperOnAttached(
            binding: ItemHomeMarketOverviewSettingBinding,
            holder: BindingViewHolder
        ) =
            super.onViewAttached(binding, holder)

        private fun callSuperOnCreated(
            binding: ItemHomeMarketOverviewSettingBinding,
            holder: BindingViewHolder
        ) =
            super.onViewHolderCreated(binding, holder)

        private fun callSuperOnDetached(
            binding: ItemHomeMarketOverviewSettingBinding,
            holder: BindingViewHolder
        ) =
            super.onViewDetached(binding, holder)

        private fun callSuperRecycle(binding: ItemHomeMarketOverviewSettingBinding) =
            super.onViewRecycled(binding)
    }

    /**
     * DiffUtil.ItemCallback for market overview items.
     * Handles two types of HomeMarketItem: Market (market data) and Setting (settings card).
     */
    class MarketOverviewDiffCallback : DiffUtil.ItemCallback<Any>() {

        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            // Market items match by indexIc, and any two Setting items match each other. A Market
            // never matches a Setting.
            return areMarketIdsSame(oldItem as HomeMarketItem, newItem as HomeMarketItem)
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return areMarketContentsSame(oldItem as HomeMarketItem, newItem as HomeMarketItem)
        }

        override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
            return buildChangePayload(oldItem as HomeMarketItem, newItem as HomeMarketItem)
        }

        private fun areMarketContentsSame(old: HomeMarketItem, new: HomeMarketItem): Boolean {
            return when {
                old is HomeMarketItem.Market && new is HomeMarketItem.Market -> {
                    // Contents match only when type and the three formatted strings are equal and
                    // needsRedraw is false, that is, the new data does not force a chart refresh
                    // and tradingRatio is unchanged.
                    old.data.type == new.data.type &&
                            old.data.formattedPchg == new.data.formattedPchg &&
                            old.data.formattedChg == new.data.formattedChg &&
                            old.data.formattedPrice == new.data.formattedPrice &&
                            !old.data.needsRedraw(new.data)
                }

                // The settings card carries nothing that can change, so two Setting items always
                // have equal contents.
                old is HomeMarketItem.Setting && new is HomeMarketItem.Setting -> true
                else -> false
            }
        }

        private fun areMarketIdsSame(old: HomeMarketItem, new: HomeMarketItem): Boolean {
            return when {
                old is HomeMarketItem.Market && new is HomeMarketItem.Market ->
                    old.indexIc == new.indexIc

                old is HomeMarketItem.Setting && new is HomeMarketItem.Setting -> true
                else -> false
            }
        }

        private fun buildChangePayload(old: HomeMarketItem, new: HomeMarketItem): Any? {
            return when {
                old is HomeMarketItem.Market && new is HomeMarketItem.Market -> {
                    // The flags compare the formatted strings, not raw numbers. Example: old price
                    // "3100.5" and new price "3101.2", with the other strings and tradingRatio
                    // unchanged, gives UpdatePayload(priceChanged = true) with the other flags
                    // false.
                    val priceChanged = old.data.formattedPrice != new.data.formattedPrice
                    val pchgChanged = old.data.formattedPchg != new.data.formattedPchg
                    val chgChanged = old.data.formattedChg != new.data.formattedChg
                    val chartRatioChanged = old.data.needsRedraw(new.data)

                    // If only type differs, the contents are unequal but no flag is set, so null
                    // is returned and no UpdatePayload is sent.
                    if (priceChanged || pchgChanged || chartRatioChanged || chgChanged) {

                        UpdatePayload(
                            priceChanged = priceChanged,
                            pchgChanged = pchgChanged,
                            chgChanged = chgChanged,
                            chartRatioChanged = chartRatioChanged
                        )
                    } else null
                }

                else -> null
            }
        }
    }
}
