/*
 * Renders a calendar screen with an economic-data tab and a bond-funds tab. It watches the view
 * model's calendar state and splits each state in two. One part is the header and list state,
 * which is redrawn only when it differs from the last one applied. The other part is the selected
 * trend event, the session id and the OMO flag, which decide whether a trend sheet and an OMO
 * settings dialog are shown. Header clicks and list callbacks go back to the view model. Popups
 * are kept in nullable fields, cleared by dismiss listeners that check identity, and all closed on
 * deactivation, on stop and when the binding is destroyed.
 */
package com.melretra.qeubee.mobile.home.ui

import app.activation.PageActivationContext
import android.content.DialogInterface
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import calendar.funds.TrendListController
import com.blankj.utilcode.util.ClipboardUtils
import com.melretra.qeubee.mobile.databinding.FragmentCalendarBinding
import com.melretra.qeubee.mobile.home.ui.model.CalendarUiState
import com.melretra.qeubee.mobile.home.ui.model.CalendarUiState.CalendarTab
import com.melretra.qeubee.mobile.home.ui.model.CalendarUiState.EconomicEventUiModel
import com.melretra.qeubee.mobile.home.ui.model.formatEventLabel
import com.melretra.qeubee.mobile.home.viewmodel.CalendarViewModel
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.PageStateLayout
import com.haibin.calendarview.Calendar
import app.calendar.trend.CalendarTrendDialog
import app.calendar.trend.CountryPickerDialog
import app.calendar.trend.OmoSettingsDialog
import java.time.LocalDate
import app.calendar.CalendarPopup
import app.resources.DrawableIds
import app.ui.UiDefaults
import app.resources.StringIds
import app.keyboard.ResourceUtils
import app.live.util.ToastHelper
import app.tracking.EventTracker

class CalendarFragment : BaseLazyVBFragment<FragmentCalendarBinding, CalendarViewModel>() {
    override val viewModel: CalendarViewModel by viewModels()
    private var listController: TrendListController? = null
    /**
     * Last header state applied, with selectedEvent null, sessionId 0 and omoVisible false. Used
     * as the previous state for diffing, and as the source of the country and date for the popups;
     * null until the first state arrives and again after the binding is destroyed.
     */
    private var currentState: CalendarUiState? = null
    private var datePickerPopup: CalendarPopup? = null
    /**
     * Sheet this fragment last showed or kept. A sheet restored by the fragment manager under the
     * same tag can be a different instance, so both are checked.
     */
    private var economicTrendSheet: CalendarTrendDialog? = null
    private var countryFilterDialog: CountryPickerDialog? = null
    private var omoSettingsDialog: OmoSettingsDialog? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentCalendarBinding = FragmentCalendarBinding.inflate(inflater, container, false)

    /**
     * Sets the fixed offsets for state content and lightweight loading, wires every header
     * control, and builds the list controller with view model and fragment callbacks; the
     * controller lives until onBindingDestroy releases it.
     */
    override fun initView() {
        val context = requireBinding().root.context
        requireBinding().pageState.setStateContentPlacement(
            PageStateLayout.Placement.FixedPlacement(
                ResourceUtils.getDimensionSize(context, DrawableIds.stateContentOffset),
            ),
        )
        requireBinding().pageState.setLightweightLoadingPlacement(
            PageStateLayout.Placement.FixedPlacement(
                ResourceUtils.getDimensionSize(context, DrawableIds.loadingOffset),
            ),
        )
        requireBinding().header.vSwitch.setOnClickListener(::onEconomicTabClick)
        requireBinding().header.vFourthSwitch.setOnClickListener(::onBondFundsTabClick)
        requireBinding().header.dateText.setOnClickListener(::onTodayClick)
        requireBinding().header.vThirdSwitch.setOnClickListener(::onCountryFilterClick)
        requireBinding().header.vLimitSwitch.setOnClickListener(::onImportantFilterClick)
        requireBinding().header.vToggle.setOnClickListener(::onImportantChipClick)
        listController = TrendListController(
            requireBinding().content,
            viewModel::showEconomicTrend,
            ::copyEvent,
            viewModel::showOmoSettings,
            viewModel::retryBondFundsSection,
        )
    }

    override fun onBindData() {
        // Null states are skipped, so only real states reach applyCalendarState.
        viewModel.calendarState.observeState { it?.let(::applyCalendarState) }
    }

    override fun onResume() {
        super.onResume()
        // Runs the sheet check again with the current state, since visibility rules may allow or
        // forbid a sheet now that the fragment is back in front.
        updateEconomicTrendSheet(viewModel.calendarState.value)
    }

    /**
     * Leaving the page closes every popup and clears the page state layout, the same as onStop.
     */
    override fun onPageDeactivated(context: PageActivationContext) {
        dismissAllPopups()
        withBinding {
            pageState.clear()
        }
    }

    override fun onStop() {
        dismissAllPopups()
        withBinding {
            pageState.clear()
        }
        super.onStop()
    }

    /**
     * Resetting currentState makes the first state after a new binding count as changed, so the
     * whole header, week strip and list are bound again.
     */
    override fun onBindingDestroy(binding: FragmentCalendarBinding) {
        dismissAllPopups()
        binding.pageState.clear()
        listController?.release()
        listController = null
        currentState = null
        super.onBindingDestroy(binding)
    }

    /**
     * Two states that differ only in trend selection or OMO visibility compare equal here, so
     * header, list and page state are skipped and only the sheet and dialog are reconciled.
     */
    private fun applyCalendarState(state: CalendarUiState) {
        // The header ignores trend selection and OMO dialog changes
        val headerState = state.copy(
            selectedEvent = null,
            sessionId = 0L,
            omoVisible = false,
        )
        // currentState is assigned after updateHeader because updateHeader reads it as the
        // previous state.
        if (headerState != currentState) {
            updateHeader(headerState)
            currentState = headerState
        }
        updateEconomicTrendSheet(state)
        updateOmoDialog(state)
    }

    private fun updateHeader(state: CalendarUiState) {
        val economicTab = state.selectedTab == CalendarTab.ECONOMIC_DATA
        val previousState = currentState
        // Tab and filter visuals are rewritten only on the first bind or when tab, country,
        // important flag or date changed.
        if (previousState == null ||
            previousState.selectedTab != state.selectedTab ||
            previousState.country != state.country ||
            previousState.important != state.important ||
            previousState.selectedDate != state.selectedDate
        ) {
            requireBinding().header.apply {
                vSwitch.isSelected = economicTab
                vFourthSwitch.isSelected = !economicTab
                vThirdSwitch.isVisible = economicTab
                vLimitSwitch.isVisible = economicTab
                weekText.text = state.country.displayName
                vToggle.isChecked = state.important
                vLimitSwitch.isSelected = state.important
                // Each pair is bold, selected and has a visible divider only for the active tab;
                // the other pair is normal with its divider hidden but still taking space.
                listOf(
                    Triple(vFirstText, vFirstDivider, economicTab),
                    Triple(vSecondText, vSecondDivider, !economicTab),
                ).forEach { (label, divider, active) ->
                    label.setTypeface(null, if (active) Typeface.BOLD else Typeface.NORMAL)
                    divider.isInvisible = !active
                    label.isSelected = active
                }
            }
        }
        // Recomputed on every header update, since the current date can change while the selected
        // date stays the same.
        requireBinding().header.dateText.isActivated = state.selectedDate == LocalDate.now()
        // The week strip is rebound only when the date changed; a null previous state always
        // rebinds.
        if (previousState?.selectedDate != state.selectedDate) {
            requireBinding().week.bindDate(
                state.selectedDate,
                viewModel::selectDate,
                ::showMonth,
            )
        }
        // The list gets the full header state plus whether the economic data is current.
        listController?.bind(
            state,
            viewModel.isEconomicDataCurrent(state),
        )
        updatePageState(state)
    }

    /**
     * Chooses how loading is judged from the tab: on the economic tab an IdleState pageState
     * counts as loading, while on the bond-funds tab only a LoadingState loadState does. An error
     * is read only on the economic tab, and when present it switches loading to the lightweight
     * presentation. Example: economic tab with an ErrorState pageState gives LIGHTWEIGHT and
     * isLoading false.
     */
    private fun updatePageState(state: CalendarUiState) {
        val economicTab = state.selectedTab == CalendarTab.ECONOMIC_DATA
        val economicError = (state.pageState.takeIf { economicTab } as? PageState.ErrorState)?.error
        val loading = if (economicTab) {
            state.pageState == PageState.IdleState
        } else {
            state.loadState == PageState2.LoadingState
        }
        val changedEconomicError = economicTab && economicError != null
        requireBinding().pageState.show(
            state.loadState,
            UiDefaults.DEFAULT_WIDTH,
            UiDefaults.DEFAULT_HEIGHT,
            onRetry = viewModel::refresh,
            indicatorPolicy = PageStateLayout.LoadingIndicatorPolicy.DELAYED,
            presentation = if (changedEconomicError) PageStateLayout.LoadingPresentation.LIGHTWEIGHT else PageStateLayout.LoadingPresentation.FULL_PAGE,
            isLoading = loading,
        )
    }

    /**
     * Keeps at most one trend sheet. It collects the tagged sheet and the field, counting the same
     * instance once, and keeps the first open sheet already showing this session and index code.
     * It closes every other sheet. If none matches and an event is selected, it shows a new sheet,
     * unless the fragment manager has saved state, where showing is not allowed; a later call such
     * as onResume can retry.
     */
    private fun updateEconomicTrendSheet(state: CalendarUiState) {
        val manager = childFragmentManager
        val trendSheets = listOfNotNull(
            manager.findFragmentByTag("calendar_economic_trend") as? CalendarTrendDialog,
            economicTrendSheet,
        ).distinct()
        // When visible work is not allowed, the selection is treated as absent, so every sheet is
        // closed and none is opened.
        val selectedEvent = state.selectedEvent.takeIf { isVisibleWorkAllowed() }
        val activeSheet = trendSheets.firstOrNull { sheet ->
            selectedEvent != null && !sheet.isClosed() && sheet.isShowingTrend(state.sessionId, selectedEvent.indexCode)
        }
        trendSheets.filterNot { it === activeSheet }.forEach {
            it.closeDialog()
        }
        economicTrendSheet = activeSheet
        if (activeSheet == null && selectedEvent != null && !manager.isStateSaved) {
            economicTrendSheet = CalendarTrendDialog.newInstance(selectedEvent, state.sessionId).also {
                it.show(manager, "calendar_economic_trend")
            }
        }
    }

    /**
     * The dialog is created once while omoVisible stays true, so omoSelection is read only when it
     * opens.
     */
    private fun updateOmoDialog(state: CalendarUiState) {
        if (!state.omoVisible) {
            omoSettingsDialog?.dismiss()
            // Clearing the field makes the dismiss listener's identity check fail when it later
            // runs, so a dismissal driven by state is not reported back to the view model.
            omoSettingsDialog = null
            return
        }
        if (omoSettingsDialog == null) {
            val dialog = OmoSettingsDialog(
                requireContext(),
                state.omoSelection,
                viewModel::confirmOmoSettings,
            )
            omoSettingsDialog = dialog
            dialog.setOnDismissListener { onOmoDialogDismissed(dialog, it) }
            dialog.show()
        }
    }

    private fun openCountryFilter() {
        // Needs a header state for the initial country; without one, nothing opens.
        if (countryFilterDialog?.isShowing == true) return
        val context = requireBinding().root.context
        val country = currentState?.country ?: return
        val dialog = CountryPickerDialog(
            context,
            country,
            viewModel::selectCountry,
        )
        countryFilterDialog = dialog
        dialog.setOnDismissListener { onCountryDialogDismissed(dialog, it) }
        dialog.show()
    }

    private fun showMonth() {
        if (datePickerPopup?.isShowing() == true) return
        val selectedDate = currentState?.selectedDate ?: return
        val popup = CalendarPopup(
            requireBinding().root.context,
            Calendar().apply {
                year = selectedDate.year
                month = selectedDate.monthValue
                day = selectedDate.dayOfMonth
            },
            viewModel::selectDate,
        ).also { it ->
            datePickerPopup = it
        }
        popup.setDismissListener { onDatePickerDismissed(popup) }
        // If the popup cannot be shown, its dismiss callback is replaced with a no-op and the
        // field is cleared, so the next tap tries again.
        if (!popup.tryShowAt(requireBinding().week)) {
            popup.setDismissListener(::onDatePickerHidden)
            datePickerPopup = null
        }
    }

    private fun onEconomicTabClick(view: View) {
        // Tracking runs in the view scope, separate from the tab switch that follows at once.
        launchInViewScope {
            EventTracker.track("911300000001")
        }
        viewModel.selectTab(CalendarTab.ECONOMIC_DATA)
    }

    private fun onBondFundsTabClick(view: View) {
        launchInViewScope {
            EventTracker.track("911300000002")
        }
        viewModel.selectTab(CalendarTab.BOND_FUNDS)
    }

    private fun onTodayClick(view: View) {
        viewModel.selectToday()
    }

    private fun onCountryFilterClick(view: View) {
        openCountryFilter()
    }

    /**
     * Both the limit switch and the toggle flip the same important flag; the state then sets both
     * controls to match.
     */
    private fun onImportantFilterClick(view: View) {
        viewModel.toggleImportant()
    }

    private fun onImportantChipClick(view: View) {
        viewModel.toggleImportant()
    }

    /**
     * Does nothing unless the view model allows interaction with the event and a date is selected.
     * The label combines the event with that date and the localized important and preliminary
     * words, then goes to the clipboard with a success toast.
     */
    private fun copyEvent(event: EconomicEventUiModel) {
        if (!viewModel.canInteractWithEconomicEvent(event)) {
            return
        }
        val selectedDate = currentState?.selectedDate ?: return
        val context = requireBinding().root.context
        val eventLabel = event.formatEventLabel(
            selectedDate,
            ResourceUtils.getStringSafe(context, StringIds.important),
            ResourceUtils.getStringSafe(context, StringIds.preliminary),
        )
        ClipboardUtils.copyText(eventLabel)
        ToastHelper.showToastResId(StringIds.copySuccess)
    }

    private fun onDatePickerHidden() {
    }

    /**
     * The identity check stops a stale popup's dismissal from clearing a newer popup's field.
     */
    private fun onDatePickerDismissed(popup: CalendarPopup) {
        if (datePickerPopup === popup) {
            datePickerPopup = null
        }
    }

    private fun onCountryDialogDismissed(
        dialog: CountryPickerDialog,
        it: DialogInterface,
    ) {
        if (countryFilterDialog === dialog) {
            countryFilterDialog = null
        }
    }

    /**
     * Only the current dialog reports a dismissal, such as a back press, to the view model.
     */
    private fun onOmoDialogDismissed(
        dialog: OmoSettingsDialog,
        it: DialogInterface,
    ) {
        if (omoSettingsDialog === dialog) {
            omoSettingsDialog = null
            viewModel.dismissOmoSettings()
        }
    }

    /**
     * Tells the view model to drop the trend selection and OMO visibility so later states do not
     * reopen them. It closes both the tagged sheet and the field's sheet, which may differ, and
     * clears the OMO field after dismissing so its listener does not report again.
     */
    private fun dismissAllPopups() {
        datePickerPopup?.dismiss()
        datePickerPopup = null
        countryFilterDialog?.dismiss()
        countryFilterDialog = null
        viewModel.dismissEconomicTrend()
        (childFragmentManager.findFragmentByTag("calendar_economic_trend") as? CalendarTrendDialog)?.closeDialog()
        economicTrendSheet?.closeDialog()
        economicTrendSheet = null
        viewModel.dismissOmoSettings()
        omoSettingsDialog?.dismiss()
        omoSettingsDialog = null
    }

    /**
     * True only while visible work is allowed and the view model has this session and index code
     * selected.
     */
    fun isEconomicTrendVisible(session: Long, indexCode: String): Boolean {
        return isVisibleWorkAllowed() && viewModel.isEconomicTrendSelected(session, indexCode)
    }

    fun dismissEconomicTrend(session: Long) {
        viewModel.dismissEconomicTrend(session)
    }

    fun refreshFromParent() {
        viewModel.refreshFromParent()
    }

}
