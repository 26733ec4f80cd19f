/*
 * A bottom-anchored dialog that shows one issuer's quote rows and a focus toggle for that issuer.
 * show packs the item and quote list as JSON strings, plus the due-date fields, into the
 * arguments, and setupViews decodes them back into fields. observeData and onResumeOnce fill the
 * views and attach clicks only when an item was decoded. Focus state lives in an NcdViewModel
 * shared with the parent fragment: onFirstShow prepares it, the setupListeners collector renders
 * each state, clicks toggle it and onDestroyBinding clears it.
 */
package ncd.detail

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBindingDialogFragment
import com.melretra.qeubee.mobile.databinding.DialogNcdDetailBinding
import com.melretra.qeubee.mobile.market.ui.capital.bean.NMItemBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.QuoteInfoItem
import com.melretra.qeubee.mobile.market.ui.capital.ncd.viewmodel.NcdViewModel
import app.ncd.NcdDueDateCell
import app.util3.HolidayTagBinder
import app.json.JsonConfig
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import app.ncd2.NcdFocusActionUiState
import app.market.list.QuoteAdapter
import app.resources.ResourceIdsMain
import app.resources.StringIds

class NcdDetailDialog : BaseBindingDialogFragment<DialogNcdDetailBinding>() {

    companion object {
        private const val ARG_ITEM = "item"
        private const val ARG_QUOTE_ITEMS = "quote_items"
        private const val ARG_TERM = "term"
        private const val ARG_DUE_DATE = "due_date"
        private const val ARG_DUE_DATE_GAP = "due_date_gap"
        private const val ARG_EXCHANGE_GAP = "exchange_gap"

        fun show(
            fragmentManager: FragmentManager,
            item: NMItemBean,
            quoteItems: List<QuoteInfoItem?>,
            term: String?,
            dueDateCell: NcdDueDateCell?
        ) {
            // A dialog already shown under this tag blocks a second one.
            if (fragmentManager.findFragmentByTag("NcdDetailDialog") != null) return
            NcdDetailDialog().apply {
                arguments = bundleOf(
                    ARG_ITEM to JsonConfig.json.encodeToString(item),
                    ARG_QUOTE_ITEMS to JsonConfig.json.encodeToString(quoteItems),
                    ARG_TERM to term,
                    ARG_DUE_DATE to dueDateCell?.date,
                    ARG_DUE_DATE_GAP to dueDateCell?.gap,
                    ARG_EXCHANGE_GAP to dueDateCell?.exchangeGap,
                )
            }.show(fragmentManager, "NcdDetailDialog")
        }
    }

    /**
     * The model is scoped to the parent fragment so the dialog shares its focus state.
     * requireParentFragment throws if the dialog is not hosted inside a fragment, and the
     * unsynchronized lazy assumes main-thread access.
     */
    private val ncdViewModel: NcdViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireParentFragment()).get(NcdViewModel::class.java)
    }

    private var ncdItem: NMItemBean? = null
    private var quoteItems: MutableList<QuoteInfoItem?> = ArrayList()
    private var term: String? = null
    private var dueDateCell: NcdDueDateCell? = null

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogNcdDetailBinding {
        return DialogNcdDetailBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        val args = arguments ?: return
        val itemJson = args.getString(ARG_ITEM) ?: ""
        // Blank or malformed JSON leaves the dialog without an item
        ncdItem = itemJson.takeUnless { it.isBlank() }?.let {
            try {
                JsonConfig.json.decodeFromString<NMItemBean?>(it)
            } catch (e: SerializationException) {
                null
            }
        } ?: return
        // This step runs only once an item has been decoded; a missing, blank or malformed quote
        // list becomes an empty list and does not stop setup.
        quoteItems = args.getString(ARG_QUOTE_ITEMS)
            ?.takeUnless { it.isBlank() }
            ?.let {
                try {
                    JsonConfig.json.decodeFromString<List<QuoteInfoItem?>?>(it)
                } catch (e: SerializationException) {
                    null
                }
            }
            ?.toMutableList()
            ?: ArrayList()
        term = args.getString(ARG_TERM)
        dueDateCell = args.getString(ARG_DUE_DATE).let { date ->
            val gap = args.getInt(ARG_DUE_DATE_GAP)
            val exchangeGap = args.getInt(ARG_EXCHANGE_GAP)
            if (date == null && gap == 0 && exchangeGap == 0) {
                null
            } else {
                NcdDueDateCell(date = date, gap = gap, exchangeGap = exchangeGap)
            }
        }
    }

    override fun setupListeners() {
        ncdViewModel.focusAction.collectFlow { state: NcdFocusActionUiState ->
            val binding = requireBinding()
            // While a request is busy, the footer is disabled and dimmed to half opacity so it
            // cannot be toggled again.
            binding.frameContainer.isEnabled = !state.busy
            binding.frameContainer.alpha = if (state.busy) 0.5f else 1f
            // A null isMember counts as not focused.
            binding.rightIcon.setImageResource(
                if (state.isMember == true) ResourceIdsMain.focusedIcon else ResourceIdsMain.unfocusedIcon
            )
            binding.footerText.setText(if (state.isMember == true) StringIds.cancelFocusText else StringIds.focusText)
        }
    }

    override fun onFirstShow() {
        // Without a decoded item, the view model never prepares a focus action.
        ncdItem?.let { ncdViewModel.prepareFocusAction(it.issuerCode) }
    }

    override fun observeData() {
        val item = ncdItem ?: return
        val binding = requireBinding()
        binding.titleText.text = item.issuerName ?: "--"
        // The title falls back to "--"; the summary prefers the item's own term, then the term
        // argument, then "--".
        binding.summaryText.text = item.term ?: term ?: "--"
        HolidayTagBinder.bind(binding.llMonth, binding.noteText, dueDateCell)
        binding.itemList.layoutManager = LinearLayoutManager(requireContext())
        binding.itemList.adapter = QuoteAdapter(requireContext()).also {
            it.setItems(quoteItems.filterNotNull())
        }
        // With no animator, list updates apply without change animations.
        binding.itemList.itemAnimator = null
        // The footer starts with the not-focused look, and each state from the focusAction
        // collector overwrites the icon and text.
        binding.rightIcon.setImageResource(ResourceIdsMain.unfocusedIcon)
        binding.footerText.setText(StringIds.focusText)
    }

    override fun onResumeOnce() {
        if (ncdItem == null) return
        val binding = requireBinding()
        binding.leftIcon.setOnClickListener { onCloseClick(it) }
        binding.frameContainer.setOnClickListener { onFocusClick(it) }
    }

    override fun onDestroyBinding(binding: DialogNcdDetailBinding) {
        // The view model is scoped to the parent and outlives this dialog, so its focus action is
        // cleared here as the binding goes away.
        ncdViewModel.clearFocusAction()
        super.onDestroyBinding(binding)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onFocusClick(view: View) {
        val item = ncdItem ?: return
        ncdViewModel.toggleNcdFocus(item)
    }
}
