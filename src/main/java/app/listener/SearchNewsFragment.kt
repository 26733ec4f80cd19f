/*
 * Hosts a Compose search screen and decides when to ask SearchNewsViewModel for a search. The
 * keyword is kept in Compose state, seeded from the "initial_keyword" argument and changed through
 * the ActionListener callbacks. Searches start only from onResume and onInput, through
 * searchIfNeeded. Clearing resets this bookkeeping and the view model's search.
 */
package app.listener

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import app.theme2.AppTheme
import com.melretra.qeubee.mobile.search.viewmodel.SearchNewsViewModel

class SearchNewsFragment : Fragment(), ActionListener {

    /**
     * The lazy owner is the fragment itself, so the view model is scoped to this fragment's store,
     * creation extras and factory.
     */
    private val owner = lazy(LazyThreadSafetyMode.NONE) { this }
    private val viewModel by createViewModelLazy(
        SearchNewsViewModel::class,
        { owner.value.viewModelStore },
        { (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty },
        { (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory }
    )

    /**
     * Held as Compose state so that reading keyword inside setContent makes the screen recompose
     * when it changes.
     */
    private val keywordState = mutableStateOf("")
    private var searchRequested = false
    private var lastSearchedKeyword: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var content = arguments?.getString("initial_keyword")
        if (content == null) {
            content = ""
        }
        keyword = content
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    SearchNewsScreen(keyword, viewModel)
                }
            }
        }
    }

    /**
     * onCreate only stores the initial keyword; the first search for it happens here once the
     * fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        searchIfNeeded()
    }

    override fun onInput(keyword: String) {
        if (keyword != this.keyword) {
            this.keyword = keyword
        }
        searchIfNeeded()
    }

    // Only searches while resumed, and not again for the keyword already searched.
    private fun searchIfNeeded() {
        if (!isResumed)
            return
        if (keyword.isBlank())
            return
        // For example, input "news" right after a search for "news" does nothing, while "news2"
        // searches again.
        if (searchRequested && keyword == lastSearchedKeyword)
            return
        viewModel.requestSearch(keyword)
        lastSearchedKeyword = keyword
        searchRequested = true
    }

    /**
     * Clearing both flags lets the next non-blank keyword be searched again, even if it equals the
     * previous one.
     */
    fun resetState() {
        keyword = ""
        lastSearchedKeyword = ""
        searchRequested = false
    }

    private var keyword: String
        get() = keywordState.value
        set(value) {
            keywordState.value = value
        }

    override fun onClear() {
        resetState()
        viewModel.resetSearch()
    }

    /**
     * Only updates the keyword; unlike onInput, it does not call searchIfNeeded.
     */
    override fun onSubmit(keyword: String) {
        if (keyword != this.keyword) {
            this.keyword = keyword
        }
    }
}
