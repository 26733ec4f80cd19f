/*
 * Drives the issuance list: each item kind maps to a view type constant, and each constant has a
 * delegate that creates and binds its holder. Stable ids come from hashing each item's key. The
 * structure row embeds a WebView. Its holders are tracked in structureHolders and follow expand
 * and collapse through structureVisible and the attach and detach callbacks. All of them are
 * destroyed when the adapter leaves its RecyclerView. Calendar rows spread their cells across six
 * fixed slots.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.issuance

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.recyclerview.widget.RecyclerView
import app.hash.fnv1aHash
import app.keyboard.getColorCompat
import app.resources.ColorIds
import app.resources.ResourceIds
import app.webview.appendUserAgent
import app.webview.bindHeightBridge
import app.webview.configureSettings
import app.webview.hideScrollBars
import app.webview.injectHiddenScrollbars
import app.webview.syncCookies
import com.melretra.qeubee.mobile.databinding.ItemTorteMexIssuanceCalendarBinding
import com.melretra.qeubee.mobile.databinding.ItemTorteMexIssuanceCalendarCellBinding
import com.melretra.qeubee.mobile.databinding.ItemTorteMexIssuanceStructureBinding
import view.touch.releasePagerLock
import view.touch.setDelayedTouchListener
import adapter.DelegatingListAdapter

internal class TorteMexIssuanceAdapter(isin: String) : DelegatingListAdapter<IssuanceItem>(ItemDiffCallback) {

    /**
     * Filled by StructureDelegate.createViewHolder. It holds every structure holder created since
     * the last detach from a RecyclerView, whether attached or not, so expand, collapse and
     * destroy reach them all.
     */
    internal val structureHolders = mutableSetOf<StructureHolder>()
    /**
     * Whether structure content should run. It is read when a structure holder gets attached, so a
     * holder that appears later starts paused or resumed to match.
     */
    private var structureVisible = false

    init {
        // Stable ids let RecyclerView keep holders tied to items across updates, and getItemId
        // below supplies them.
        setHasStableIds(true)
        addDelegate(TYPE_SECTION_HEADER, SectionHeaderDelegate())
        addDelegate(TYPE_FIELD, SummaryDelegate())
        addDelegate(TYPE_INSTITUTION_ROLE, DetailsDelegate())
        addDelegate(TYPE_CALENDAR, CalendarDelegate())
        addDelegate(TYPE_DOCUMENT, AnnouncementDelegate())
        addDelegate(TYPE_STRUCTURE, StructureDelegate(isin = isin, adapter = this))
        // The view type is resolved from the item at the position, so the delegate chosen always
        // matches the item's class.
        setViewTypeResolver { position, items -> viewTypeFor(items[position]) }
    }

    fun indexOfSection(section: IssuanceSection): Int {
        // Returns the first position of an item whose section equals the given one, or -1 when no
        // item belongs to it.
        return items.indexOfFirst { it.section == section }
    }

    fun collapseStructures() {
        structureVisible = false
        // Detached holders are paused too, while expandStructures resumes only attached ones.
        structureHolders.forEach(StructureHolder::onCollapse)
    }

    fun expandStructures() {
        structureVisible = true
        structureHolders.forEach(StructureHolder::onExpand)
    }

    private fun viewTypeFor(item: IssuanceItem): Int = when (item) {
        is IssuanceItem.SectionHeader -> TYPE_SECTION_HEADER
        is IssuanceItem.Field -> TYPE_FIELD
        is IssuanceItem.Calendar -> TYPE_CALENDAR
        is IssuanceItem.Document -> TYPE_DOCUMENT
        is IssuanceItem.InstitutionRole -> TYPE_INSTITUTION_ROLE
        // StructureItem is a single object, so it is matched by equality rather than by a type
        // check.
        IssuanceItem.StructureItem -> TYPE_STRUCTURE
    }

    /**
     * Hosts the structure report in a WebView, with five flags to gate it. loadStarted makes
     * loading happen once, and destroyed turns later calls into no-ops. attached and paused track
     * the window and WebView lifecycle. pageReady holds only between a finished load and the next
     * start or error. The WebView stays transparent until attached, not paused and pageReady all
     * hold and a visual state callback has fired.
     */
    class StructureHolder(
        private val binding: ItemTorteMexIssuanceStructureBinding,
        private val targetUrl: () -> String,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The lower bound for the row height, both while loading and for any reported height.
         */
        private val minHeight =
            binding.root.resources.getDimensionPixelSize(ResourceIds.dimen.bond_detail_structure_min_height)
        private var loadStarted = false
        private var destroyed = false
        private var attached = false
        private var pageReady = false
        /**
         * Starts true, so the first resumeWebView really calls onResume on the WebView.
         */
        private var paused = true

        /**
         * Height reports that arrive while a page is loading, or after an error, are dropped, so
         * only a finished page resizes the row.
         */
        private val heightBridge = binding.webView.bindHeightBridge(
            onHeightChanged = { heightPx ->
                if (pageReady) {
                    updateHeight(heightPx)
                }
            },
        )

        init {
            // Horizontal padding is set to zero while the top and bottom padding are kept.
            binding.root.setPaddingRelative(
                0,
                binding.root.paddingTop,
                0,
                binding.root.paddingBottom,
            )
            binding.root.clipToOutline = true
            binding.webView.configureSettings(
                supportZoom = false,
                textZoom = 100,
            )
            // Images load from the network automatically, and pages are laid out at their own
            // width rather than zoomed out to fit.
            binding.webView.settings.blockNetworkImage = false
            binding.webView.settings.loadsImagesAutomatically = true
            binding.webView.settings.loadWithOverviewMode = false
            binding.webView.appendUserAgent()
            binding.webView.syncCookies()
            // The list does the scrolling, so nested scrolling is turned off for the WebView.
            binding.webView.isNestedScrollingEnabled = false
            binding.webView.hideScrollBars()
            binding.webView.setDelayedTouchListener()
            binding.webView.webViewClient = object : WebViewClient() {
                override fun onPageStarted(
                    view: WebView?,
                    url: String?,
                    favicon: Bitmap?,
                ) {
                    super.onPageStarted(view, url, favicon)
                    // A new load resets pageReady and shrinks the row to minHeight. Alpha 0 hides
                    // the page until scheduleVisualCheck reveals it.
                    pageReady = false
                    updateHeight(minHeight)
                    binding.webView.alpha = 0f
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    pageReady = true
                    view?.injectHiddenScrollbars()
                    // Height reporting is injected only after the page finishes, in line with the
                    // pageReady gate on the bridge callback.
                    heightBridge.injectReporter()
                    scheduleVisualCheck()
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?,
                ) {
                    super.onReceivedError(view, request, error)
                    // Failures of subresources are ignored; only a main frame failure replaces the
                    // page with the message.
                    if (request?.isForMainFrame == true) {
                        showMessage()
                    }
                }

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?,
                ) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    if (request?.isForMainFrame == true) {
                        showMessage()
                    }
                }
            }
        }

        /**
         * Clamps the height to minHeight. With a minHeight of 200 px, a report of 120 px gives 200
         * and one of 480 gives 480. layoutParams are reassigned only when the height changes, so
         * repeated equal reports cause no new layout request.
         */
        private fun updateHeight(heightPx: Int) {
            if (destroyed) {
                return
            }
            val visibleHeight = maxOf(minHeight, heightPx)
            if (binding.root.layoutParams.height != visibleHeight) {
                binding.root.layoutParams = binding.root.layoutParams.apply { height = visibleHeight }
            }
        }

        /**
         * Runs at most once per holder, even if bound again or after an error. The title text is
         * hidden, and the WebView is shown but left transparent.
         */
        fun loadStructure() {
            if (loadStarted || destroyed) {
                return
            }
            loadStarted = true
            pageReady = false
            binding.titleText.visibility = View.GONE
            binding.webView.visibility = View.VISIBLE
            binding.webView.alpha = 0f
            binding.webView.loadUrl(targetUrl())
        }

        /**
         * isVisible is the adapter's structureVisible, so an attached row resumes only while
         * structures are expanded.
         */
        fun onViewAttached(isVisible: Boolean) {
            if (destroyed) {
                return
            }
            attached = true
            if (isVisible) {
                resumeWebView()
            } else {
                pauseWebView()
            }
        }

        /**
         * Detaching only releases the pager lock, and the WebView stays paused or resumed as it
         * was.
         */
        fun onViewDetached() {
            if (destroyed) {
                return
            }
            attached = false
            binding.webView.releasePagerLock()
        }

        fun onCollapse() {
            if (!destroyed) pauseWebView()
        }

        fun onExpand() {
            // A detached holder stays paused on expand and resumes only once it is attached again.
            if (!destroyed && attached) resumeWebView()
        }

        /**
         * The paused flag makes this idempotent, so repeated collapses call onPause only once.
         */
        fun pauseWebView() {
            if (paused) {
                return
            }
            binding.webView.onPause()
            paused = true
        }

        /**
         * Teardown order matters. Loading stops, and a plain WebViewClient replaces this one so
         * later callbacks no longer reach the holder. The height bridge is then detached, the page
         * blanked and history cleared. Finally the WebView is removed from its parent before
         * destroy(), after which every method here returns early.
         */
        fun destroy() {
            if (destroyed) {
                return
            }
            destroyed = true
            binding.webView.releasePagerLock()
            binding.webView.setOnTouchListener(null)
            binding.webView.stopLoading()
            binding.webView.webViewClient = WebViewClient()
            heightBridge.detach()
            binding.webView.loadUrl("about:blank")
            binding.webView.onPause()
            binding.webView.clearHistory()
            binding.webView.removeAllViews()
            val parent = binding.webView.parent
            if (parent is ViewGroup) {
                parent.removeView(binding.webView)
            }
            binding.webView.destroy()
        }

        /**
         * The visual check runs even when the WebView was already resumed, so a finished page can
         * still be revealed once the row is attached and expanded.
         */
        fun resumeWebView() {
            if (paused) {
                binding.webView.onResume()
                paused = false
            }
            scheduleVisualCheck()
        }

        private fun showWebView() {
            if (!destroyed && attached && !paused && pageReady) {
                binding.webView.alpha = 1f
            }
        }

        /**
         * postVisualStateCallback fires once content for the current state is ready to draw. The
         * conditions are checked again in onComplete because the holder may have been paused,
         * detached or destroyed in the meantime, or a new load may have started.
         */
        private fun scheduleVisualCheck() {
            if (destroyed || !attached || paused || !pageReady) {
                return
            }
            binding.webView.postVisualStateCallback(
                0L,
                object : WebView.VisualStateCallback() {
                    override fun onComplete(requestId: Long) {
                        if (!destroyed && attached && !paused && pageReady) {
                            showWebView()
                        }
                    }
                },
            )
        }

        /**
         * Swaps the WebView for the title text. Clearing pageReady stops the height updates and
         * the visual check from acting.
         */
        private fun showMessage() {
            if (destroyed) {
                return
            }
            pageReady = false
            binding.webView.visibility = View.GONE
            binding.titleText.visibility = View.VISIBLE
        }
    }

    /**
     * The id is the FNV-1a hash of the item key, so the same key keeps the same id across list
     * updates.
     */
    override fun getItemId(position: Int): Long = getItem(position).key.fnv1aHash()

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Every tracked structure holder is destroyed and the set is cleared. Holders created
        // after a later reattach are registered again by StructureDelegate.
        structureHolders.forEach(StructureHolder::destroy)
        structureHolders.clear()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // The base handling runs first, and then the holder resumes or pauses according to
        // structureVisible.
        super.onViewAttachedToWindow(holder)
        (holder as? StructureHolder)?.onViewAttached(structureVisible)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as? StructureHolder)?.onViewDetached()
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Returns null when the position is outside the item list, such as -1.
     */
    fun sectionAt(position: Int): IssuanceSection? =
        items.getOrNull(position)?.section

    class CalendarHolder(
        val binding: ItemTorteMexIssuanceCalendarBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: IssuanceItem.Calendar) {
            // Slots are listed in the order cells are assigned to them: the first cell goes to
            // cellSix, the second to cellThree, and so on.
            val cellBindings = listOf(
                binding.cellSix,
                binding.cellThree,
                binding.cellTwo,
                binding.cellFive,
                binding.cellOne,
                binding.cellFour,
            )
            // zip stops at the shorter list, so with four cells only the first four slots are
            // bound and the rest keep their old content. previous and next are neighbours in
            // item.cells order, not in slot order.
            cellBindings.zip(item.cells).forEachIndexed { index, (cellBinding, cell) ->
                bindCell(
                    binding = cellBinding,
                    cell = cell,
                    columnIndex = index,
                    previous = item.cells.getOrNull(index - 1),
                    next = item.cells.getOrNull(index + 1),
                )
            }
        }

        private fun bindCell(
            binding: ItemTorteMexIssuanceCalendarCellBinding,
            cell: CalendarCell,
            columnIndex: Int,
            previous: CalendarCell?,
            next: CalendarCell?,
        ) {
            binding.eventText.setText(cell.labelRes)
            binding.dateText.setText(cell.date)
            // For columnIndex 0 to 5, indexes 0 and 3 hide the top divider and indexes 2 and 5
            // hide the middle divider. INVISIBLE keeps the space they take.
            binding.topDivider.visibility =
                if (columnIndex % 3 == 0) View.INVISIBLE else View.VISIBLE
            binding.middleDivider.visibility =
                if (columnIndex % 3 == 2) View.INVISIBLE else View.VISIBLE
            // reachedColor is the reached colour only for a reached cell and the line colour
            // otherwise; the bottom divider always takes it.
            val reachedColor = binding.root.context.getColorCompat(
                if (cell.isReached) ColorIds.calendarReached else ColorIds.calendarLine,
            )
            val pendingColor = binding.root.context.getColorCompat(ColorIds.calendarLine)
            // A divider uses the reached colour only when this cell and its neighbour are both
            // reached. For cells reached, reached, pending, the second cell gets a reached
            // topDivider but a pending middleDivider.
            val leftColor = if (cell.isReached && previous?.isReached == true) {
                reachedColor
            } else {
                pendingColor
            }
            val topColor = if (cell.isReached && next?.isReached == true) {
                reachedColor
            } else {
                pendingColor
            }
            binding.topDivider.setBackgroundColor(leftColor)
            binding.bottomDivider.backgroundTintList = ColorStateList.valueOf(reachedColor)
            binding.middleDivider.setBackgroundColor(topColor)
        }
    }

    /**
     * Each value pairs one delegate in init with one item kind in viewTypeFor.
     */
    private companion object {
        const val TYPE_SECTION_HEADER = 1
        const val TYPE_FIELD = 2
        const val TYPE_CALENDAR = 3
        const val TYPE_DOCUMENT = 4
        const val TYPE_STRUCTURE = 5
        const val TYPE_INSTITUTION_ROLE = 6
    }
}
