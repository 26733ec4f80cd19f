/*
 * Binds market index rows: the index name plus price, change and percent change, all three colored
 * from the percent change's status. The differ matches rows by index name and builds an
 * UpdatePayload recording which of the three formatted fields changed. The payload bind merges
 * those flags and rebinds the prices. On a price change it also flashes the row background through
 * PriceChangeAnimator. Recycling clears any running animation and restores the default background.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.keyboard.BpStatusMapper
import app.keyboard.PriceChangeAnimator
import app.keyboard.ResourceUtils
import app.multitype.BaseBindingAdapter
import app.resources.ResourceIdsMain
import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.mobile.databinding.LayoutFeImportantItemBinding
import com.melretra.qeubee.mobile.home.bean.HomeMarketOverviewBean
import com.melretra.qeubee.ui.adapter.bean.UpdatePayload
import market.toBpStatus

class MarketOverviewAdapter : BaseBindingAdapter<HomeMarketOverviewBean, LayoutFeImportantItemBinding>() {

    override fun isAsyncDiffer(): Boolean = true

    private val diffCallback = MarketOverviewDiffCallback()

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): LayoutFeImportantItemBinding {
        return LayoutFeImportantItemBinding.inflate(inflater, parent, false)
    }

    override fun bindBinding(binding: LayoutFeImportantItemBinding, item: HomeMarketOverviewBean, position: Int) {
        binding.textView4.text = item.indexName
        bindPrices(binding, item)
    }

    override fun bindBindingWithPayloads(
        binding: LayoutFeImportantItemBinding,
        item: HomeMarketOverviewBean,
        position: Int,
        payloads: MutableList<Any>
    ){
        // With no payloads, the base class handles the bind.
        if (payloads.isEmpty()){
            super.bindBindingWithPayloads(binding, item, position, payloads)
            return
        }
        var  priceChanged = false
        var  pchgChanged = false
        var  chgChanged = false
        // ORs together the flags of every UpdatePayload, so several queued updates act as one.
        // Payloads of other types are ignored.
        payloads.forEach {
            if (it is UpdatePayload){
                if (priceChanged || it.priceChanged){
                    priceChanged = true
                }
                if (pchgChanged || it.pchgChanged){
                    pchgChanged = true
                }
                if (chgChanged || it.chgChanged){
                    chgChanged = true
                }
            }
        }
        // If no flag is set, or only other payload types arrived, the row is left as it is.
        if (!priceChanged && !pchgChanged && !chgChanged) {
            return
        }
        // The name is not rebound here, because rows are matched by indexName and so it cannot
        // have changed.
        bindPrices(binding, item)
        if (priceChanged){
            // The flash runs only when both the base class's isAnimationEnabled and the
            // per-binding isAnimationTagged check are true.
            val isAnimationTagged = isAnimationTagged(binding)
            if (isAnimationEnabled && isAnimationTagged) {
                val bpStatus = item.pchg.toBpStatus()
                PriceChangeAnimator.animatePriceChange(
                    binding.clContainer,
                    bpStatus,
                    defaultBgRes = ResourceIdsMain.bg_fe_radius_6_state_normal
                )
            } else {
                LogUtils.d("Animation disabled or not visible: ${item.indexName}")
            }
        }
    }

    private fun bindPrices(binding: LayoutFeImportantItemBinding, item: HomeMarketOverviewBean){
        // One status taken from pchg colors all three texts, so price and change share the percent
        // change's color.
        val textColor = BpStatusMapper.getTextColorOnRest(item.pchg.toBpStatus())
        binding.textView3.text = item.formattedPrice
        binding.textView3.setTextColor(ResourceUtils.getColorFromApp(textColor))
        binding.textView1.text = item.formattedChg
        binding.textView1.setTextColor(ResourceUtils.getColorFromApp(textColor))
        binding.textView2.text = item.formattedPchg
        binding.textView2.setTextColor(ResourceUtils.getColorFromApp(textColor))
    }

    private class MarketOverviewDiffCallback : DiffUtil.ItemCallback<HomeMarketOverviewBean>() {
        /**
         * Other bean fields are ignored, so a change only in them causes no rebind.
         */
        override fun areContentsTheSame(oldItem: HomeMarketOverviewBean, newItem: HomeMarketOverviewBean): Boolean {
            // Only compare fields that change with price updates
            return oldItem.formattedPchg == newItem.formattedPchg &&
                    oldItem.formattedPrice == newItem.formattedPrice &&
                    oldItem.formattedChg == newItem.formattedChg
        }

        override fun areItemsTheSame(oldItem: HomeMarketOverviewBean, newItem: HomeMarketOverviewBean): Boolean {
            // Match by index name
            return oldItem.indexName == newItem.indexName
        }

        override fun getChangePayload(
            oldItem: HomeMarketOverviewBean,
            newItem: HomeMarketOverviewBean
        ): Any? {
            // Price fields  analysis
            val priceChanged = oldItem.formattedPrice != newItem.formattedPrice
            val pchgChanged = oldItem.formattedPchg != newItem.formattedPchg
            val chgChanged = oldItem.formattedChg != newItem.formattedChg
            // Return null if no changes
            if (!priceChanged && !pchgChanged && !chgChanged) return null

            // Reached only when at least one of the three fields differs, since the no-change case
            // returned null above.
            return UpdatePayload(
                priceChanged = priceChanged,
                pchgChanged = pchgChanged,
                chgChanged = chgChanged
            )
        }
    }

    override fun onBindingRecycled(binding: LayoutFeImportantItemBinding) {
        super.onBindingRecycled(binding)
        // Stops any flash in progress before the view is reused. The background is then set back
        // to the normal drawable so the reused view starts from the default look.
        PriceChangeAnimator.clearAnimation(binding.clContainer)
        binding.clContainer.setBackgroundResource(ResourceIdsMain.bg_fe_radius_6_state_normal)
    }

    override fun getItemCallback(): DiffUtil.ItemCallback<HomeMarketOverviewBean> = diffCallback
}
