/*
 * Base for search fragments. It reads the initial keyword and list-management context (group keys,
 * names, flags, codes) from the arguments, and decides when the subclass's performSearch runs.
 * onResume searches when the keyword is non-blank and differs from the last one searched; onInput
 * searches at once; onSubmit only stores the keyword for the next onResume. It also provides a
 * back-to-top button driven by a scroll listener, which also hides the keyboard. State is reset on
 * clear and in onDestroy, and the scroll listener is detached in onDestroyView.
 */
package com.melretra.qeubee.mobile.search.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.base.BaseBindingFragment
import com.melretra.qeubee.mobile.search.SearchActivity
import com.melretra.qeubee.mobile.search.viewmodel.SearchResultViewModel
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import app.listener.ActionListener
import app.util.ThrottleGate

abstract class SearchBaseFragment<T : ViewBinding, VM : BaseViewModelN> :
    BaseBindingFragment<T, VM>(), ActionListener {

    /**
     * Set only from the arguments in onCreate; resetState leaves this bond flag and the stock flag
     * untouched.
     */
    var isFromBondListManage = false
        private set

    var isFromOptionListManage = false
        private set

    var isFromStockListManage = false
        private set

    var isFromPelmevexListManage = false
        private set

    /**
     * Together with lastKeyword, this lets onResume skip repeating the same search after returning
     * to the fragment.
     */
    private var hasSearched = false
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var recyclerView: RecyclerView? = null

    var keyword: String = ""
        private set

    private var lastKeyword: String = ""

    var bondGroupKey: String = ""
        private set

    var bondGroupName: String = ""
        private set

    var optionGroupKey: String = ""
        private set

    var optionGroupName: String = ""
        private set

    var stockGroupId: Int = -1
        private set

    var stockGroupName: String = ""
        private set

    /**
     * Holds a fresh copy of the bundle's list, so clearing it in resetState does not change the
     * list stored in the arguments.
     */
    var pelmevexCodes: ArrayList<String> = arrayListOf()
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty initial_keyword leaves keyword as "", so onResume does not search.
        arguments?.let { bundle ->
            bundle.getString("initial_keyword")?.let { keywordValue ->
                if (keywordValue.isNotEmpty()) {
                    keyword = keywordValue
                }
            }

            bondGroupKey = bundle.getString("key_bond_group_key", "")
            bondGroupName = bundle.getString("key_bond_group_name", "")
            isFromBondListManage = bundle.getBoolean("key_from_bond_list_manage", false)

            // Option values fall back to the bond values when their own keys are absent; if only
            // key_bond_group_key is "A", optionGroupKey also becomes "A".
            optionGroupKey = bundle.getString("key_option_group_key", bondGroupKey)
            optionGroupName = bundle.getString("key_option_group_name", bondGroupName)
            isFromOptionListManage =
                bundle.getBoolean("key_from_option_list_manage", isFromBondListManage)

            // -1 means no stock group was passed.
            stockGroupId = bundle.getInt("stockGroupId", -1)
            stockGroupName = bundle.getString("stockGroupName", "")
            isFromStockListManage = bundle.getBoolean("fromStockListManage", false)

            isFromPelmevexListManage = bundle.getBoolean("key_from_pelmevex_list_manage", false)
            pelmevexCodes = bundle.getStringArrayList("key_pelmevex_current_codes")
                ?.let { ArrayList(it) } ?: arrayListOf()
        }
    }

    /**
     * 重置搜索状态和标志
     */
    open fun resetState() {
        // Clearing keyword and the search memory stops onResume from searching until a new keyword
        // arrives; the bond group, stock group and their flags are kept.
        keyword = ""
        lastKeyword = ""
        hasSearched = false
        optionGroupKey = ""
        optionGroupName = ""
        isFromOptionListManage = false
        isFromPelmevexListManage = false
        pelmevexCodes.clear()
    }

    /**
     * 子类实现搜索逻辑
     */
    abstract fun performSearch()

    /**
     * Reinstalls on each call: the button starts hidden and appears once the vertical scroll
     * offset exceeds minScrollDistanceToShow, 500 by default.
     */
    fun setupRecyclerViewScrollListener(
        recyclerView: RecyclerView,
        backToTopButton: ImageView,
        minScrollDistanceToShow: Int = 500
    ) {
        this.recyclerView = recyclerView
        scrollListener?.let { listener ->
            recyclerView.removeOnScrollListener(listener)
        }

        backToTopButton.visibility = View.GONE
        val listener = BackToTopScrollListener(
            minScrollDistance = minScrollDistanceToShow,
            backToTopButton = backToTopButton,
            fragment = this
        )
        scrollListener = listener
        recyclerView.addOnScrollListener(listener)

        // Click is ignored while ThrottleGate.isWithinInterval() is true; otherwise the list
        // smoothly scrolls back to the first item.
        backToTopButton.setOnClickListener {
            if (!ThrottleGate.isWithinInterval()) {
                recyclerView.smoothScrollToPosition(0)
            }
        }
    }

    /**
     * The listener holds the button and this fragment, so it is removed and both references are
     * cleared before the view is destroyed.
     */
    override fun onDestroyView() {
        recyclerView?.let { recycler ->
            scrollListener?.let { listener ->
                recycler.removeOnScrollListener(listener)
            }
        }
        scrollListener = null
        recyclerView = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        resetState()
        super.onDestroy()
    }

    /**
     * Trace: with keyword "bond", the first resume searches and records lastKeyword "bond" with
     * hasSearched true, and the next resume skips. After onSubmit("abc"), the keyword differs from
     * lastKeyword, so the following resume searches "abc".
     */
    override fun onResume() {
        super.onResume()
        if (keyword.isBlank()) {
            return
        }
        if (hasSearched && keyword == lastKeyword) {
            return
        }
        performSearch()
        lastKeyword = keyword
        hasSearched = true
    }

    /**
     * 用户输入变化的默认处理逻辑
     */
    override fun onInput(keyword: String) {
        // Searches at once and records lastKeyword but not hasSearched, so if no resume search has
        // run yet, the next onResume searches the same keyword again.
        if (keyword != this.keyword) {
            this.keyword = keyword
            lastKeyword = keyword
            performSearch()
        }
    }

    /**
     * 清空时默认处理逻辑
     */
    override fun onClear() {
        // Results are cleared only when the view model is a SearchResultViewModel; other view
        // models keep theirs.
        resetState()
        (viewModel as? SearchResultViewModel)?.resetResults()
    }

    /**
     * 用户提交搜索关键词的默认处理逻辑
     */
    override fun onSubmit(keyword: String) {
        // No search is started here; the changed keyword is searched by the next onResume because
        // it no longer equals lastKeyword.
        if (keyword != this.keyword) {
            this.keyword = keyword
        }
    }

    /**
     * Inside SearchActivity, navigation is left to goBack; in any other host, this only hides the
     * keyboard.
     */
    fun handleBack() {
        val searchActivity = activity as? SearchActivity
        if (searchActivity != null) {
            searchActivity.goBack()
        } else {
            hideKeyboard()
        }
    }

    /**
     * Prefers the activity's closeKeyboard; otherwise it uses InputMethodManager with the fragment
     * view's window token, and returns quietly if the context, the service or the view is missing.
     */
    private fun hideKeyboard() {
        val searchActivity = activity as? SearchActivity
        if (searchActivity != null) {
            searchActivity.closeKeyboard()
            return
        }

        val context = context ?: return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE)
            as? InputMethodManager ?: return
        val windowToken = view?.windowToken ?: return
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * As a nested class, it can call the fragment's private hideKeyboard.
     */
    private class BackToTopScrollListener(
        private val minScrollDistance: Int,
        private val backToTopButton: ImageView,
        private val fragment: SearchBaseFragment<*, *>
    ) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // With minScrollDistance 500, an offset of 620 shows the button and 300 hides it; the
            // visibility checks avoid setting the value again when it is unchanged.
            val scrollY = recyclerView.computeVerticalScrollOffset()
            if (scrollY > minScrollDistance) {
                if (backToTopButton.visibility != View.VISIBLE) {
                    backToTopButton.visibility = View.VISIBLE
                }
            } else if (backToTopButton.visibility != View.GONE) {
                backToTopButton.visibility = View.GONE
            }

            // Any vertical movement hides the keyboard, including the smooth scroll started by the
            // back-to-top button.
            if (dy != 0) {
                fragment.hideKeyboard()
            }
        }
    }
}
