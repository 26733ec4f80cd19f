/*
 * Shows selectable term chips whose text comes from title or titleRes, with selection choosing
 * text colour and background. The click listener is set once per view holder in onBindingCreated.
 * On each tap it looks up the row's current position and passes that item to the callback given to
 * the constructor.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.content.res.AppCompatResources
import app.multitype.BaseBindingAdapter
import app.multitype.BindingViewHolder
import app.resources.ColorIds
import app.resources.ResourceIdsMain
import com.melretra.qeubee.mobile.databinding.ItemCreditMatrixTermBinding
import com.melretra.qeubee.mobile.home.bean.CreditMatrixTermItem

class CreditMatrixTermAdapter(
    private val onItemClick: (CreditMatrixTermItem) -> Unit
) : BaseBindingAdapter<CreditMatrixTermItem, ItemCreditMatrixTermBinding>() {

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ItemCreditMatrixTermBinding =
        ItemCreditMatrixTermBinding.inflate(inflater, parent, false)

    override fun bindBinding(binding: ItemCreditMatrixTermBinding, item: CreditMatrixTermItem, position: Int) {
        val context = binding.root.context
        // A literal title wins over titleRes; when both are null the chip shows empty text.
        binding.secondTextView.text = item.title ?: (item.titleRes?.let { context.getString(it) } ?: "")
        binding.secondTextView.setTextColor(context.getColor(if (item.isSelected) ColorIds.selectedText else ColorIds.normalText))
        binding.secondTextView.background = AppCompatResources.getDrawable(context, if (item.isSelected) ResourceIdsMain.termSelectedBg else ResourceIdsMain.termNormalBg)
    }

    override fun onBindingCreated(binding: ItemCreditMatrixTermBinding, holder: BindingViewHolder) {
        binding.secondTextView.setOnClickListener {
            // The position is read at tap time rather than kept from binding, so it follows moved
            // rows. A holder being removed reports NO_POSITION, and that tap is ignored.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(getItem(position))
            }
        }
    }
}
