/*
 * Shows the function grid and lets the user switch edit mode and save the chosen functions. The
 * view model's state streams drive the screen. functionGroups refills the adapter, and isEditing
 * relabels the button and redraws rows. isSaving blocks back navigation and the button. The
 * savedFunctions event writes the list as JSON to PreferenceStore and sets an OK result. The last*
 * fields remember the last instance or value handled, so repeated emissions are skipped.
 */
package com.melretra.qeubee.mobile.home

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import app.home.adapter.FunctionGridAdapter
import app.resources.ColorIds
import app.util.PreferenceStore
import app.util.ThrottleGate
import com.google.gson.Gson
import com.melretra.qeubee.mobile.databinding.ActivityHomeGridMoreBinding
import com.melretra.qeubee.mobile.home.bean.CommonFunctionBean
import com.melretra.qeubee.mobile.home.bean.FuncDetailBean
import com.melretra.qeubee.mobile.home.viewmodel.HomeGridMoreViewModel
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity

/** 宫格更多页，负责功能的编辑与保存。 */
class HomeGridMoreActivity :
		BaseVMVBActivity<ActivityHomeGridMoreBinding, HomeGridMoreViewModel>() {
	private lateinit var gridAdapter: FunctionGridAdapter
	/**
	 * Compared by identity, not equality, so only a new list instance refills the adapter.
	 */
	private var lastGroups: List<CommonFunctionBean>? = null
	/**
	 * Null until the first update, so the first updateEditUi call always redraws the rows.
	 */
	private var lastEditing: Boolean? = null
	private var lastFunctions: List<FuncDetailBean?>? = null

	/**
	 * NONE skips locking, so the first read must happen on one thread.
	 */
	override val viewModel: HomeGridMoreViewModel by lazy(LazyThreadSafetyMode.NONE) {
		createViewModel(HomeGridMoreViewModel::class.java)
	}

	override fun inflateBinding(inflater: LayoutInflater): ActivityHomeGridMoreBinding = ActivityHomeGridMoreBinding.inflate(inflater)

	override fun initView(): Unit = requireBinding().run {
		iconImage.setOnClickListener(::onBackClicked)
		moreText.setOnClickListener(::onEditButtonClicked)
		gridRecycler.layoutManager = LinearLayoutManager(this@HomeGridMoreActivity)
		gridAdapter = FunctionGridAdapter(this@HomeGridMoreActivity)
		gridRecycler.adapter = gridAdapter
		// Without an item animator, the full-range change notifications redraw rows without change
		// animations.
		gridRecycler.itemAnimator = null
		gridRecycler.overScrollMode = View.OVER_SCROLL_NEVER
		onBackPressedDispatcher.addCallback(
				this@HomeGridMoreActivity,
				object : OnBackPressedCallback(true) {
					override fun handleOnBackPressed() {
						// While saving, back presses are consumed and do nothing.
						if (viewModel.isSaving.value) {
							return
						}
						// Disabling first makes the re-dispatched press reach the next handler
						// instead of looping back into this callback.
						isEnabled = false
						onBackPressedDispatcher.onBackPressed()
					}
				}
		)
		// The lambda clears the page state and the cached last values.
		onDestroy { resetGridView() }
	}

	override fun initObservable(): Unit = viewModel.run {
		pageBodyState.observeState {
			requireBinding().pageState.showState(it, onRetry = ::retryContent) }
		functionGroups.observeState { groups ->
			if (lastGroups !== groups) {
				// Runs before the adapter gets the new groups.
				viewModel.synchronizeAddedFunctions()
				gridAdapter.replaceItems(groups)
				lastGroups = groups
			}
			// Runs on every emission, even when the same list instance is skipped above.
			updateSaveButton()
		}
		isEditing.observeState { updateEditUi() }
		isSaving.observeState { updateSaveButton() }
		observeEvent(savedFunctions) { functions -> functions?.let(::saveFunctions) }
	}

	override fun initData(isFirstRequest: Boolean) {
		viewModel.initialize()
	}

	private fun saveFunctions(functions: List<FuncDetailBean?>) {
		// A re-delivered event with the same list instance is not written a second time.
		if (lastFunctions === functions) {
			return
		}
		PreferenceStore.getInstance().putString(
				"key_home_grid_update",
				Gson().toJson(functions)
		)
		setResult(
				RESULT_OK,
				Intent().putExtra("extra_home_grid_updated", true)
		)
		lastFunctions = functions
	}

	private fun updateEditUi() {
		val isEditing = viewModel.isEditing.value
		requireBinding().moreText.run {
			text = if (isEditing) {
				"完成"
			} else {
				"编辑"
			}
			setTextColor(
					resources.getColor(
							if (isEditing) {
								ColorIds.doneTextColor
							} else {
								ColorIds.editTextColor
							},
							null
					)
			)
		}
		// Example: null to false redraws all rows, and a later false to false only updates the
		// button.
		if (lastEditing != isEditing) {
			lastEditing = isEditing
			gridAdapter.notifyItemRangeChanged(0, gridAdapter.itemCount)
		}
		updateSaveButton()
	}

	private fun updateSaveButton() {
		// The button is disabled while saving or when there are no groups, for example saving=true
		// with groups present.
		requireBinding().moreText.isEnabled =
				viewModel.isSaving.value.not() && viewModel.functionGroups.value.isNotEmpty()
	}

	private fun onEditButtonClicked(view: View) {
		// Clicks that fall inside the throttle interval are dropped.
		if (ThrottleGate.isWithinInterval()) {
			return
		}
		viewModel.onEditClicked()
	}

	private fun onBackClicked(view: View) {
		if (viewModel.isSaving.value) {
			return
		}
		finish()
	}

	private fun resetGridView() {
		requireBinding().pageState.clear()
		lastGroups = null
		lastEditing = null
		lastFunctions = null
	}

	companion object
}
