/*
 * Shows a list of IdpItemBean cards under a pinned header, the mask, which names the current
 * insType group and lays out the first bean's terms as equal-width tags. setData drops beans with
 * no term values, flags the first bean of each run of equal insType, binds the mask from the first
 * bean, and submits the list with a callback that scrolls to the top. While scrolling, the mask
 * text follows the first visible card, and the mask is pushed upward as the next group's first
 * card nears the top. clearMask hides the mask and empties the list.
 */
package app.ui.mask

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.keyboard.ResourceUtils
import app.market.list.IdpCardAdapter
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import com.melretra.base.http.resp.IdpItemBean

class StickyHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    lateinit var rv: RecyclerView
    private lateinit var llMask: LinearLayout
    private lateinit var maskType: TextView
    private lateinit var llMaskTags: LinearLayout

    private lateinit var mAdapter: IdpCardAdapter

    init {
        orientation = LinearLayout.VERTICAL
        initViews()
    }

    private fun initViews() {
        val inflater = LayoutInflater.from(context)
        // Inflated with attachToRoot false and added after the adapter is set, so this layout
        // holds it as its only child.
        val view = inflater.inflate(ResourceIdsLayout.view_sticky_header, this, false)

        rv = view.findViewById(ResourceIds2.rv)
        llMask = view.findViewById(ResourceIds2.ll_mask)
        maskType = view.findViewById(ResourceIds2.mask_type)
        llMaskTags = view.findViewById(ResourceIds2.ll_mask_tags)

        rv.layoutManager = LinearLayoutManager(context)
        mAdapter = IdpCardAdapter()
        rv.adapter = mAdapter

        addView(view)

        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Hard cast: initViews installs a LinearLayoutManager, and replacing it with
                // another kind would make this throw.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                // update mask type based on first VISIBLE item
                val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
                layoutManager.findViewByPosition(firstVisiblePos)?.let { firstView ->
                    if (firstView.top <= 0) {
                        val item = mAdapter.getItems()[firstVisiblePos] as IdpItemBean
                        maskType.text = item.insType
                    }
                }

                // sticky behavior based on fully-visible item
                val firstCompletelyVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition()
                layoutManager.findViewByPosition(firstCompletelyVisiblePos)?.let { firstCompletelyView ->
                    val item = mAdapter.getItems()[firstCompletelyVisiblePos] as IdpItemBean
                    // Only a group-starting card other than the first, with its top within 0..46
                    // px, moves the mask; in every other case the mask rests at 0.
                    if (item.tag && firstCompletelyVisiblePos != 0 &&
                        firstCompletelyView.top <= 46 && firstCompletelyView.top >= 0
                    ) {
                        // A card at top 20 gives -26, sliding the mask up 26 px; at top 0 the mask
                        // is a full 46 px up, as if pushed off by the new group.
                        llMask.translationY = firstCompletelyView.top - 46f
                    } else {
                        llMask.translationY = 0f
                    }
                }
            }
        })
    }

    // --- helpers used by setData ---

    private fun markGroupStarts(list: List<IdpItemBean>) {
        // Flags a bean whenever its insType differs from the last flagged type; types A, A, B, A
        // give true, false, true, true.
        var lastType = ""
        for (item in list) {
            item.tag = lastType != item.insType
            if (item.tag) lastType = item.insType
        }
    }

    private fun bindMask(first: IdpItemBean) {
        // Cleared first so a rebind with new data does not keep the previous bean's tags.
        llMaskTags.removeAllViews()
        maskType.text = first.insType

        // add tags (and spacers between)
        first.terms.forEachIndexed { index, term ->
            llMaskTags.addView(createTagView(term))
            // Spacers go only between tags: three terms give tag, spacer, tag, spacer, tag.
            if (index != first.terms.lastIndex) {
                llMaskTags.addView(createSpacer())
            }
        }

        llMask.visibility = View.VISIBLE
    }

    private fun createTagView(term: String): TextView {
        // Width 0 with weight 1 makes all tags share the row's width equally.
        val tagParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
        return TextView(context).apply {
            text = term
            gravity = Gravity.CENTER
            setTextColor(resources.getColor(ColorIds.tag_text, null))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.dimenToPx(DrawableIds.tag_text_size))
            background = ResourcesCompat.getDrawable(
                resources, ColorIds.tag_background, null
            )
            layoutParams = tagParams
        }
    }

    private fun createSpacer(): View = View(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ResourceUtils.dimenToPxSize(DrawableIds.spacer_width),
            ResourceUtils.dimenToPxSize(DrawableIds.spacer_height)
        )
    }

    // -- Term helpers

    /**
     * Return true if at least one term in bean.terms has a non-null, non-empty value.
     */
    private fun hasAnyTerm(bean: IdpItemBean): Boolean {
        // Returns at the first term with a value; an empty terms list yields false, so setData
        // drops that bean.
        for (term in bean.terms) {
            val v = getTermValue(bean, term)
            if (!v.isNullOrEmpty()) return true
        }
        return false
    }

    /**
     * Maps a term label to its bean field; an unknown label yields an empty string, which
     * hasAnyTerm counts as no value.
     */
    private fun getTermValue(bean: IdpItemBean, term: String): String? = when (term) {
        "1D" -> bean.term1d
        "7D" -> bean.term7d
        "14D" -> bean.term14d
        "1M" -> bean.term1m
        "2M" -> bean.term2m
        "3M" -> bean.term3m
        "4M" -> bean.term4m
        "5M" -> bean.term5m
        "6M" -> bean.term6m
        "7M" -> bean.term7m
        "8M" -> bean.term8m
        "9M" -> bean.term9m
        "10M" -> bean.term10m
        "11M" -> bean.term11m
        "12M" -> bean.term12m
        else -> ""
    }

    // --- setData flow ---
    fun setData(list: List<IdpItemBean>?) {
        val safeList = (list ?: emptyList()).filterNotNull()

        // 1) filter out beans with no non-empty terms
        val filtered = ArrayList<IdpItemBean>().apply {
            for (item in safeList) {
                if (hasAnyTerm(item)) add(item)
            }
        }

        // if nothing remains, clear mask and bail
        if (filtered.isEmpty()) {
            clearMask()
            return
        }

        // 2) mark group starts and bind mask using that same filtered list
        markGroupStarts(filtered)
        bindMask(filtered.first())

        // 3) submit adapter with callback that scrolls to top
        mAdapter.submitListWithCallback(filtered.toList()) {
            scrollToTop()
        }
    }

    private fun scrollToTop() {
        // The as? cast means a non-linear layout manager leads to no scroll rather than an
        // exception.
        val layoutManager = rv.layoutManager as? LinearLayoutManager
        layoutManager?.scrollToPositionWithOffset(0, 0)
    }

    /**
     * Hide the mask and remove all children from the tags container.
     * Also submit an empty list to the adapter so the RecyclerView is cleared.
     */
    fun clearMask() {
        llMask.visibility = View.GONE
        llMaskTags.removeAllViews()
        mAdapter.submitList(emptyList())
    }
}
