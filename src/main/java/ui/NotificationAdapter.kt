/*
 * Shows a list of EmasNotification rows, each with two texts and a switch, and updates rows in
 * place when only their contents change. submitList either hands the whole list to the base
 * adapter when the size or the businessType order differs, or updates only the positions whose
 * items differ through updateItemAt. Switch taps go through NotificationSwitchListener, which asks
 * the constructor callback whether the change for that businessType is accepted. Only an accepted
 * change is written to the stored item's businessSwitch; otherwise the switch is set back.
 */
package ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import baseadapter.BaseListAdapter
import com.blankj.utilcode.util.ToastUtils
import com.melretra.qeubee.mobile.databinding.LayoutEmasNotificationItemBinding
import com.melretra.qeubee.mobile.mine.bean.EmasNotification
import com.melretra.qeubee.ui.view.SwitchButtonView
import app.multitype.BindingViewHolder

class NotificationAdapter(private val onSwitchChange: (String, Boolean) -> Boolean) :
    BaseListAdapter<EmasNotification, BindingViewHolder>() {

    override fun submitList(list: List<EmasNotification>?, commitCallback: Runnable?) {
        // A null list becomes an empty list, so the base adapter never receives null from this
        // method.
        val fullList = ArrayList((list ?: emptyList()).map { it.copy() })
        if (currentList.size == fullList.size) {
            // Same size but a different businessType at any index, e.g. [A, B] against [B, A],
            // means rows moved, so the whole list goes to the base submitList instead of per-row
            // updates.
            if (currentList.indices.any { index -> currentList[index].businessType != fullList[index].businessType }
            ) {
                super.submitList(fullList, commitCallback)
                return
            }
            fullList.forEachIndexed { index, item ->
                val current = currentList[index]
                // Rows are compared with equals, and only rows that differ are updated.
                if (current != item) {
                    updateItemAt(index, item)
                }
            }
            // The callback is run here because this path never calls super.submitList.
            commitCallback?.run()
        } else {
            super.submitList(fullList, commitCallback)
        }
    }

    override fun bindItem(
        holder: BindingViewHolder,
        position: Int,
        notification: EmasNotification?
    ) {
        // Null items leave the row as it was.
        val item = notification ?: return
        val binding = holder.binding as LayoutEmasNotificationItemBinding
        binding.descriptionView.text = item.title.orEmpty()
        // titleView shows the body and is hidden when the body is null or empty; descriptionView
        // shows the title.
        binding.titleView.visibility = if (item.body.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.titleView.text = item.body.orEmpty()
        // A new listener is attached on each bind, so it holds this row's current holder, binding
        // and item.
        binding.switchView.setSwitchState(item.businessSwitch == true).setOnSwitchChangeListener(
            NotificationSwitchListener(holder, binding, item, this)
        )
    }

    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder {
        return BindingViewHolder(
            LayoutEmasNotificationItemBinding.inflate(LayoutInflater.from(context), parent, false)
        )
    }

    private class NotificationSwitchListener(
        private val holder: BindingViewHolder,
        private val binding: LayoutEmasNotificationItemBinding,
        private val notification: EmasNotification,
        private val adapter: NotificationAdapter
    ) : SwitchButtonView.OnSwitchChangeListener {
        override fun onSwitchChanged(isOn: Boolean) {
            val bindingAdapterPosition = holder.bindingAdapterPosition
            // If the holder is no longer bound to a position, the switch is reset to the captured
            // item's state and nothing else happens.
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) {
                binding.switchView.setSwitchState(notification.businessSwitch == true)
                return
            }
            val item = adapter.getItem(bindingAdapterPosition) ?: return
            // When notifications are disabled the toggle is reverted and a toast asks to enable push
            // messages first.
            if (!com.blankj.utilcode.util.NotificationUtils.areNotificationsEnabled()) {
                ToastUtils.showShort("请先打开接受推送消息开关")
                binding.switchView.setSwitchState(item.businessSwitch == true)
                return
            }
            val listener = adapter.onSwitchChange
            val type = item.businessType
            // A null businessType is passed as an empty string, and the callback's return value
            // decides whether the new state is kept.
            if (listener.invoke(type ?: "", isOn)) {
                // The stored item is updated, so later binds show the accepted state.
                item.businessSwitch = isOn
            } else {
                binding.switchView.setSwitchState(item.businessSwitch == true)
            }
        }
    }
}
