/*
 * Shows the detail page for one bond, keyed by the ISIN and optional display name that launch puts
 * into the intent extras. Two view models are built from those extras: one feeds the header state
 * and the other feeds the favourite controls. Each header state rewrites the title, subtitle and
 * tags and drives the page-state body. The first content state builds the section tabs and pager,
 * and the open tab survives recreation through the saved state. Pages that implement
 * PageVisibilityListener hear when the host resumes or pauses, and also when they are attached
 * later.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.host

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.flexbox.FlexboxLayout
import com.melretra.qeubee.mobile.calculator.ui.activity.CalculatorActivity
import com.melretra.qeubee.mobile.databinding.ActivityTorteMexDetailBinding
import com.melretra.qeubee.mobile.search.SearchActivity
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageStateController
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.resolveStateDefault
import app.keyboard.dimenToDp
import app.keyboard.dimenToPxSize
import app.keyboard.getColorCompat
import app.tortemex.favorite.TorteMexFavoriteController
import app.tortemex.favorite.TorteMexSection
import app.resources.DrawableIds
import format.clean
import ui.tablayout.TabBuilderFactory
import ui.tablayout.TabLayoutHelper
import app.live.util.ToastHelper
import app.tracking.EventTracker
import app.activation.ActivationReason
import app.activation.PageActivationSignal
import lifecycle.PageVisibilityListener

class TorteMexDetailActivity :
    BaseVMVBActivity<ActivityTorteMexDetailBinding, TorteMexDetailViewModel>() {

    companion object {
        /**
         * The ISIN is trimmed and the display name is added only when clean() returns non-null.
         * These extra keys must match the ones read by both view-model factories below.
         * FLAG_ACTIVITY_NEW_TASK is required by Android when the start comes from a non-Activity
         * context such as an application context.
         */
        fun launch(context: android.content.Context, isin: String, displayName: String?) {
            val intent = android.content.Intent(context, TorteMexDetailActivity::class.java).apply {
                val trimmedIsin = isin.trim()
                putExtra("overseas_bond_detail.extra.ISIN", trimmedIsin)
                val cleanedDisplayName = displayName.clean()
                if (cleanedDisplayName != null) {
                    putExtra("overseas_bond_detail.extra.DISPLAY_NAME", cleanedDisplayName)
                }
                if (context !is android.app.Activity) {
                    addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }
    /**
     * ViewModelProvider returns the retained instance after a configuration change, so the factory
     * runs only when none exists yet.
     */
    internal val bondViewModel: TorteMexDetailViewModel by lazy(LazyThreadSafetyMode.NONE) {
        createBondViewModel()
    }
    /**
     * Built from the same intent extras as bondViewModel, so both models refer to the same bond.
     */
    private val favoriteViewModel: TorteMexDetailFavoriteViewModel by lazy(LazyThreadSafetyMode.NONE) {
        createFavoriteViewModel()
    }
    /**
     * Kept so onBindingDestroy can unregister it; a non-null value also stops registerPageListener
     * from adding it twice.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private var pageStateController: PageStateController? = null
    private var favoriteController: TorteMexFavoriteController? = null
    /**
     * Stays false until the first onResume, so the forced group reload happens only on later
     * resumes.
     */
    private var resumed: Boolean = false
    /**
     * Non-null once tabs exist: setupTabs then returns early, and onSaveInstanceState reads the
     * pager instead of primaryTabPosition.
     */
    private var tabMediator: TabLayoutHelper? = null
    /**
     * The last section reported to tracking, so settling on the same page again does not log a
     * second event.
     */
    private var selectedSection: TorteMexSection? = null
    /**
     * Index into TorteMexSection.entries, restored in onCreate and used as the pager's starting
     * page.
     */
    private var primaryTabPosition: Int = TorteMexSection.MARKET.ordinal

    /**
     * Same instance as viewModel and bondViewModel.
     */
    val hostViewModel: TorteMexDetailViewModel
        get() = viewModel

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        // The saved tab is restored before super.onCreate so it is already set when the base setup
        // runs. coerceIn clamps it to a valid section index, so a stale value cannot index past
        // TorteMexSection.entries.
        primaryTabPosition = if (savedInstanceState != null) {
            savedInstanceState.getInt(
                "overseas_bond_detail.state.PRIMARY_TAB_POSITION",
                TorteMexSection.MARKET.ordinal
            ).coerceIn(TorteMexSection.entries.indices)
        } else {
            TorteMexSection.MARKET.ordinal
        }
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // On the first resume groups are not forced; initData requests them without force. Each
        // later return to the page reloads them with force = true.
        if (resumed) {
            favoriteViewModel.loadGroups(force = true)
        }
        resumed = true
        reportHostVisibility(true)
    }

    override fun onPause() {
        super.onPause()
        reportHostVisibility(false)
    }

    /**
     * The tab pages that wait for their host to be visible (the market tab) hear it on resume and
     * pause, and a page the pager attaches later hears whether the host is resumed then.
     */
    private fun reportHostVisibility(visible: Boolean) {
        supportFragmentManager.fragments.filterIsInstance<PageVisibilityListener>().forEach {
            it.onVisibilityChanged(visible, PageActivationSignal(ActivationReason.HOST_VISIBILITY))
        }
    }

    override fun inflateBinding(inflater: android.view.LayoutInflater) = ActivityTorteMexDetailBinding.inflate(inflater)

    override val viewModel: TorteMexDetailViewModel
        get() = bondViewModel

    /**
     * Unregisters the pager callback from the binding that owned it. Clearing tabMediator and
     * selectedSection lets a new binding rebuild the tabs and report its first section again.
     */
    override fun onBindingDestroy(binding: ActivityTorteMexDetailBinding) {
        pageChangeCallback?.let(binding.torteMexDetailPager::unregisterOnPageChangeCallback)
        pageChangeCallback = null
        selectedSection = null
        favoriteController = null
        pageStateController?.release()
        pageStateController = null
        tabMediator?.release()
        tabMediator = null
    }

    override fun initView() {
        val isin = bondViewModel.isin
        // launch trims the ISIN, so an empty or whitespace-only value ends here and the page
        // closes before any view setup.
        if (isin.isBlank()) {
            finish()
            return
        }
        renderHeader(null)
        bindClickListeners()
        pageStateController = PageStateController(requireBinding().torteMexDetailPageState)
        // reportHostVisibility reaches only fragments present when it runs, so pager pages created
        // later get the current resumed state here as they attach.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            (fragment as? PageVisibilityListener)?.onVisibilityChanged(
                lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED),
                PageActivationSignal(ActivationReason.HOST_VISIBILITY),
            )
        }
        // render is called from the favourite state observer; after onBindingDestroy this is null
        // and those renders are skipped.
        favoriteController = TorteMexFavoriteController(
            activity = this,
            binding = requireBinding(),
            viewModel = favoriteViewModel,
        ).apply { registerListeners() }
    }

    private fun renderHeader(header: TorteMexHeaderUiModel?) {
        val isin = bondViewModel.isin.clean().orEmpty()
        // Title falls back from the header title to the cleaned display name to the ISIN; with no
        // header and no display name, the title text and the subtitle text both show the ISIN.
        val title = header?.title ?: bondViewModel.displayName.clean() ?: isin
        requireBinding().subtitleText.text = title
        requireBinding().titleText.text = header?.isin ?: isin
        renderTags(header?.tags ?: emptyList())
    }

    private fun renderTags(tags: List<TorteMexHeaderUiModel.Tag>) {
        val tagLayout = requireBinding().tagLayout
        // Child 0 of tagLayout is kept and every later child is replaced. For example, with 4
        // children removeViews(1, 3) leaves one, then one view per tag is added; an empty list
        // leaves only the first child.
        if (tagLayout.childCount > 1) {
            tagLayout.removeViews(1, tagLayout.childCount - 1)
        }
        tags.forEach { tag -> tagLayout.addView(createTagView(tag)) }
    }

    override fun initData(isFirstRequest: Boolean) {
        bondViewModel.ensureBondInfoLoaded()
        favoriteViewModel.loadGroups()
    }

    override fun initObservable() {
        bondViewModel.headerUiState.observeState { state ->
            renderHeaderState(state)
        }
        favoriteViewModel.favoriteUiState.observeState { state ->
            favoriteController?.render(state)
        }
        observeEvent(favoriteViewModel.toastEvent) { message ->
            ToastHelper.showToast(message)
        }
    }

    private fun renderHeaderState(state: PageState<TorteMexHeaderUiModel?>) {
        renderHeader(state.value)
        // A missing header counts as empty content.
        val bodyState = state.resolveStateDefault { it == null }
        when (bodyState) {
            is PageState2.ContentState -> setupTabs()
            else -> Unit
        }
        // Retry from the loading, error or empty body goes back to the bond view model.
        pageStateController?.renderBody(bodyState, onRetry = bondViewModel::retryBondInfo)
    }

    private fun bindClickListeners() {
        requireBinding().actionIcon.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // Opens the search screen with a preselected tab rather than closing this page.
        requireBinding().closeIcon.setOnClickListener {
            startActivity(Intent(this, SearchActivity::class.java).apply {
                putExtra("key_target_tab", 2)
            })
        }
        // Opens the calculator on a fixed tab with this bond's ISIN passed along.
        requireBinding().bottomActions.llCalculator.setOnClickListener {
            startActivity(Intent(this, CalculatorActivity::class.java).apply {
                putExtra("tab_index", 1)
                putExtra("offshore_isin", bondViewModel.isin)
            })
        }
    }

    private fun setupTabs() {
        if (tabMediator != null) return
        // Tells the view model about the restored section before any tab exists, because the
        // tab-selected listener is attached only in the builder below.
        selectPrimarySection(primaryTabPosition)
        // Titles follow enum order, so a tab position equals its section's ordinal; the fragment
        // creator and getOrNull lookups rely on this.
        val titles = TorteMexSection.entries.map { section ->
            getString(section.titleRes)
        }
        val helper = TabBuilderFactory.create(this)
            .setTitles(titles)
            .setOnTabSelectedListener { position -> selectPrimarySection(position) }
            .setHorizontalPadding(dimenToPxSize(DrawableIds.tabPadding))
            .setTabEndPadding(0)
            .setTabMargin(dimenToPxSize(DrawableIds.tabHeight))
            .setFragmentCreator { position, _ -> TorteMexSection.entries[position].createFragment() }
            .setOffscreenPageLimit(1)
        helper.setupWithFragments(
            requireBinding().torteMexDetailTabs,
            requireBinding().torteMexDetailPager,
            true,
            primaryTabPosition
        )
        tabMediator = helper
        // Runs only after the pager is bound, so the first sync reads the real starting page.
        registerPageListener()
    }

    override fun onSaveInstanceState(outState: android.os.Bundle) {
        // Before tabs are built, for example while the header is still loading, the restored
        // position is saved again unchanged so it is not lost.
        val currentPosition = if (tabMediator == null) {
            primaryTabPosition
        } else {
            binding?.torteMexDetailPager?.currentItem ?: primaryTabPosition
        }
        outState.putInt("overseas_bond_detail.state.PRIMARY_TAB_POSITION", currentPosition)
        super.onSaveInstanceState(outState)
    }

    private fun registerPageListener() {
        if (pageChangeCallback != null) return
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // Only the settled page is tracked, so pages passed during a swipe or a smooth
                // scroll produce no events.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    syncSelectedSection()
                }
            }
        }
        requireBinding().torteMexDetailPager.registerOnPageChangeCallback(callback)
        pageChangeCallback = callback
        // Reports the starting page right away, since no scroll event will fire for it.
        syncSelectedSection()
    }

    private fun syncSelectedSection() {
        // getOrNull returns when the pager index has no matching section, and the equality check
        // skips repeats.
        val section = TorteMexSection.entries.getOrNull(requireBinding().torteMexDetailPager.currentItem) ?: return
        if (section == selectedSection) return
        selectedSection = section
        trackEvent { EventTracker.track(section.trackingName) }
    }

    private fun selectPrimarySection(position: Int) {
        // A position outside the section list is ignored instead of throwing.
        val section = TorteMexSection.entries.getOrNull(position) ?: return
        bondViewModel.selectSection(section)
    }

    private fun createBondViewModel(): TorteMexDetailViewModel {
        return androidx.lifecycle.ViewModelProvider(
            this,
            object : androidx.lifecycle.ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                    // Fails with IllegalArgumentException if this factory is asked for any other
                    // view-model class.
                    require(modelClass.isAssignableFrom(TorteMexDetailViewModel::class.java))
                    return TorteMexDetailViewModel(
                        isin = intent.getStringExtra("overseas_bond_detail.extra.ISIN").orEmpty().trim(),
                        displayName = intent.getStringExtra("overseas_bond_detail.extra.DISPLAY_NAME").clean(),
                    ) as T
                }
            }
        )[TorteMexDetailViewModel::class.java]
    }

    private fun createFavoriteViewModel(): TorteMexDetailFavoriteViewModel {
        return androidx.lifecycle.ViewModelProvider(
            this,
            object : androidx.lifecycle.ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                    // Same extras and trimming as the bond model, so both view models see
                    // identical ISIN and display-name values.
                    require(modelClass.isAssignableFrom(TorteMexDetailFavoriteViewModel::class.java))
                    return TorteMexDetailFavoriteViewModel(
                        isin = intent.getStringExtra("overseas_bond_detail.extra.ISIN").orEmpty().trim(),
                        displayName = intent.getStringExtra("overseas_bond_detail.extra.DISPLAY_NAME").clean(),
                    ) as T
                }
            }
        )[TorteMexDetailFavoriteViewModel::class.java]
    }

    private fun createTagView(tag: TorteMexHeaderUiModel.Tag): TextView {
        // One resolved colour is used for both the text and the outline stroke, and the
        // transparent fill leaves only the outline.
        val tagColor = getColorCompat(tag.colorRes)
        return TextView(this).apply {
            text = tag.text
            setTextColor(tagColor)
            setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, dimenToDp(DrawableIds.tagTextSize))
            includeFontPadding = false
            gravity = Gravity.CENTER
            setPadding(dimenToPxSize(DrawableIds.tagPadding), 0, dimenToPxSize(DrawableIds.tagPadding), 0)
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(Color.TRANSPARENT)
                // The corner radius reuses the horizontal padding dimension.
                cornerRadius = dimenToPxSize(DrawableIds.tagPadding).toFloat()
                setStroke(dimenToPxSize(DrawableIds.tagStrokeWidth), tagColor)
            }
            // FlexboxLayout params with a fixed height taken from the tabHeight dimension, so
            // every tag has the same height and only its width follows its text.
            layoutParams = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                dimenToPxSize(DrawableIds.tabHeight),
            ).apply {
                marginEnd = dimenToPxSize(DrawableIds.tagMarginEnd)
            }
        }
    }

}
