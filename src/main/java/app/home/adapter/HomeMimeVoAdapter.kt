/*
 * Drives one spread-matrix card: two tab rows pick a spread type and a sub-tab, a toggle switches
 * between table and chart, and menus pick a term reference and a curve label. Each user choice
 * changes adapter-level state (primaryIndex, secondaryIndex, selectedTerm, viewMode, date).
 * syncRenderedBinding then repaints the bound views, and notifyListener reports the
 * MimeVoSelection built from that state. Loaded data comes back through setData and is drawn only
 * when its selection equals the current one; until then the loading text shows. Bind, recycle and
 * release decide which binding is live, and every click path returns early for a binding that is
 * no longer boundBinding.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import app.date.DateFormatter
import app.keyboard.ResourceUtils
import app.keyboard.ViewVisibilityUtils
import app.multitype.BaseBindingAdapter
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.ResourceIdsMain
import app.resources.StringIds
import app.mimevo.SpreadKind
import app.mimevo.MimeVoRequestState
import app.mimevo.MimeVoSelection
import app.mimevo.MimeVoTableUiState
import app.mimevo.SpreadTerm
import app.mimevo.SpreadType
import app.mimevo.ViewMode
import app.mimevo.columnCount
import app.mimevo.defaultLabels
import app.mimevo.resolveLabels
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.databinding.AdapterHomeMimeVoBinding
import com.melretra.qeubee.ui.cell.TableView
import popup.selector.LabelPopup
import popup.selector.MimeVoPopup
import ui.tablayout.TabBuilderFactory
import ui.tablayout.TabLayoutHelper

/**
 * Selection state lives on the adapter, not on each item, so any card bound here shows the same
 * choices. The fragment supplies strings and context, and its viewLifecycleOwner scopes the tab
 * helpers, so tabs can only be built while the fragment has a view.
 */
internal class HomeMimeVoAdapter(
    private val fragment: Fragment
) : BaseBindingAdapter<MimeVoItem, ViewBinding>() {

    val types = SpreadType.defaultTypes()
    /**
     * Indexes types and is changed only after a types.indices check; attachBinding reads
     * types[primaryIndex] without a fallback, so it must stay in range.
     */
    var primaryIndex = 0
    /**
     * Enters the reported selection only while the sub-tab is TERM_SPREAD; otherwise
     * buildSelection reports the default term.
     */
    var selectedTerm = SpreadTerm.defaultTerm()
    var viewMode = ViewMode.TABLE
    /**
     * setDate rejects blank values, and setData replaces this with any non-blank date carried by
     * the data.
     */
    var date = DateFormatter.formatToday()
    /**
     * The last state handed in, which may still belong to an earlier selection; every reader
     * checks isSelectionCurrent before drawing from it.
     */
    var spreadData: MimeVoRequestState? = null
    private var listener: MimeVoListener? = null

    /**
     * bindMatrix sets this and recycling clears it. Click handlers, tab callbacks and repaints act
     * only on this binding, while currentBinding tracks which binding has listeners and tabs
     * wired.
     */
    private var boundBinding: AdapterHomeMimeVoBinding? = null
    private var curvePopup: LabelPopup? = null
    private var primaryMenu: MimeVoPopup? = null
    private var termMenu: MimeVoPopup? = null
    private var primaryTabs: TabLayoutHelper? = null
    private var secondaryTabs: TabLayoutHelper? = null
    /**
     * The type the secondary tabs were last built for; refreshSecondaryTabs rebuilds them when it
     * differs from the current type.
     */
    private var builtType: SpreadType? = null
    /**
     * drawnMatrix and drawnTable record what bindTable last submitted, so an identical state is
     * not sent to the table again.
     */
    private var drawnMatrix: MimeVoTableUiState? = null
    private var drawnTable: TableView? = null
    private var currentBinding: AdapterHomeMimeVoBinding? = null
    /**
     * Reset to 0 by recreateSecondaryTabs whenever it falls outside the new type's label count.
     */
    private var secondaryIndex = 0

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ViewBinding {
        return AdapterHomeMimeVoBinding.inflate(inflater, parent, false)
    }

    override fun bindBinding(binding: ViewBinding, item: MimeVoItem, position: Int) {
        // createBinding always inflates AdapterHomeMimeVoBinding, so this cast holds for bindings
        // this adapter creates.
        bindMatrix(binding as AdapterHomeMimeVoBinding, item, position)
    }

    override fun onBindingRecycled(binding: ViewBinding) {
        unbindMatrix(binding as AdapterHomeMimeVoBinding)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        release()
        super.onDestroy(owner)
    }

    /**
     * Runs in this order: wire the binding if it is new, mark it bound, bring both tab rows in
     * line with the indices, then repaint. item and position are not read; everything drawn comes
     * from adapter fields.
     */
    fun bindMatrix(binding: AdapterHomeMimeVoBinding, item: MimeVoItem, position: Int) {
        attachBinding(binding)
        // Set before the tab refresh and repaint so any tab callback fired during them passes the
        // boundBinding check.
        boundBinding = binding
        refreshTabs(binding)
        syncRenderedBinding(binding)
    }

    fun unbindMatrix(binding: AdapterHomeMimeVoBinding) {
        // A recycled view that is not the bound one leaves the live binding untouched.
        if (boundBinding === binding) {
            clearBindingIfCurrent(binding)
        }
    }

    /**
     * Full teardown: popups, view wiring, listener, data and render cache. A listener must be set
     * again through setListener before any further events are reported.
     */
    override fun release() {
        dismissAllPopups()
        currentBinding?.let { releaseBinding(it) }
        currentBinding = null
        boundBinding = null
        listener = null
        spreadData = null
        drawnMatrix = null
        drawnTable = null

        primaryTabs?.release()
        secondaryTabs?.release()
        primaryTabs = null
        secondaryTabs = null

        super.release()
    }

    fun setListener(value: MimeVoListener) {
        listener = value
    }

    /**
     * The data is stored even with no binding. It is drawn on the next bindMatrix, or right away
     * if a binding is bound. A null or blank data date keeps the current date.
     */
    fun setData(data: MimeVoRequestState?) {
        spreadData = data
        data?.date?.takeIf { it.isNotBlank() }?.let { date = it }
        val binding = boundBinding ?: return
        syncRenderedBinding(binding)
    }

    /**
     * Same date with notify false does nothing. Same date with notify true only re-sends the
     * selection. A new date is stored, any chart touch is cancelled, the title is redrawn and the
     * listener is told.
     */
    fun setDate(nextDate: String, notify: Boolean) {
        if (nextDate.isBlank()) return
        val unchanged = nextDate == date
        if (!unchanged) {
            date = nextDate
            resetChartView()
            val binding = boundBinding
            if (binding != null) {
                bindTitle(binding)
            }
        }
        if (!unchanged || notify) {
            notifyListener()
        }
    }

    /**
     * Re-sends the unchanged selection, for example to have the listener load it again.
     */
    fun refresh() {
        notifyListener()
    }

    /**
     * Does not check boundBinding itself; the click handlers that call it do.
     */
    fun setViewMode(binding: AdapterHomeMimeVoBinding, mode: ViewMode) {
        if (viewMode == mode) return
        resetChartView()
        viewMode = mode
        syncRenderedBinding(binding)
        notifyListener()
    }

    /**
     * Compares with ==, so the result follows MimeVoSelection's equality.
     */
    fun isSelectionCurrent(selection: MimeVoSelection): Boolean {
        return selection == buildSelection()
    }

    /**
     * Calls from stale bindings or out-of-range indices are dropped. Picking the current index
     * only re-highlights the tab, so the tab listener and the direct tab click can both fire
     * without a double reload.
     */
    fun selectPrimaryIndex(binding: AdapterHomeMimeVoBinding, index: Int) {
        if (boundBinding !== binding) return
        if (index !in types.indices) return
        if (index == primaryIndex) {
            primaryTabs?.selectTabInLayout(binding.tabPrimary, index)
            return
        }

        resetChartView()
        primaryIndex = index
        listener?.onSelectionCleared()
        // The secondary tabs are rebuilt before highlighting, because the new type may have fewer
        // labels and reset secondaryIndex to 0.
        recreateSecondaryTabs(binding, types[index])
        primaryTabs?.selectTabInLayout(binding.tabPrimary, index)
        secondaryTabs?.selectTabInLayout(binding.tabSecondary, secondaryIndex)
        syncRenderedBinding(binding)
        notifyListener()
    }

    fun selectSecondaryIndex(binding: AdapterHomeMimeVoBinding, index: Int) {
        if (boundBinding !== binding) return
        // The range comes from the resolved label count of the current type; for an unknown type
        // the list is empty and every index is rejected.
        if (index !in getSecondaryItems().indices) return
        if (index == secondaryIndex) {
            secondaryTabs?.selectTabInLayout(binding.tabSecondary, index)
            return
        }

        resetChartView()
        secondaryIndex = index
        listener?.onSelectionCleared()
        refreshSecondaryTabs(binding)
        secondaryTabs?.selectTabInLayout(binding.tabSecondary, index)
        syncRenderedBinding(binding)
        notifyListener()
    }

    /**
     * Entry point for the primary popup menu. On the current position, the tab row is rebuilt if
     * its tab count no longer matches types, then re-highlighted.
     */
    fun selectPrimaryTab(binding: AdapterHomeMimeVoBinding, position: Int) {
        if (boundBinding !== binding) return
        if (position !in types.indices) return
        if (position == primaryIndex) {
            refreshPrimaryTabs(binding)
            primaryTabs?.selectTabInLayout(binding.tabPrimary, position)
            return
        }
        selectPrimaryIndex(binding, position)
    }

    /**
     * Example: if secondaryIndex points to TERM_SPREAD in defaultLabels, termReference is
     * selectedTerm. If it points elsewhere or past the end, getOrNull yields something other than
     * TERM_SPREAD and the default term is used.
     */
    fun buildSelection(): MimeVoSelection {
        val selectedType = types.getOrNull(primaryIndex) ?: SpreadType.RATE
        val selectedTab = selectedType.defaultLabels()
            .getOrNull(secondaryIndex)
        val referenceTerm = selectedTerm.takeIf { selectedTab == SpreadKind.TERM_SPREAD }
            ?: SpreadTerm.defaultTerm()
        return MimeVoSelection(
            primaryTab = selectedType,
            secondaryIndex = secondaryIndex,
            displayMode = viewMode,
            termReference = referenceTerm
        )
    }

    /**
     * Gives the bare type title when there is no sub-tab label, a fixed suffix for a yield-spread
     * sub-tab on a non-RATE type, and otherwise the type title followed by the sub-tab label.
     */
    fun buildTitle(): String {
        val selectedType = types.getOrNull(primaryIndex) ?: SpreadType.RATE
        val typeTitle = if (selectedType == SpreadType.RATE) {
            "\u5229\u7387\u503a"
        } else {
            "${selectedType.label}\u503a"
        }
        val selection = buildSelection()
        val secondaryTitle = getSecondaryLabel()
        if (secondaryTitle.isBlank()) {
            return typeTitle
        }
        if (selection.selectedTab == SpreadKind.YIELD_SPREAD && selectedType != SpreadType.RATE) {
            return "$typeTitle-\u56fd\u5f00"
        }
        return "$typeTitle$secondaryTitle"
    }

    /**
     * Checks run in priority order: no data, a mismatched selection or loading all give the
     * loading text. Next comes a non-blank error message. A present table or curve gives an empty
     * string, since the placeholder is hidden then. Otherwise the empty text is shown.
     */
    fun getSubtitleText(): String {
        val state = spreadData
            ?: return fragment.getString(StringIds.matrixLoading)
        if (!isSelectionCurrent(state.selection)) {
            return fragment.getString(StringIds.matrixLoading)
        }
        if (state.isLoading) {
            return fragment.getString(StringIds.matrixLoading)
        }
        state.errorMessage?.takeIf { it.isNotBlank() }?.let { return it }
        if (state.tableState != null) {
            return ""
        }
        if (state.curveState != null) {
            return ""
        }
        return fragment.getString(StringIds.matrixEmpty)
    }

    /**
     * Uses the table snapshot overlay when one can be built, otherwise the container view without
     * explicit size.
     */
    fun getMatrixAnchor(binding: AdapterHomeMimeVoBinding): MimeVoShareTarget {
        return buildTableOverlay(binding) ?: MimeVoShareTarget(view = binding.flMatrixContainer)
    }

    /**
     * If the popup is already showing, it is shown again at the label. A new popup needs current
     * data with at least two curve labels; with one or none, nothing happens.
     */
    fun toggleCurvePopup(binding: AdapterHomeMimeVoBinding) {
        curvePopup?.takeIf { it.isShowing() }?.let {
            curvePopup?.showAt(binding.tvCurveLabel)
            return
        }

        val state = spreadData ?: return
        if (!isSelectionCurrent(state.selection) || state.curveLabels.size <= 1) return

        // Each show path dismisses every popup first, so at most one popup from this adapter is
        // open.
        dismissAllPopups()
        curvePopup = LabelPopup(
            context = fragment.requireContext(),
            labels = state.curveLabels,
            selected = state.selectedCurveLabel,
            onSelected = { label ->
                onCurveLabelChanged(binding, label)
            }
        ).also { popup ->
            popup.setDismissListener {
                // The identity check stops a late dismiss from an older popup from clearing a
                // newer one.
                if (curvePopup === popup) {
                    curvePopup = null
                }
            }
        }
        curvePopup?.showAt(binding.tvCurveLabel)
    }

    /**
     * The label is not stored here; what is drawn follows selectedCurveLabel in the next state
     * passed to setData.
     */
    private fun onCurveLabelChanged(binding: AdapterHomeMimeVoBinding, label: String) {
        if (boundBinding !== binding) return
        resetChartView()
        listener?.onCurveLabelSelected(label)
    }

    /**
     * Only one binding is wired at a time: any earlier binding is released first. Rebinding the
     * same binding skips all wiring.
     */
    private fun attachBinding(binding: AdapterHomeMimeVoBinding) {
        val previous = currentBinding
        if (previous === binding) return
        if (previous != null) {
            releaseBinding(previous)
        }

        currentBinding = binding
        createPrimaryTabs(binding)
        recreateSecondaryTabs(binding, types[primaryIndex])
        bindTitle(binding)

        binding.tbTodayStatistics.setOnClickListener {
            onMatrixClicked(binding)
        }
        binding.tvFourthMode.setOnClickListener {
            onTableModeClicked(binding)
        }
        binding.vFifthMode.setOnClickListener {
            onChartModeClicked(binding)
        }
        binding.layoutDate.setOnClickListener {
            onDateClicked(binding)
        }
        binding.ivPrimaryTabMenu.setOnClickListener {
            onPrimaryMenuClicked(binding)
        }
        binding.llTermReferenceSelector.setOnClickListener {
            onTermMenuClicked(binding)
        }
        binding.llCurveLabelSelector.setOnClickListener {
            onCurveClicked(binding)
        }

        // Chart options are set once per wiring, not on every repaint.
        binding.lineChartMatrix.apply {
            setTooltipEnabled(true)
            setChartWidthRatio(1f)
        }
    }

    /**
     * Clears tab helpers, builtType, view listeners and rendered content. It also empties the
     * render cache so the next bindTable submits in full.
     */
    private fun releaseBinding(binding: AdapterHomeMimeVoBinding) {
        clearBindingIfCurrent(binding)
        primaryTabs?.release()
        secondaryTabs?.release()
        primaryTabs = null
        secondaryTabs = null
        builtType = null
        currentBinding = null

        clearTabTouch(binding.tabPrimary)
        clearTabTouch(binding.tabSecondary)
        binding.llCurveLabelSelector.setOnClickListener(null)
        binding.vFifthMode.setOnClickListener(null)
        binding.tvFourthMode.setOnClickListener(null)
        binding.tbTodayStatistics.setOnClickListener(null)
        binding.ivPrimaryTabMenu.setOnClickListener(null)
        binding.llTermReferenceSelector.setOnClickListener(null)
        binding.layoutDate.setOnClickListener(null)
        binding.tableMatrix.reset()
        binding.lineChartMatrix.clearChart()
        drawnMatrix = null
        drawnTable = null
    }

    /**
     * Passes the snapshot size when an overlay exists, otherwise the container view with the
     * target's default size.
     */
    private fun onMatrixClicked(binding: AdapterHomeMimeVoBinding) {
        if (boundBinding !== binding) return
        val anchor = getMatrixAnchor(binding)
        listener?.onMatrixClicked(anchor.view, buildTitle(), anchor.width, anchor.height)
    }

    private fun onTableModeClicked(binding: AdapterHomeMimeVoBinding) {
        if (boundBinding !== binding) return
        setViewMode(binding, ViewMode.TABLE)
    }

    private fun onChartModeClicked(binding: AdapterHomeMimeVoBinding) {
        if (boundBinding !== binding) return
        setViewMode(binding, ViewMode.CHART)
    }

    private fun onDateClicked(binding: AdapterHomeMimeVoBinding) {
        if (boundBinding !== binding) return
        listener?.onDateClicked(date)
    }

    private fun onPrimaryMenuClicked(binding: AdapterHomeMimeVoBinding) {
        if (boundBinding !== binding) return
        showPrimaryMenu(binding)
    }

    private fun onTermMenuClicked(binding: AdapterHomeMimeVoBinding) {
        if (boundBinding !== binding) return
        showTermMenu(binding)
    }

    private fun onCurveClicked(binding: AdapterHomeMimeVoBinding) {
        if (boundBinding !== binding) return
        toggleCurvePopup(binding)
    }

    private fun bindTitle(binding: AdapterHomeMimeVoBinding) {
        // A blank date shows nothing; any other goes through the formatter, which gives "--" for one it cannot read.
        binding.tvThird.text = if (date.isBlank()) "" else DateFormatter.toMonthDay(date)
    }

    /**
     * Before a new menu opens, the tab row is brought in line with primaryIndex so it matches the
     * menu's initialIndex.
     */
    private fun showPrimaryMenu(binding: AdapterHomeMimeVoBinding) {
        primaryMenu?.takeIf { it.isShowing() }?.let {
            primaryMenu?.showAtOffset(binding.ivPrimaryTabMenu)
            return
        }

        refreshPrimaryTabs(binding)
        primaryTabs?.selectTabInLayout(binding.tabPrimary, primaryIndex)
        dismissAllPopups()
        primaryMenu = MimeVoPopup(
            context = fragment.requireContext(),
            titles = types.map { it.label },
            initialIndex = primaryIndex,
            onSelected = { position ->
                selectPrimaryTab(binding, position)
            }
        ).also { popup ->
            popup.setDismissListener {
                if (primaryMenu === popup) {
                    primaryMenu = null
                }
            }
        }
        primaryMenu?.showAtOffset(binding.ivPrimaryTabMenu)
    }

    /**
     * Opens only while the sub-tab is TERM_SPREAD, the same condition that makes the selector
     * visible.
     */
    private fun showTermMenu(binding: AdapterHomeMimeVoBinding) {
        if (!buildSelection().isTermSpread) return
        termMenu?.takeIf { it.isShowing() }?.let {
            termMenu?.showCentered(binding.llTermReferenceSelector)
            return
        }

        dismissAllPopups()
        val options = SpreadTerm.entries
        termMenu = MimeVoPopup(
            context = fragment.requireContext(),
            titles = options.map { it.label },
            initialIndex = options.indexOf(selectedTerm),
            compact = true,
            onSelected = { position ->
                onTermSelected(binding, options, position)
            }
        ).also { popup ->
            popup.setDismissListener {
                if (termMenu === popup) {
                    termMenu = null
                }
            }
        }
        termMenu?.showCentered(binding.llTermReferenceSelector)
    }

    /**
     * Out-of-range positions and re-picking the current term change nothing and send no update.
     */
    private fun onTermSelected(
        binding: AdapterHomeMimeVoBinding,
        options: List<SpreadTerm>,
        position: Int
    ) {
        if (boundBinding !== binding) return
        val nextTerm = options.getOrNull(position) ?: return
        if (nextTerm == selectedTerm) return
        resetChartView()
        selectedTerm = nextTerm
        syncRenderedBinding(binding)
        notifyListener()
    }

    /**
     * Repaints everything from state: placeholder text, date, mode buttons, term selector, then
     * the table or chart.
     */
    private fun syncRenderedBinding(binding: AdapterHomeMimeVoBinding) {
        binding.tvMatrixPlaceholder.text = getSubtitleText()
        bindTitle(binding)
        updateModeSelection(binding)
        updateTermState(binding)
        bindMatrixVisibility(binding)
    }

    /**
     * Example: in CHART mode with current data, a curve state, a blank selectedCurveLabel and
     * curveLabels A and B, activeCurve is A. The label selector shows A, the chart gets data and
     * the placeholder hides.
     */
    private fun bindMatrixVisibility(binding: AdapterHomeMimeVoBinding) {
        val state = spreadData
        val tableState = state?.tableState
        val chartState = state?.curveState
        val selectionMatches = state != null && isSelectionCurrent(state.selection)
        val defaultHeight = ResourceUtils.dimenToPxSize(DrawableIds.matrixDefaultHeight)
        val showTable = selectionMatches && viewMode == ViewMode.TABLE && tableState != null
        val showChart = selectionMatches && viewMode == ViewMode.CHART && chartState != null
        val activeCurve = if (showChart && state != null) {
            state.selectedCurveLabel?.takeIf { it.isNotBlank() } ?: state.curveLabels.firstOrNull()
        } else {
            null
        }
        // setMatrixHeight raises whatever is passed here to at least defaultHeight.
        val tableHeight = if (showTable && tableState != null) {
            tableState.columnCount
        } else {
            defaultHeight
        }

        binding.tableMatrix.visibility = if (showTable) View.VISIBLE else View.GONE
        binding.lineChartMatrix.visibility = if (showChart) View.VISIBLE else View.GONE
        binding.llCurveLabelSelector.visibility = if (activeCurve != null) View.VISIBLE else View.GONE
        binding.tvMatrixPlaceholder.visibility = if (showTable || showChart) View.GONE else View.VISIBLE
        setMatrixHeight(binding, heightPx = tableHeight, emptyHeightPx = defaultHeight)
        if (showTable && tableState != null) {
            bindTable(binding, tableState)
        } else if (showChart && chartState != null) {
            activeCurve?.let { label ->
                setCurveLabel(binding, label)
            }
            binding.lineChartMatrix.setChartData(chartState.toChartData())
        }
        // Dropping the cache whenever the table is hidden makes the table be resubmitted when it
        // shows again.
        if (!showTable) {
            drawnMatrix = null
            drawnTable = null
        }
    }

    /**
     * Resubmits unless the same table view already drew this exact state instance and still
     * reports its config applied.
     */
    private fun bindTable(binding: AdapterHomeMimeVoBinding, state: MimeVoTableUiState) {
        val table = binding.tableMatrix
        val sameRender = drawnTable === table && drawnMatrix === state
        val configApplied = table.isConfigApplied(state.config)
        if (sameRender && configApplied) {
            return
        }
        table.submit(state.config, state.rows, state.scrollBehavior)
        drawnMatrix = state
        drawnTable = table
    }

    private fun setMatrixHeight(
        binding: AdapterHomeMimeVoBinding,
        heightPx: Int,
        emptyHeightPx: Int
    ) {
        // Returns early when the height is unchanged, because assigning layoutParams requests a
        // new layout.
        val nextHeight = heightPx.coerceAtLeast(emptyHeightPx)
        val layoutParams = binding.flMatrixContainer.layoutParams
        if (layoutParams.height == nextHeight) return
        layoutParams.height = nextHeight
        binding.flMatrixContainer.layoutParams = layoutParams
    }

    /**
     * Returns null unless in table mode with a current table state and a snapshot from the table.
     */
    private fun buildTableOverlay(binding: AdapterHomeMimeVoBinding): MimeVoShareTarget? {
        if (viewMode != ViewMode.TABLE) return null
        spreadData?.takeIf { isSelectionCurrent(it.selection) }?.tableState
            ?: return null
        val snapshot = binding.tableMatrix.createRenderSnapshot() ?: return null
        val overlay = wrapWithMatrixBackground(
            binding = binding,
            source = snapshot.view,
            width = snapshot.width,
            height = snapshot.height
        )
        return MimeVoShareTarget(
            view = overlay,
            width = snapshot.width,
            height = snapshot.height
        )
    }

    private fun wrapWithMatrixBackground(
        binding: AdapterHomeMimeVoBinding,
        source: View,
        width: Int,
        height: Int
    ): View {
        val overlay = FrameLayout(binding.root.context).apply {
            layoutParams = ViewGroup.LayoutParams(width, height)
            // newDrawable().mutate() gives the overlay its own copy of the container background;
            // when the container has none, the app drawable is used.
            background = binding.flMatrixContainer.background?.constantState?.newDrawable()?.mutate()
                ?: ResourceUtils.getDrawableFromApp(ResourceIdsMain.matrixBackground)
        }
        overlay.addView(
            source,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        )
        return overlay
    }

    private fun updateModeSelection(binding: AdapterHomeMimeVoBinding) {
        binding.tvFourthMode.setBackgroundResource(
            if (viewMode == ViewMode.TABLE) ResourceIdsMain.modeTableSelected else ResourceIdsMain.modeUnselected
        )
        binding.vFifthMode.setBackgroundResource(
            if (viewMode == ViewMode.CHART) ResourceIdsMain.modeChartSelected else ResourceIdsMain.modeUnselected
        )
    }

    /**
     * The selector text and visibility follow buildSelection, so it hides whenever the sub-tab is
     * not TERM_SPREAD.
     */
    private fun updateTermState(binding: AdapterHomeMimeVoBinding) {
        val selection = buildSelection()
        val termSelector = binding.llTermReferenceSelector
        if (!selection.isTermSpread) {
            ViewVisibilityUtils.setGone(termSelector)
            return
        }
        binding.tvReference.text = fragment
            .getString(StringIds.termReferenceFormat, selection.termReference.label)
        ViewVisibilityUtils.setVisible(termSelector)
    }

    /**
     * Releases any earlier helper first. Both the helper's tab-selected listener and the direct
     * tab-view clicks route to selectPrimaryIndex, whose same-index check makes a repeat call
     * harmless.
     */
    private fun createPrimaryTabs(binding: AdapterHomeMimeVoBinding) {
        primaryTabs?.release()
        val lifecycleOwner = fragment.viewLifecycleOwner
        val tabs = TabBuilderFactory.create(lifecycleOwner)
            .setTitles(types.map { it.label })
            .setTabMargin(ResourceUtils.dpIntToPxInt(14))
            .setTouchInterceptEnabled()
            .setSelectedStyle(
                textColor = ResourceUtils.getColorFromApp(ColorIds.tabSelectedText),
                textSize = 14f,
                isBold = true
            )
            .setUnselectedStyle(
                textColor = ResourceUtils.getColorFromApp(ColorIds.tabUnselectedText),
                textSize = 14f
            )
            .setOnTabSelectedListener { position ->
                selectPrimaryIndex(binding, position)
            }
        tabs.setupWithTitles(binding.tabPrimary, primaryIndex)
        bindTabClicks(
            binding,
            binding.tabPrimary,
            tabs,
            shouldSelect = { position -> primaryIndex != position },
            onSelect = { position -> selectPrimaryIndex(binding, position) }
        )
        primaryTabs = tabs
        // Applied after setup, since the tab views exist only then.
        disableLongClick(binding.tabPrimary)
    }

    private fun refreshTabs(binding: AdapterHomeMimeVoBinding) {
        refreshPrimaryTabs(binding)
        refreshSecondaryTabs(binding)
    }

    /**
     * Rebuilds when there is no helper or the tab count differs from types. Otherwise it only
     * moves the highlight.
     */
    private fun refreshPrimaryTabs(binding: AdapterHomeMimeVoBinding) {
        val current = primaryTabs
        if (current == null ||
            binding.tabPrimary.tabCount != types.size
        ) {
            createPrimaryTabs(binding)
            return
        }
        current.selectTabInLayout(binding.tabPrimary, primaryIndex)
    }

    /**
     * Rebuilds when there is no helper, the tabs were built for another type, or the count differs
     * from defaultLabels. Otherwise it only moves the highlight.
     */
    private fun refreshSecondaryTabs(binding: AdapterHomeMimeVoBinding) {
        val currentType = types.getOrNull(primaryIndex) ?: return
        val current = secondaryTabs
        if (current == null ||
            builtType != currentType ||
            binding.tabSecondary.tabCount != currentType.defaultLabels().size
        ) {
            recreateSecondaryTabs(binding, currentType)
            return
        }
        current.selectTabInLayout(binding.tabSecondary, secondaryIndex)
    }

    private fun recreateSecondaryTabs(
        binding: AdapterHomeMimeVoBinding,
        currentType: SpreadType
    ) {
        // secondaryIndex is clamped before setup so the first highlighted tab exists, for example
        // index 3 on a type with two labels becomes 0.
        secondaryTabs?.release()
        builtType = currentType
        val tabCount = currentType.defaultLabels().size
        if (secondaryIndex < 0 || secondaryIndex >= tabCount) {
            secondaryIndex = 0
        }
        val lifecycleOwner = fragment.viewLifecycleOwner
        val tabs = TabBuilderFactory.create(lifecycleOwner)
            .setTitles(currentType.resolveLabels(fragment.requireContext()))
            .setHorizontalPadding(ResourceUtils.dimenToPxSize(DrawableIds.secondaryTabPadding))
            .setTabEndPadding(ResourceUtils.dimenToPxSize(DrawableIds.secondaryTabPadding))
            .setTouchInterceptEnabled()
            .setSelectedStyle(
                textColor = ResourceUtils.getColorFromApp(ColorIds.tabSelectedText),
                textSize = 14f,
                backgroundRes = ResourceIdsMain.secondaryTabSelected,
                isBold = false
            )
            .setUnselectedStyle(
                textColor = ResourceUtils.getColorFromApp(ColorIds.tabUnselectedText),
                textSize = 14f,
                backgroundRes = ResourceIdsMain.secondaryTabUnselected
            )
            .setOnTabSelectedListener { position ->
                selectSecondaryIndex(binding, position)
            }
        tabs.setupWithTitles(binding.tabSecondary, secondaryIndex)
        bindTabClicks(
            binding,
            binding.tabSecondary,
            tabs,
            shouldSelect = { position -> secondaryIndex != position },
            onSelect = { position -> selectSecondaryIndex(binding, position) }
        )
        secondaryTabs = tabs
        disableLongClick(binding.tabSecondary)
    }

    private fun bindTabClicks(
        binding: AdapterHomeMimeVoBinding,
        layout: TabLayout,
        helper: TabLayoutHelper,
        shouldSelect: (Int) -> Boolean,
        onSelect: (Int) -> Unit
    ) {
        // Only tabs present at this call get click listeners, so a rebuild must bind them again,
        // as both create paths do.
        for (position in 0 until layout.tabCount) {
            val tab = layout.getTabAt(position) ?: continue
            tab.view.setOnClickListener {
                // Ignore clicks from a binding or tab helper that is no longer active.
                val current = if (layout === binding.tabPrimary) primaryTabs else secondaryTabs
                if (boundBinding !== binding || current !== helper) return@setOnClickListener
                // The helper and highlight move even on the current tab; onSelect runs only when
                // shouldSelect reports a change.
                helper.setCurrentItem(position, false)
                helper.selectTabInLayout(layout, position)
                if (shouldSelect(position)) {
                    onSelect(position)
                }
            }
        }
    }

    private fun clearTabTouch(layout: TabLayout) {
        repeat(layout.tabCount) { position ->
            layout.getTabAt(position)?.view?.setOnClickListener(null)
        }
    }

    private fun disableLongClick(layout: TabLayout) {
        repeat(layout.tabCount) { position ->
            layout.getTabAt(position)
                ?.let { it.view.isLongClickable = false }
        }
    }

    /**
     * Empty when primaryIndex has no type, which makes getSecondaryLabel empty and buildTitle fall
     * back to the bare type title.
     */
    private fun getSecondaryItems(): List<String> {
        return types.getOrNull(primaryIndex)
            ?.let { it.resolveLabels(fragment.requireContext()) }
            .orEmpty()
    }

    private fun getSecondaryLabel(): String {
        return getSecondaryItems().getOrNull(secondaryIndex).orEmpty()
    }

    private fun setCurveLabel(binding: AdapterHomeMimeVoBinding, label: String) {
        binding.tvCurveLabel.text = label
        binding.llCurveLabelSelector.bringToFront()
    }

    /**
     * Calls onTouchCancelled on the bound chart before the data under it changes; with no bound
     * binding it does nothing.
     */
    private fun resetChartView() {
        val binding = boundBinding ?: return
        binding.lineChartMatrix.onTouchCancelled()
    }

    private fun notifyListener() {
        listener?.onSelectionChanged(buildSelection())
    }

    /**
     * Dismisses popups and unbinds, and releases the tab helpers while keeping their references.
     */
    private fun clearBindingIfCurrent(binding: AdapterHomeMimeVoBinding) {
        if (boundBinding !== binding) return
        dismissAllPopups()
        boundBinding = null
        primaryTabs?.release()
        secondaryTabs?.release()
    }

    /**
     * Each reference is nulled so the next show path builds a fresh popup.
     */
    private fun dismissAllPopups() {
        curvePopup?.dismiss()
        curvePopup = null
        primaryMenu?.dismiss()
        primaryMenu = null
        termMenu?.dismiss()
        termMenu = null
    }
}
