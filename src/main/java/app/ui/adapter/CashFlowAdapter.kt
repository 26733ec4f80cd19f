/*
 * Shows bond cash flows in a RecyclerView, with one row per BondCashFlow. setData replaces the
 * whole list and redraws every row. Each bound row shows the date, the coupon, the redemption and
 * their sum, with each amount rounded to four decimals. Rows dated before today are drawn in the
 * expired color; other rows use the amount and date colors.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.date.DateFormatter
import app.offshore.BondCashFlow
import app.resources.ColorIds
import com.melretra.qeubee.mobile.databinding.ItemCashFlowBinding
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CashFlowAdapter : RecyclerView.Adapter<CashFlowAdapter.CashFlowViewHolder>() {

    private val items = mutableListOf<BondCashFlow>()

    /**
     * Copies the entries into the adapter's own list, so later adds or removes on the caller's
     * list are not seen until setData is called again.
     */
    fun setData(newData: List<BondCashFlow>) {
        items.clear()
        items.addAll(newData)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CashFlowViewHolder {
        val binding =
            ItemCashFlowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CashFlowViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CashFlowViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class CashFlowViewHolder(private val binding: ItemCashFlowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: BondCashFlow) {
            val formatNumber = formatNumber(item.coupon)
            val formatNumber1 = formatNumber(item.redemption)
            // The total is summed from the raw strings before rounding, not from the rounded
            // coupon and redemption. For example, "1.5" and "2" give "3.5", which shows as 3.5000.
            val formatNumber2 = formatNumber(sumAmounts(item.coupon, item.redemption))
            val sameDate = formatTitle(item.date)
            binding.secondTextView.text = sameDate
            binding.firstTextView.text = formatNumber
            binding.thirdTextView.text = formatNumber1
            binding.fourthTextView.text = formatNumber2
            applyColors(item.date)
        }

        /**
         * Missing or non-numeric amounts count as 0.0, so coupon "5" with a null redemption gives
         * "5.0". The result is Double.toString text, which formatNumber parses again.
         */
        private fun sumAmounts(amount1: String?, amount2: String?): String {
            return try {
                val num1 = amount1?.toDoubleOrNull() ?: 0.0
                val num2 = amount2?.toDoubleOrNull() ?: 0.0
                (num1 + num2).toString()
            } catch (e: Exception) {
                "0"
            }
        }

        /**
         * Returns a bare "0", not 0.0000, for null, empty, unparseable or zero input. Otherwise
         * Math.rint rounds to the nearest step (ties to even) and String.format pads with the
         * default locale's separator. For example, "1.23456" gives 1.2346 and "7" gives 7.0000.
         */
        private fun formatNumber(numberStr: String?, precision: Int = 4): String {
            if (numberStr.isNullOrEmpty()) return "0"
            return try {
                val num = numberStr.toDouble()
                if (num == 0.0) return "0"
                val factor = Math.pow(10.0, precision.toDouble())
                val rounded = Math.rint(num * factor) / factor
                String.format("%.${precision}f", rounded)
            } catch (e: Exception) {
                "0"
            }
        }

        /**
         * Null or empty dates show as blank. A date that normalizeDate accepts is shown through
         * compactToSlashDate, and one it returns null for is shown as given.
         */
        private fun formatTitle(raw: String?): String {
            if (raw.isNullOrEmpty()) {
                return ""
            }
            return DateFormatter.normalizeDate(raw)?.let { DateFormatter.compactToSlashDate(it) } ?: raw
        }

        private fun isBeforeToday(raw: String?): Boolean {
            if (raw.isNullOrEmpty()) return false
            return try {
                // The formatters are created on each call. SimpleDateFormat is lenient by default,
                // so an out-of-range compact date such as 20240230 rolls over instead of failing.
                val sdfCompact = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                val sdfDash = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

                // The dashed form is used when the string contains a dash; otherwise the compact
                // form is used.
                val itemDate = if (raw.contains('-')) {
                    sdfDash.parse(raw)
                } else {
                    sdfCompact.parse(raw)
                }

                itemDate?.let { date ->
                    val today = Calendar.getInstance().apply {
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }

                    val itemCal = Calendar.getInstance().apply {
                        time = date
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }

                    // Both calendars are cut to midnight, so only the day counts. A flow dated
                    // today is not expired, while one dated yesterday is.
                    itemCal.before(today)
                } ?: false
            } catch (e: Exception) {
                // A parse failure leaves the row in the normal, non-expired colors.
                false
            }
        }

        /**
         * Colors are set on every bind, in both branches, because a recycled holder would
         * otherwise keep the expired color of the row it showed before.
         */
        private fun applyColors(raw: String?) {
            val before = isBeforeToday(raw)
            val ctx = binding.root.context
            val dimColor =
                if (before) ContextCompat.getColor(ctx, ColorIds.expiredText) else ContextCompat.getColor(
                    ctx,
                    ColorIds.amountText
                )
            val secondColor =
                if (before) ContextCompat.getColor(ctx, ColorIds.expiredText) else ContextCompat.getColor(
                    ctx,
                    ColorIds.dateText
                )
            binding.secondTextView.setTextColor(secondColor)
            binding.firstTextView.setTextColor(dimColor)
            binding.thirdTextView.setTextColor(dimColor)
            binding.fourthTextView.setTextColor(dimColor)
        }

    }
}
