/*
 * Binds TenderPriceBean items to ItemTenderPriceBinding rows for the shared BaseBindingAdapter.
 * The base works with Any and ViewBinding, so bindBinding narrows both by cast before handing them
 * to bindTenderPrice.
 */
package bond.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.melretra.qeubee.mobile.databinding.ItemTenderPriceBinding
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.TenderPriceBean
import app.multitype.BaseBindingAdapter

class TenderPriceAdapter : BaseBindingAdapter<Any, ViewBinding>() {
    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ItemTenderPriceBinding {
        return ItemTenderPriceBinding.inflate(inflater, parent, false)
    }

    override fun bindBinding(
        binding: ViewBinding,
        item: Any,
        position: Int
    ) {
        // These casts throw if this adapter is used for another binding or item type.
        bindTenderPrice(
            binding as ItemTenderPriceBinding,
            item as TenderPriceBean,
            position
        )
    }

    fun bindTenderPrice(
        binding: ItemTenderPriceBinding,
        item: TenderPriceBean,
        position: Int
    ) {
        // Price and rate fall back to "--" independently, so a bean with a price but no rate shows
        // the price next to "--".
        binding.priceText.text = if (item.price == null) {
            "--"
        } else {
            item.price
        }
        binding.changeText.text = if (item.rate == null) {
            "--"
        } else {
            item.rate
        }
    }
}
