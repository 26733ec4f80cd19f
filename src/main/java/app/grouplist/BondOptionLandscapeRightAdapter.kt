/*
 * Binds bond rows into a landscape RecyclerView layout and rebinds only the changed section of a
 * row when the diff reports a single changed group. Lists go through ListAdapter's DiffUtil:
 * BondItemDiffCallback matches rows by uniqueId and returns a payload string, which
 * onBindViewHolder routes to bindLastDeal, bindBbo or bindBasicInfo; a null payload leads to a
 * full bind. submitBondList stores the broker-best permission, and every bind reads it to choose
 * between the BBO panel and its alternate rows. Row taps go to the registered listener and long
 * presses copy a formatted summary to the clipboard. Taps on the volume fields open a tooltip
 * popup that all holders share through the adapter's tooltip field, and the system bars are kept
 * hidden while it shows.
 */
package app.grouplist

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.annotation.ColorRes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bond.ui.BondFormatter
import androidx.core.content.ContextCompat
import app.option.ui.AnchorTextPopup
import app.resources.ColorIds
import com.melretra.qeubee.mobile.databinding.ItemBondOptionLandscapeRightBinding
import com.melretra.qeubee.mobile.option.bean.BondBboDTO
import com.melretra.qeubee.mobile.option.bean.BondItemResp
import java.text.SimpleDateFormat
import java.util.Locale

class BondOptionLandscapeRightAdapter :
    ListAdapter<BondItemResp, BondOptionLandscapeRightAdapter.BondViewHolder>(BondItemDiffCallback()) {

    /**
     * Set through setItemClickListener; while it is null, row taps do nothing.
     */
    private var itemClickListener: ((BondItemResp) -> Unit)? = null
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    /**
     * Read by every bind. submitBondList writes it before the list is diffed, so rows rebound by
     * that diff already use the new value.
     */
    private var brokerBestPermission = false
    /**
     * The permission value last pushed to every row by the broker_best_permission_update rebind.
     * It starts false, matching brokerBestPermission, so nothing is pushed until the permission
     * first becomes true.
     */
    private var lastBrokerBestPermission = false
    /**
     * One popup shared by all holders. It is created lazily on the first tooltip tap, using that
     * anchor's context, and reused afterwards.
     */
    var tooltip: AnchorTextPopup? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BondViewHolder {
        val binding = ItemBondOptionLandscapeRightBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BondViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BondViewHolder, position: Int) {
        holder.bind(getItem(position), brokerBestPermission)
    }

    /**
     * An empty payload list means a full bind, because super calls the two-argument overload.
     * Several payloads can arrive together when changes are merged before the row is rebound, and
     * each is applied in order; for example, [last_deal_update, bbo_update] redoes both sections.
     */
    override fun onBindViewHolder(holder: BondViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        val item = getItem(position)
        for (payload in payloads) {
            // The permission payload only redoes the BBO section, because the permission only
            // decides which BBO panel is shown; unknown payloads fall back to a full bind.
            when (payload) {
                "last_deal_update" -> holder.bindLastDeal(item)
                "bbo_update" -> holder.bindBbo(item, brokerBestPermission)
                "basic_info_update" -> holder.bindBasicInfo(item)
                "broker_best_permission_update" -> holder.bindBbo(item, brokerBestPermission)
                else -> holder.bind(item, brokerBestPermission)
            }
        }
    }

    fun setItemClickListener(listener: (BondItemResp) -> Unit) {
        itemClickListener = listener
    }

    /**
     * Example: the permission goes from false to true with 12 rows. Rows changed by the diff bind
     * with true, then the commit callback finds last=false, not true, and sends the permission
     * payload to rows 0 to 11, so unchanged rows also switch to the BBO panel.
     */
    fun submitBondList(list: List<BondItemResp>, brokerBestPermission: Boolean) {
        this.brokerBestPermission = brokerBestPermission
        // Once the new list is applied, rebind the BBO part of every row if the permission changed.
        submitList(list) {
            // For an empty list the itemCount check leaves lastBrokerBestPermission untouched, so
            // the change is still pushed on the first non-empty submit.
            if (lastBrokerBestPermission != this.brokerBestPermission && itemCount > 0) {
                lastBrokerBestPermission = this.brokerBestPermission
                notifyItemRangeChanged(0, itemCount, "broker_best_permission_update")
            }
        }
    }

    /**
     * Inner, so it can use the adapter's getItem, click listener, permission and shared tooltip.
     */
    inner class BondViewHolder(private val binding: ItemBondOptionLandscapeRightBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // adapterPosition is NO_POSITION while the holder is being removed or its position
                // awaits a layout, so the tap is ignored instead of reading a wrong index.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    itemClickListener?.invoke(getItem(position))
                }
            }
            binding.root.setOnLongClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    copyBondInfo(getItem(position))
                    // Returning true consumes the long press, so no click fires after it.
                    true
                } else {
                    false
                }
            }
        }

        private fun copyBondInfo(bond: BondItemResp) {
            val text = BondFormatter.formatBond(bond)

            val clipboard =
                binding.root.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // If the service is not a ClipboardManager, nothing is copied and no toast is shown.
            clipboard?.let {
                val clip = ClipData.newPlainText("债券信息", text)
                it.setPrimaryClip(clip)
                android.widget.Toast.makeText(binding.root.context, "已复制债券信息到剪贴板", android.widget.Toast.LENGTH_SHORT)
                    .show()
            }
        }

        /**
         * Empty values show "--". The coupon rate is shown with two decimals and the valuation
         * with four.
         */
        fun bindBasicInfo(bond: BondItemResp) {
            binding.valueText9.text = bond.residualMaturity ?: "--" //剩余期限
            binding.valueText3.text = formatTwoDecimals(bond.couponRateCurrent)  //票面利率
            binding.valueText11.text = formatYield(bond.cdcValuation)//中债估值
        }

        fun bindBbo(bond: BondItemResp, showBroker: Boolean) {
            if (showBroker) {
                showBboPanel(bond)
            } else {
                showNoBboPanel()
            }
            // The update time is written whichever panel is shown, and it shows "--" when the row
            // has no BBO.
            val bbo = bond.bondBboDTO
            binding.valueText10.text = bbo?.updateTime ?: "--"//bbo更新时间
        }

        fun bindLastDeal(bond: BondItemResp) {
            val lastDeal = bond.lastDeal
            val type = lastDeal?.type ?: "--"
            binding.valueText5.text = type
            // The colour is chosen from the displayed text, so a row with no last deal shows "--"
            // in the neutral colour.
            binding.valueText5.setTextColor(colorForDealType(binding.root.context, type))
            val rate = lastDeal?.rate ?: "--"   //最新成交价
            binding.valueText6.text = rate
            // Example: a bp of "1.5" becomes "+1.5" in the positive colour, "-0.3" stays as is in
            // the negative colour, and "0" stays neutral.
            val yieldValue = withPlusSign(lastDeal?.bp)
            binding.valueText4.text = yieldValue
            binding.valueText4.setTextColor(colorForSign(binding.root.context, yieldValue))

        }

        /**
         * A full bind redoes all three sections, in the same order as the matching payloads.
         */
        fun bind(bond: BondItemResp, showBroker: Boolean) {
            bindBasicInfo(bond)
            bindLastDeal(bond)
            bindBbo(bond, showBroker)

        }

        /**
         * The popup is non-focusable and needs no input method, so showing it neither takes focus
         * from the window nor brings up the keyboard.
         */
        private fun createTooltip(context: Context): AnchorTextPopup {
            val popup = AnchorTextPopup(context)
            popup.popupWindow.apply {
                windowLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
                inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
                isFocusable = false
            }
            return popup
        }

        /**
         * Example: "3.456" becomes "3.46". Text that does not parse is shown unchanged, and null
         * or empty text becomes "--".
         */
        private fun formatTwoDecimals(raw: String?): String {
            if (raw.isNullOrEmpty()) return "--"

            return try {
                val value = raw.toDouble()
                String.format("%.2f", value)
            } catch (e: Exception) {
                raw
            }
        }

        /**
         * Same handling as formatTwoDecimals but with four decimals; for example, "2.1" becomes
         * "2.1000".
         */
        private fun formatYield(raw: String?): String {
            if (raw.isNullOrEmpty()) return "--"

            return try {
                val value = raw.toDouble()
                String.format("%.4f", value)
            } catch (e: Exception) {
                raw
            }
        }

        /**
         * Only strictly positive numbers get "+", and the original text is kept: "0.50" becomes
         * "+0.50". Text with a unit, such as "2bp", fails to parse and is returned as is.
         */
        private fun withPlusSign(value: String?): String {
            if (value.isNullOrEmpty()) return "--"

            return try {
                val number = value.toDouble()
                if (number > 0) "+$value" else value
            } catch (e: Exception) {
                value
            }
        }

        /**
         * Returns true for positive, false for negative, and null for zero, empty or "--". "bp"
         * and "%" are removed first, so "+2.5bp" becomes "+2.5" and gives true, while "-1%" gives
         * false.
         */
        private fun parseChangeSign(value: String): Boolean? {
            if (value.isEmpty() || value == "--") return null

            var processedValue = value

            if (processedValue.contains("bp")) {
                processedValue = processedValue.replace("bp", "")
            }

            if (processedValue.contains("%")) {
                processedValue = processedValue.replace("%", "")
            }

            return try {
                val numericValue = processedValue.toDouble()

                when {
                    numericValue == 0.0 -> null
                    numericValue > 0 -> true
                    else -> false
                }
            } catch (e: Exception) {
                false
            }
        }

        private fun onBidCommentClick(comment: String?, anchor: View) {
            showComment(anchor, comment)
        }

        /**
         * With no BBO the tooltip shows "--"; the comment handlers pass their text straight
         * through.
         */
        private fun onBidVolumeClick(bbo: BondBboDTO?, anchor: View) {
            showComment(anchor, bbo?.bidVolume ?: "--")
        }

        private fun onOfrCommentClick(comment: String?, anchor: View) {
            showComment(anchor, comment)
        }

        private fun onOfrVolumeClick(bbo: BondBboDTO?, anchor: View) {
            showComment(anchor, bbo?.ofrVolume ?: "--")
        }

        /**
         * The bars are hidden before and after the popup is shown. The dismiss listener is
         * replaced on each call, so it always refers to the latest anchor.
         */
        private fun showComment(anchor: View, text: String?) {
            hideSystemUi(anchor)
            if (tooltip == null) {
                tooltip = createTooltip(anchor.context)
            }
            tooltip?.setOnDismissListener { hideBarsOnDismiss(anchor) }
            tooltip?.let { popup ->
                popup.showWithText(anchor, text.orEmpty())
            }
            hideSystemUi(anchor)
        }

        private fun hideBarsOnDismiss(anchor: View) {
            hideSystemUi(anchor)
        }

        /**
         * Does nothing if the context is not an Activity or the activity is finishing or
         * destroyed. On API 30 and above it uses the insets controller, so a swipe brings the bars
         * back only briefly; older versions use the immersive-sticky visibility flags.
         */
        private fun hideSystemUi(anchor: View) {
            val activity = anchor.context as? Activity ?: return
            if (activity.isFinishing || activity.isDestroyed) return
            val window = activity.window
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Returns without change when the window has no insets controller.
                val controller = window.insetsController ?: return
                controller.hide(
                    android.view.WindowInsets.Type.statusBars() or
                            android.view.WindowInsets.Type.navigationBars()
                )
                controller.systemBarsBehavior =
                    android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            } else {
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = (
                        android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                or android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                        )
            }
        }

        private fun getThemeColor(context: Context, @ColorRes colorRes: Int): Int {
            return ContextCompat.getColor(context, colorRes)
        }

        private fun colorForSign(context: Context, value: String): Int {
            return when (parseChangeSign(value)) {
                null -> getThemeColor(context, ColorIds.neutral)
                true -> getThemeColor(context, ColorIds.positive)
                false -> getThemeColor(context, ColorIds.negative)
            }
        }

        /**
         * The match ignores case, so "gvn" counts as "GVN". Any other non-empty type uses the
         * positive colour.
         */
        private fun colorForDealType(context: Context, value: String): Int {
            if (value.isEmpty() || value == "--") {
                return getThemeColor(context, ColorIds.neutral)
            }
            return when (value.uppercase()) {
                "GVN" -> getThemeColor(context, ColorIds.dealGiven)
                "TKN" -> getThemeColor(context, ColorIds.dealTaken)
                "CHG" -> getThemeColor(context, ColorIds.dealChanged)
                else -> {
                    getThemeColor(context, ColorIds.positive)
                }
            }
        }

        /**
         * The views work in pairs: thirdFrame with secondRowLayout, valueText1 with
         * firstRowLayout, valueText7 with thirdRowLayout, and sixthFrame with fourthRowLayout.
         * This method shows the first of each pair and hides the second, and showNoBboPanel does
         * the reverse, so exactly one of each pair is visible.
         */
        private fun showBboPanel(bond: BondItemResp) {
            binding.thirdFrame.isVisible = true
            binding.secondRowLayout.isGone = true

            binding.valueText1.isVisible = true//买入价格
            binding.firstRowLayout.isGone = true

            binding.valueText7.isVisible = true//卖出价格
            binding.thirdRowLayout.isGone = true

            binding.sixthFrame.isVisible = true
            binding.fourthRowLayout.isGone = true

            val bbo = bond.bondBboDTO

            binding.valueText2.text = bbo?.bidVolume ?: "--"//买入总量

            binding.valueText1.text = bbo?.bid ?: "--"//买入价格
            val bidComment = bbo?.bidPriceComment
            // Click listeners are reassigned on every bind because holders are reused. When a
            // comment exists, the icon shows and a tap shows the comment; otherwise a tap shows
            // the bid volume.
            if (!bidComment.isNullOrEmpty()) {
                binding.firstIcon.isVisible = true
                binding.valueText2.setOnClickListener { onBidCommentClick(bidComment, it) }
            } else {
                binding.firstIcon.isGone = true
                binding.valueText2.setOnClickListener { onBidVolumeClick(bbo, it) }
            }

            binding.valueText7.text = bbo?.ofr ?: "--"//卖出价格

            binding.valueText8.text = bbo?.ofrVolume ?: "--"//卖出总量
            val ofrComment = bbo?.ofrPriceComment
            if (!ofrComment.isNullOrEmpty()) {
                binding.secondIcon.isVisible = true
                binding.valueText8.setOnClickListener { onOfrCommentClick(ofrComment, it) }
            } else {
                binding.secondIcon.isGone = true
                binding.valueText8.setOnClickListener { onOfrVolumeClick(bbo, it) }
            }
        }

        /**
         * Only switches visibility; the BBO texts and click listeners set by showBboPanel stay as
         * they were.
         */
        private fun showNoBboPanel() {
            binding.thirdFrame.isGone = true

            binding.secondRowLayout.isVisible = true

            binding.valueText1.isGone = true
            binding.firstRowLayout.isVisible = true

            binding.valueText7.isGone = true
            binding.thirdRowLayout.isVisible = true

            binding.sixthFrame.isGone = true
            binding.fourthRowLayout.isVisible = true
        }
    }

    private class BondItemDiffCallback : DiffUtil.ItemCallback<BondItemResp>() {
        override fun areItemsTheSame(oldItem: BondItemResp, newItem: BondItemResp): Boolean {
            // Rows are the same item when uniqueId matches, even if every other field differs.
            return oldItem.uniqueId == newItem.uniqueId
        }

        override fun areContentsTheSame(oldItem: BondItemResp, newItem: BondItemResp): Boolean {
            // Name, coupon rate and valuation are compared ignoring case; the deal and BBO objects
            // are compared with equals.
            return oldItem.bondName.equals(newItem.bondName, true)&&
                    oldItem.lastDeal == newItem.lastDeal &&
                    oldItem.couponRateCurrent.equals(newItem.couponRateCurrent,true) &&
                    oldItem.cdcValuation.equals(newItem.cdcValuation,true) &&
                    oldItem.bondBboDTO == newItem.bondBboDTO &&
                    oldItem.residualMaturity == newItem.residualMaturity
        }

        /**
         * Called for the same item when its contents differ. A payload is returned only when
         * exactly one group changed: if only lastDeal differs, the result is "last_deal_update";
         * if lastDeal and BBO both differ, it returns null and the row is fully rebound. The basic
         * group also compares bondCode, and it compares case-sensitively.
         */
        override fun getChangePayload(oldItem: BondItemResp, newItem: BondItemResp): Any? {
            val lastDealSame = oldItem.lastDeal == newItem.lastDeal
            val bboSame = oldItem.bondBboDTO == newItem.bondBboDTO
            val basicInfoSame = (oldItem.bondName == newItem.bondName &&
                    oldItem.bondCode == newItem.bondCode &&
                    oldItem.residualMaturity == newItem.residualMaturity &&
                    oldItem.couponRateCurrent == newItem.couponRateCurrent &&
                    oldItem.cdcValuation == newItem.cdcValuation )

            return when {
                !lastDealSame && bboSame && basicInfoSame -> "last_deal_update"
                !bboSame && lastDealSame && basicInfoSame -> "bbo_update"
                !basicInfoSame && lastDealSame && bboSame -> "basic_info_update"
                else -> null
            }
        }
    }

    companion object {
        private const val COLUMN_COUNT = 8
    }
}
