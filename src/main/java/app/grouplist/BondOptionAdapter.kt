/*
 * Shows a list of bond items in a RecyclerView, each row giving the name, the code with an
 * exchange suffix and the residual maturity, the coupon rate, the valuation, the last deal, and
 * either best bid and offer quotes or an alternate layout. Lists arrive through submitBonds, which
 * stores the broker flag. Once the diff is applied, it re-binds the quote section of every row if
 * the flag differs from the last one pushed. The DiffUtil payload names the one field group that
 * changed, and the payload-aware onBindViewHolder sends each payload to the matching ViewHolder
 * bind method or falls back to a full bind.
 */
package app.grouplist

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.keyboard.BpStatusMapper
import app.keyboard.ResourceUtils
import app.option.ui.AnchorTextPopup
import app.quote.BpStatusParser
import app.resources.ColorIds
import com.melretra.qeubee.mobile.databinding.ItemOptionBondNewBinding
import com.melretra.qeubee.mobile.option.bean.BondItemResp
import format.NumberFormatter
import java.util.Locale

/**
 * RecyclerView Adapter for displaying bond option information.
 *
 * This adapter shows bond option quotes and market data.
 * It uses DiffUtil for list updates and implements partial update
 * strategies to minimize re-rendering.
 *
 * Features:
 * - DiffUtil for list updates
 * - Partial updates for last deal, quote and basic info changes (uses payloads)
 * - Flexible click and long-click listeners
 * - Popup tooltip for price comments on click
 */
class BondOptionAdapter :
    ListAdapter<BondItemResp, BondOptionAdapter.BondViewHolder>(BondDiffCallback()) {

    // Click listeners
    var onItemClick: ((BondItemResp) -> Unit)? = null
    /**
     * Gets the item and its adapter position. Both long-click handlers consume the event only when
     * the position is valid.
     */
    var onItemLongClick: ((BondItemResp, Int) -> Unit)? = null

    // Tooltip for price comment display
    var tooltipPopupWindow: AnchorTextPopup? = null

    /**
     * Whether broker best quotes should be displayed.
     */
    private var brokerPermission: Boolean = false

    /**
     * The flag value last pushed to existing rows by applyBrokerPermission. It starts false, so a
     * first submission with showBroker false triggers no extra re-bind pass.
     */
    private var lastBrokerPermission: Boolean = false

    /**
     * DiffUtil callback for list updates with animation support.
     */
    private class BondDiffCallback : DiffUtil.ItemCallback<BondItemResp>() {
        /**
         * Items are matched by uniqueId, so the same id with new content becomes a change rather
         * than a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: BondItemResp, newItem: BondItemResp): Boolean {
            return oldItem.uniqueId == newItem.uniqueId
        }

        /**
         * listedMarket is compared here but not in getChangePayload. A change to listedMarket
         * alone therefore gives a null payload and a full re-bind.
         */
        override fun areContentsTheSame(oldItem: BondItemResp, newItem: BondItemResp): Boolean {
            return oldItem.bondName == newItem.bondName &&
                    oldItem.bondCode == newItem.bondCode &&
                    oldItem.lastDeal == newItem.lastDeal &&
                    oldItem.couponRateCurrent == newItem.couponRateCurrent &&
                    oldItem.cdcValuation == newItem.cdcValuation &&
                    oldItem.bondBboDTO == newItem.bondBboDTO &&
                    oldItem.residualMaturity == newItem.residualMaturity &&
                    oldItem.listedMarket == newItem.listedMarket
        }

        /**
         * Get payload for partial updates - only last deal, bond basic info, or BBO changes.
         */
        override fun getChangePayload(oldItem: BondItemResp, newItem: BondItemResp): Any? {
            // The three flags split the compared fields into groups, and each group maps to one
            // ViewHolder bind method.
            val lastDealChanged = oldItem.lastDeal != newItem.lastDeal
            val bboChanged = oldItem.bondBboDTO != newItem.bondBboDTO
            val basicInfoChanged = oldItem.bondName != newItem.bondName ||
                    oldItem.bondCode != newItem.bondCode ||
                    oldItem.residualMaturity != newItem.residualMaturity ||
                    oldItem.couponRateCurrent != newItem.couponRateCurrent ||
                    oldItem.cdcValuation != newItem.cdcValuation

            // A payload is returned only when exactly one group changed. For example, if lastDeal
            // and bondBboDTO both change, the result is null, RecyclerView binds with empty
            // payloads, and the whole row is rebound.
            return when {
                lastDealChanged && !bboChanged && !basicInfoChanged -> PAYLOAD_LAST_DEAL_UPDATE
                bboChanged && !lastDealChanged && !basicInfoChanged -> PAYLOAD_BBO_UPDATE
                basicInfoChanged && !lastDealChanged && !bboChanged -> PAYLOAD_BASIC_INFO_UPDATE
                else -> null
            }
        }
    }

    /**
     * bindBondPayloads compares these strings by equality, so each value must stay distinct.
     */
    private companion object {
        // Payload constants for partial updates
        const val PAYLOAD_LAST_DEAL_UPDATE = "last_deal_update"
        const val PAYLOAD_BBO_UPDATE = "bbo_update"
        const val PAYLOAD_BASIC_INFO_UPDATE = "basic_info_update"
        /**
         * DiffUtil never produces this payload; only applyBrokerPermission sends it.
         */
        private const val PAYLOAD_BROKER_PERMISSION_UPDATE = "broker_best_permission_update"
    }

    /**
     * The flag is set before submitList, so rows bound while the new list is applied already use
     * the new value. The commit callback runs after the list is in place, so itemCount there
     * counts the new items.
     */
    fun submitBonds(bonds: List<BondItemResp>?, showBroker: Boolean) {
        brokerPermission = showBroker
        submitList(bonds) { applyBrokerPermission() }
    }

    /**
     * Re-bind only the broker-dependent row when the page permission changes.
     */
    private fun applyBrokerPermission() {
        // When the list is empty, lastBrokerPermission keeps its old value. The next non-empty
        // submission therefore still pushes the change to its rows.
        if (lastBrokerPermission == brokerPermission || itemCount <= 0) return
        lastBrokerPermission = brokerPermission
        // With this payload, the rows passed to bindBondPayloads re-run only bindQuotes. Rows
        // bound later take the current flag through a full bind.
        notifyItemRangeChanged(0, itemCount, PAYLOAD_BROKER_PERMISSION_UPDATE)
    }

    // ==================== Bond Option Specific Methods ====================

    /**
     * Get formatted bond code with exchange suffix
     */
    private fun getBondCodeWithSuffix(bondCode: String?, listedMarket: String?): String {
        // For example, "019547" with "SSE" gives "019547.SH". A null code with an unknown market
        // gives "--".
        val code = bondCode ?: "--"
        val suffix = getExchangeSuffix(listedMarket)
        return "$code$suffix"
    }

    private fun resolveColor(context: Context, colorRes: Int): Int {
        return ContextCompat.getColor(context, colorRes)
    }

    /**
     * Text color for the last deal type (TKN / GVN / CHG / others).
     */
    private fun resolveLastDealColor(context: Context, dealType: String): Int {
        // "--" is the placeholder bindLastDeal uses when the deal has no type, so a missing type
        // also gets the empty color.
        if (dealType.isEmpty() || dealType == "--") {
            return resolveColor(context, ColorIds.deal_type_empty)
        }
        // Matching ignores case, so "tkn" gets the same color as "TKN".
        return when (dealType.uppercase(Locale.ROOT)) {
            "TKN" -> resolveColor(context, ColorIds.deal_type_taken)
            "GVN" -> resolveColor(context, ColorIds.deal_type_given)
            "CHG" -> resolveColor(context, ColorIds.deal_type_changed)
            else -> resolveColor(context, ColorIds.deal_type_default)
        }
    }

    /**
     * Exchange suffix for the listed market, empty when unknown.
     */
    private fun getExchangeSuffix(listedMarket: String?): String {
        // A null market reaches the else branch and adds no suffix.
        return when (listedMarket?.uppercase(Locale.ROOT)) {
            "CIB" -> ".IB"
            "SSE" -> ".SH"
            "SZE" -> ".SZ"
            else -> ""
        }
    }

    /**
     * Update price comment tooltip
     */
    private fun updatePriceCommentTooltip(anchorView: View, comment: String?) {
        // One popup is created on the first tap, using that anchor's context, and is then reused
        // for taps on every row.
        if (tooltipPopupWindow == null) {
            tooltipPopupWindow = AnchorTextPopup(anchorView.context)
        }
        // A null comment is shown as empty text.
        tooltipPopupWindow?.showWithText(anchorView, comment ?: "")
    }

    /**
     * ViewHolder using ViewBinding.
     */
    inner class BondViewHolder(
        val binding: ItemOptionBondNewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners are set once per holder and read the position when the event fires, so a
         * recycled holder reports its current item. NO_POSITION, which occurs while a row is being
         * removed or laid out, is ignored.
         */
        init {
            binding.rowThird.setOnClickListener { view ->
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    onItemClick?.invoke(getItem(pos))
                }
            }
            binding.rowThird.setOnLongClickListener { view ->
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    onItemLongClick?.invoke(getItem(pos), pos)
                    true
                } else false
            }

            // The row root also forwards long clicks, so a long press outside rowThird still
            // reaches onItemLongClick.
            binding.root.setOnLongClickListener {
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    onItemLongClick?.invoke(getItem(pos), pos)
                    true
                } else false
            }
        }

        /**
         * Builds "code maturity" in one TextView with two colors. For example, "019547.SH 3.5Y"
         * colors 0 to 9 for the code and 10 to 14 for the maturity, skipping the joining space.
         */
        fun bindCodeLine(
            bondCode: String?,
            listedMarket: String?,
            residualMaturity: String?
        ) {
            val ctx = binding.root.context
            val codeText = getBondCodeWithSuffix(bondCode, listedMarket)
            val maturityText = residualMaturity ?: "--"
            val fullText = "$codeText $maturityText"

            val spannable = SpannableString(fullText)
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(ctx, ColorIds.bond_code_text)),
                0, codeText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // This is false only when residualMaturity is an empty string. In that case the empty
            // second span is skipped.
            if (fullText.length > codeText.length + 1) {
                spannable.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(ctx, ColorIds.residual_maturity_text)),
                    codeText.length + 1, fullText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            binding.valueText.text = spannable
        }

        /**
         * The coupon rate is formatted to 2 decimals and the valuation to 4. A missing or
         * non-numeric string becomes a null double before formatting.
         */
        fun bindBasicInfo(bond: BondItemResp) {
            binding.labelText.text = bond.bondName ?: "--"
            bindCodeLine(bond.bondCode, bond.listedMarket, bond.residualMaturity)
            // Coupon rate
            binding.statusText.text = NumberFormatter.formatScaledDouble(bond.couponRateCurrent?.toDoubleOrNull(), 2)
            // CDC valuation
            binding.spreadText.text = NumberFormatter.formatScaledDouble(bond.cdcValuation?.toDoubleOrNull(), 4)
        }

        /**
         * Re-binds only the last-deal fields, for a PAYLOAD_LAST_DEAL_UPDATE or a full bind.
         */
        fun bindLastDeal(bond: BondItemResp) {
            val ctx = binding.root.context
            val lastDeal = bond.lastDeal
            val dealType = lastDeal?.type ?: "--"
            binding.amountText.text = dealType
            binding.amountText.setTextColor(resolveLastDealColor(ctx, dealType))

            // The bp status color is computed once and applied to both the deal rate and the deal
            // bp.
            val bpPair = BpStatusParser.parse(lastDeal?.bp)
            val bpColorRes = BpStatusMapper.getTextColorRes(bpPair, true)

            // Deal rate
            binding.priceText.text = lastDeal?.rate ?: "--"
            binding.priceText.setTextColor(ResourceUtils.getColorFromApp(bpColorRes))

            // Deal BP
            binding.badgeText.text = NumberFormatter.formatScaledDouble(lastDeal?.bp?.toDoubleOrNull(), 2, showSign = true)
            binding.badgeText.setTextColor(ResourceUtils.getColorFromApp(bpColorRes))
        }

        /**
         * bindNoBbo and bindBbo set the same four rows to opposite visibilities. Each must set all
         * four, so a reused holder does not keep the other mode's rows.
         */
        private fun bindNoBbo() {
            binding.rowFirst.visibility = View.GONE
            binding.rowSecond.visibility = View.VISIBLE
            binding.rowFifth.visibility = View.GONE
            binding.rowSixth.visibility = View.VISIBLE
        }

        private fun bindBbo(bond: BondItemResp) {
            binding.rowFirst.visibility = View.VISIBLE
            binding.rowSecond.visibility = View.GONE
            binding.rowFifth.visibility = View.VISIBLE
            binding.rowSixth.visibility = View.GONE

            // Each missing bid, offer or volume, or a missing bondBboDTO, shows "--".
            val bbo = bond.bondBboDTO
            binding.titleText.text = bbo?.bid ?: "--"
            binding.subtitleText.text = bbo?.bidVolume ?: "--"
            binding.nameText.text = bbo?.ofr ?: "--"
            binding.codeText.text = bbo?.ofrVolume ?: "--"

            // Bid price comment
            val bidPriceComment = bbo?.bidPriceComment
            // Click listeners are replaced on every bind, because holders are reused and each
            // lambda captures this bind's comment. Without a comment, tapping the bid volume shows
            // the volume itself, or "--".
            if (!bidPriceComment.isNullOrEmpty()) {
                binding.iconImage.visibility = View.VISIBLE
                binding.subtitleText.setOnClickListener { view ->
                    updatePriceCommentTooltip(view, bidPriceComment)
                }
            } else {
                binding.iconImage.visibility = View.GONE
                binding.subtitleText.setOnClickListener { view ->
                    updatePriceCommentTooltip(view, bbo?.bidVolume ?: "--")
                }
            }

            // Ofr price comment
            val ofrPriceComment = bbo?.ofrPriceComment
            // The offer side mirrors the bid side, using arrowImage as its comment indicator.
            if (!ofrPriceComment.isNullOrEmpty()) {
                binding.arrowImage.visibility = View.VISIBLE
                binding.codeText.setOnClickListener { view ->
                    updatePriceCommentTooltip(view, ofrPriceComment)
                }
            } else {
                binding.arrowImage.visibility = View.GONE
                binding.codeText.setOnClickListener { view ->
                    updatePriceCommentTooltip(view, bbo?.ofrVolume ?: "--")
                }
            }
        }

        /**
         * Serves full binds, BBO payloads and broker-permission payloads alike, so the quote
         * layout always follows the current flag.
         */
        fun bindQuotes(bond: BondItemResp, showBrokerBestQuotes: Boolean) {
            if (showBrokerBestQuotes) {
                bindBbo(bond)
            } else {
                bindNoBbo()
            }
        }

        /**
         * A full bind writes every section, so nothing from the row's previous item stays visible.
         */
        fun bindBond(bond: BondItemResp, showBrokerBestQuotes: Boolean) {
            bindBasicInfo(bond)
            bindLastDeal(bond)
            bindQuotes(bond, showBrokerBestQuotes)
        }
    }

    /**
     * Create new ViewHolder when there are no existing views to reuse.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BondViewHolder {
        val binding = ItemOptionBondNewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Click listeners are attached in the holder's init, so they are set once per created
        // view.
        return BondViewHolder(binding)
    }

    /**
     * Bind data to the ViewHolder at the given position.
     */
    override fun onBindViewHolder(holder: BondViewHolder, position: Int) {
        // A full bind uses the adapter's current brokerPermission instead of one stored per item.
        bindBond(holder, position)
    }

    override fun onBindViewHolder(
        holder: BondViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        bindBondPayloads(holder, position, payloads)
    }

    private fun bindBond(holder: BondViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindBond(item, brokerPermission)
    }

    private fun bindBondPayloads(
        holder: BondViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // With no payloads, the base implementation calls the two-argument onBindViewHolder, which
        // does the full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        val item = getItem(position)
        // RecyclerView can merge several payloads for one row before it binds, so each payload is
        // applied in turn. An unrecognized payload causes a full bind.
        payloads.forEach { payload ->
            when (payload) {
                PAYLOAD_LAST_DEAL_UPDATE -> {
                    holder.bindLastDeal(item)
                }

                PAYLOAD_BBO_UPDATE -> {
                    // A BBO change goes through bindQuotes, so the new quotes appear only while
                    // brokerPermission is true.
                    holder.bindQuotes(item, brokerPermission)
                }

                PAYLOAD_BASIC_INFO_UPDATE -> {
                    holder.bindBasicInfo(item)
                }

                PAYLOAD_BROKER_PERMISSION_UPDATE -> {
                    holder.bindQuotes(item, brokerPermission)
                }

                else -> {
                    holder.bindBond(item, brokerPermission)
                }
            }
        }
    }
}
