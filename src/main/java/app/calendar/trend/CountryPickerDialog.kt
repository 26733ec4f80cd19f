/*
 * Bottom-sheet country picker that lists countries in a RecyclerView through a CountryAdapter
 * seeded with the current choice. A tap first passes the chosen country to the caller's callback,
 * then closes the dialog.
 */
package app.calendar.trend

import android.content.Context
import android.view.LayoutInflater
import app.home.adapter.CountryAdapter
import com.melretra.qeubee.mobile.databinding.DialogCalendarCountryBinding
import com.melretra.qeubee.mobile.home.ui.model.CalendarUiState

/**
 * 国家筛选弹窗
 *
 * @param context 上下文
 * @param currentCountry 当前选中国家
 * @param onCountrySelected 国家选中回调
 */
class CountryPickerDialog(
    context: Context,
    currentCountry: CalendarUiState.CalendarCountry,
    onCountrySelected: (CalendarUiState.CalendarCountry) -> Unit
) : BaseBottomSheetDialog(context) {

    private val binding = DialogCalendarCountryBinding.inflate(LayoutInflater.from(context))
    private val adapter = CountryAdapter(currentCountry) { selected ->
        onCountrySelected(selected)
        // Dismissing after the callback means the caller already has the selection when the dialog
        // closes.
        dismiss()
    }

    init {
        setContentView(binding.root)
        // With no item animator, item changes redraw without animation.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = adapter
    }

    @Override
    override fun onStop() {
        // The adapter is detached before the superclass stop runs. It is attached only in init.
        binding.recyclerView.adapter = null
        super.onStop()
    }
}
