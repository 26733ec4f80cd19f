/*
 * Shows a list of bond cash flows, obtained in one of two ways chosen by the launch intent. start
 * passes a BondCalculationInput, and initData asks CalculatorViewModel to compute the flows; the
 * result and any error come back through the observers set up in initObservable. startWithData
 * instead passes a ready list as JSON, which onAfterCreate parses and initView shows directly.
 * handleCashFlowResponse uses the adapter that setupRecyclerView creates in initView, so a
 * response must not arrive before initView.
 */
package com.melretra.qeubee.mobile.calculator.ui.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.offshore.BondCalculationInput
import app.offshore.BondCashFlow
import app.ui.adapter.CashFlowAdapter
import com.melretra.qeubee.mobile.calculator.ui.viewmodel.CalculatorViewModel
import com.melretra.qeubee.mobile.databinding.ActivityCashFlowBinding
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import kotlin.LazyThreadSafetyMode

class CashFlowActivity : BaseVMVBActivity<ActivityCashFlowBinding, CalculatorViewModel>() {

    private lateinit var cashFlowAdapter: CashFlowAdapter
    private var calculationInput: BondCalculationInput? = null
    private var cashFlowData: List<BondCashFlow>? = null

    // Create ViewModel instance on first access
    private val calculatorViewModel: CalculatorViewModel by lazy(LazyThreadSafetyMode.NONE) {
        createViewModel(CalculatorViewModel::class.java)
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityCashFlowBinding =
        ActivityCashFlowBinding.inflate(inflater)

    override val viewModel: CalculatorViewModel get() = calculatorViewModel

    override fun onAfterCreate() {
        calculationInput = intent.getSerializableExtra("calculation_input") as? BondCalculationInput
        // Malformed JSON leaves cashFlowData null instead of crashing, and initView then only
        // dismisses the loading dialog.
        cashFlowData = intent.getStringExtra("cash_flow_data")?.let { json ->
            try {
                Gson().fromJson<List<BondCashFlow>>(json, object : TypeToken<List<BondCashFlow>>() {}.type)
            } catch (_: Exception) {
                null
            }
        }
    }

    override fun initObservable() {
        // Observe cash flow results
        observeData(viewModel.cashFlowResponse) { response ->
            handleCashFlowResponse(response ?: return@observeData)
        }

        observeEvent(viewModel.errorEvent) {
            handleError(it)
        }
    }

    override fun initData(isFirstRequest: Boolean) {
        // The calculation is requested only on the first call, and only when an input was passed.
        if (isFirstRequest) {
            calculationInput?.let { input ->
                viewModel.calculateCashFlow(input)
            }
        }
    }

    override fun initView() {
        requireBinding().titleBar.setTitle("现金流")

        setupRecyclerView()

        // An input takes precedence: if it is present, the list waits for the view model's
        // response. If it is absent, the parsed list is shown when there is one, and otherwise
        // only the dialog is dismissed.
        if (calculationInput == null && cashFlowData != null) {
            dismissLoadingDialogSafely()
            cashFlowAdapter.setData(cashFlowData!!)
            requireBinding().recyclerView.visibility = View.VISIBLE
        } else if (calculationInput == null) {
            dismissLoadingDialogSafely()
        }
    }

    private fun handleCashFlowResponse(response: BaseResp<List<BondCashFlow>?>) {
        dismissLoadingDialogSafely()

        // Null or empty content hides the list instead of showing it empty.
        if (response.content?.isNotEmpty() == true) {
            cashFlowAdapter.setData(response.content!!)
            requireBinding().recyclerView.visibility = View.VISIBLE
        } else {
            requireBinding().recyclerView.visibility = View.GONE
        }
    }

    private fun handleError(it: Throwable) {
        // The error is not shown; only the loading dialog is closed.
        dismissLoadingDialogSafely()
    }

    private fun setupRecyclerView() {
        cashFlowAdapter = CashFlowAdapter()
        requireBinding().recyclerView.apply {
            layoutManager = LinearLayoutManager(this@CashFlowActivity)
            adapter = cashFlowAdapter
        }
    }

    companion object {
        /**
         * Start CashFlowActivity with calculation input
         * @param context Context
         * @param input BondCalculationInput used to calculate the cash flow
         */
        fun start(context: Context, input: BondCalculationInput) {
            val intent = Intent(context, CashFlowActivity::class.java).apply {
                // onAfterCreate reads this back with getSerializableExtra and a safe cast, so a
                // value of another type leaves the input null.
                putExtra("calculation_input", input)
            }
            context.startActivity(intent)
        }

        /**
         * Start CashFlowActivity with cash flow data
         * @param context Context
         * @param cashFlowData List of BondCashFlow to display
         */
        fun startWithData(context: Context, cashFlowData: List<BondCashFlow>) {
            val intent = Intent(context, CashFlowActivity::class.java).apply {
                // The list travels as a JSON string and is parsed back with a TypeToken in
                // onAfterCreate.
                putExtra("cash_flow_data", Gson().toJson(cashFlowData))
            }
            context.startActivity(intent)
        }
    }
}
