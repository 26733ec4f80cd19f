/*
 * Lists calendar fund sections, starting with every CalendarBondFundsUiSection entry, and binds
 * each row through a CalendarFundsSectionHolder kept per view holder. One shared filter feeds
 * every bind. setFilter replaces it and rebinds only the rows whose part of the filter changed.
 * Binders are cleared when their holder is recycled, and release clears any that are left.
 */
package app.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseDifferAdapter
import app.ui.holder.BaseViewHolder
import calendar.funds.CalendarFundsSectionHolder
import com.melretra.qeubee.mobile.databinding.ItemCalendarFundsSectionBinding
import com.melretra.qeubee.mobile.home.ui.model.CalendarBondFundsUiSection
import com.melretra.qeubee.mobile.home.ui.model.CalendarBondFundsUiState

class CalendarFundsAdapter(
    private val onSettings: () -> Unit,
    private val onRetry: (CalendarBondFundsUiSection) -> Unit,
) : BaseDifferAdapter<CalendarBondFundsUiSection, BaseViewHolder>(CalendarBondFundsUiSection.diffCallback(), CalendarBondFundsUiSection.entries) {

    /**
     * Keyed by view holder instance, so each on-screen row reuses one section binder across
     * rebinds until it is recycled or release runs.
     */
    private val holderBinders = mutableMapOf<BaseViewHolder, CalendarFundsSectionHolder>()
    private var filter = CalendarBondFundsUiState()

    init {
        // Stable ids come from each section's id(), which getItemId reads, so ids must stay
        // distinct across sections for RecyclerView to match rows.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        return getItem(position)!!.id()
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // After the base handling, the binder is removed and cleared, so the next bind of this
        // holder builds a fresh one.
        super.onViewRecycled(holder)
        (holder as? BaseViewHolder)?.let { holderBinders.remove(it)?.clear() }
    }

    fun setFilter(value: CalendarBondFundsUiState) {
        val oldFilter = filter
        filter = value
        // Only sections whose part of the filter changed are rebound
        items.forEachIndexed { index, section ->
            when (section) {
                CalendarBondFundsUiSection.OPEN_MARKET -> {
                    if (oldFilter.openMarket() != value.openMarket()) notifyItemChanged(index)
                }

                // Maturity and issuance read the same filter slice, so a change to it rebinds both
                // rows.
                CalendarBondFundsUiSection.MATURITY,
                CalendarBondFundsUiSection.ISSUANCE -> {
                    if (oldFilter.maturityAndIssuance() != value.maturityAndIssuance()) notifyItemChanged(index)
                }

                CalendarBondFundsUiSection.GOVERNMENT_PAYMENT -> {
                    if (oldFilter.governmentPayment() != value.governmentPayment()) notifyItemChanged(index)
                }
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            ItemCalendarFundsSectionBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false,
            ).root
        )
    }

    fun release() {
        holderBinders.values.forEach { it.clear() }
        holderBinders.clear()
    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int, data: CalendarBondFundsUiSection?) {
        if (data == null) {
            return
        }
        // The binder is created on a holder's first bind and reused after that.
        val holder = holderBinders.getOrPut(viewHolder) { CalendarFundsSectionHolder(ItemCalendarFundsSectionBinding.bind(viewHolder.itemView), onSettings, onRetry) }
        holder.bindFunds(filter, data)
    }
}
