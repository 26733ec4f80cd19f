/*
 * Presents a dialog of toggleable market operator options, laid out at runtime in a
 * ConstraintLayout two per row. The dialog keeps its own selection, and each option tap toggles
 * membership and refreshes that option's selected state. Only the confirm text hands the current
 * set to onConfirm. The root tap cancels, and the image and first text dismiss without reporting.
 * onStart makes the window full width and centred.
 */
package app.calendar.trend

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import app.keyboard.ResourceUtils
import app.resources.StyleIds
import com.melretra.qeubee.mobile.databinding.DialogCalendarOmoSettingsBinding
import com.melretra.qeubee.mobile.databinding.ItemCalendarOmoOptionBinding
import com.melretra.qeubee.mobile.home.ui.model.CalendarBondFundsUiState.MarketOperatorType
import kotlin.math.roundToInt

class OmoSettingsDialog(
    context: Context,
    selected: Set<MarketOperatorType>,
    onConfirm: (Set<MarketOperatorType>) -> Unit
) : Dialog(context, StyleIds.dialogStyle) {

    private val binding = DialogCalendarOmoSettingsBinding.inflate(LayoutInflater.from(context))
    /**
     * Reassigned with a new set on each toggle rather than mutated in place.
     */
    private var selectedItems: Set<MarketOperatorType> = selected.toSet()

    init {
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)

        // Set click listeners
        binding.root.setOnClickListener { onCancelClick(it) }
        binding.imageView.setOnClickListener { onCloseClick(it) }
        binding.firstText.setOnClickListener { onDismissClick(it) }
        binding.secondText.setOnClickListener { onConfirmClick(onConfirm, it) }

        // Add the option items, two per row, each row below the previous row's barrier
        val marketTypes = MarketOperatorType.entries.chunked(2)

       // Holds the bottom barrier of the previous row. It is null while the first row is laid out,
       // which pins that row to the parent top.
       var barrier : Barrier ?= null
        // For example, five entries chunk into rows of 2, 2 and 1, so the last row has only a
        // start-column item.
        marketTypes.forEachIndexed { _, group ->
        //  item_calendar_omo_option.xml
            val groupIds = mutableListOf<Int>()
            // Read before this row's items are added, so every item in the row sits under the
            // prior row's barrier, not its own.
            val preBarrierId = barrier?.id
            group.forEachIndexed { index, marketType ->
                val itemBinding = ItemCalendarOmoOptionBinding.inflate(
                    LayoutInflater.from(context),
                    binding.layout,
                    false
                )
                // Width 0 means match constraints, so each item stretches between its start and
                // end anchors around the guideline.
                val params: ConstraintLayout.LayoutParams =
                    ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                itemBinding.root.id = View.generateViewId()
                groupIds.add(itemBinding.root.id)
                // Index 0 spans parent start to guideline, and index 1 spans guideline to parent
                // end. Each keeps a 4dp gap from the guideline.
                if (index == 0) {
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    params.endToStart = binding.guideline.id
                    params.marginEnd = ResourceUtils.dpToPx(4).roundToInt()

                } else {
                    params.startToEnd = binding.guideline.id
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    params.marginStart = ResourceUtils.dpToPx(4).roundToInt()
                }
                if (preBarrierId == null) {
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                } else {
                    // Later rows sit 10dp below the lowest item of the row above.
                    params.topToBottom = preBarrierId
                    params.topMargin =
                        ResourceUtils.dpToPx(10).roundToInt()
                }
                binding.layout.addView(itemBinding.root, params)

                itemBinding.txtOption.text = marketType.label
                itemBinding.root.setOnClickListener {
                    toggleSelection(marketType, itemBinding, it)
                }
                refreshSelection(itemBinding, marketType)
            }
            // A bottom barrier over this row's ids follows the taller item, giving the next row
            // one top anchor.
            val groupBarrier = Barrier(context)
            groupBarrier.setId(View.generateViewId())
            // 设置 Barrier 的方向
            groupBarrier.setType(Barrier.BOTTOM)
            // 设置参考的 Views
            groupBarrier.referencedIds = groupIds.toIntArray()
            // 将 Barrier 添加到 ConstraintLayout
            binding.layout.addView(groupBarrier)
            barrier = groupBarrier
        }

    }

    private fun onCancelClick(view: View) {
        cancel()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onDismissClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(onConfirm: (Set<MarketOperatorType>) -> Unit, view: View) {
        onConfirm.invoke(selectedItems.toSet())
        dismiss()
    }

    private fun toggleSelection(
        marketType: MarketOperatorType,
        itemBinding: ItemCalendarOmoOptionBinding,
        it: View
    ) {
        // Removes the type if present, otherwise adds it. Only the tapped item's view is
        // refreshed, because no other item's state changes.
        selectedItems = if (selectedItems.contains(marketType)) {
            selectedItems - marketType
        } else {
            selectedItems + marketType
        }
        refreshSelection(itemBinding, marketType)
    }

    private fun refreshSelection(
        itemBinding: ItemCalendarOmoOptionBinding,
        marketType: MarketOperatorType
    ) {
         itemBinding.root.isSelected = selectedItems.contains(marketType)
    }
    override fun onStart() {
        super.onStart()
        window?.apply {
            setGravity(Gravity.CENTER)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
