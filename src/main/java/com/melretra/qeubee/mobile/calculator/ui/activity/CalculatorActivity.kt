/*
 * Hosts one CalculatorMainFragment built from intent extras and passes the activity's visibility
 * changes on to it. onAfterCreate copies the extras into fields, and initView then uses them to
 * create the fragment with a back button, so onAfterCreate must run first. initView also registers
 * this activity as the fragment's back listener and reports the page visible. onPause and onResume
 * report hidden and visible through reportVisibility, which does nothing until initView has stored
 * the fragment.
 */
package com.melretra.qeubee.mobile.calculator.ui.activity

import android.view.LayoutInflater
import app.activation.ActivationReason
import app.activation.PageActivationSignal
import app.base.BaseBindingActivity
import resources.ViewIds
import com.melretra.qeubee.mobile.calculator.ui.fragment.CalculatorMainFragment
import com.melretra.qeubee.mobile.databinding.ActivityCalculatorBinding

class CalculatorActivity : BaseBindingActivity<ActivityCalculatorBinding>(),
    CalculatorMainFragment.OnBackClickListener {

    /**
     * Kept only so reportVisibility can reach the fragment; it is null until initView runs.
     */
    private var calculatorFragment: CalculatorMainFragment? = null
    private var tabIndex: Int = 0
    private var bondKey: String? = null
    private var bondCode: String? = null
    private var listedMarket: String? = null
    private var offshoreIsin: String? = null

    companion object {}

    override fun onBackClicked() {
        finish()
    }

    override fun onAfterCreate() {
        // A missing tab index defaults to 0; missing string extras stay null and are passed to the
        // fragment as null.
        tabIndex = intent.getIntExtra("tab_index", 0)
        bondKey = intent.getStringExtra("bond_key")
        bondCode = intent.getStringExtra("bond_code")
        listedMarket = intent.getStringExtra("listed_market")
        offshoreIsin = intent.getStringExtra("offshore_isin")
    }

    override fun initObservable() {
    }

    override fun initView() {
        val fragment = CalculatorMainFragment.create(
            tabIndex,
            bondKey,
            bondCode,
            listedMarket,
            showBackButton = true,
            offshoreIsin = offshoreIsin
        )
        calculatorFragment = fragment
        // With this listener set, the fragment's back action reaches onBackClicked and finishes
        // the activity.
        fragment.setListener(this)
        supportFragmentManager.beginTransaction()
            .replace(ViewIds.fragmentContainer, fragment)
            .commit()
        reportVisibility(
            visible = true,
            source = ActivationReason.ROOT_TAB,
            reason = "calculator_activity_created"
        )
    }

    override fun onPause() {
        // Hidden is reported before super.onPause, while onResume calls super first and then
        // reports visible.
        reportVisibility(
            visible = false,
            source = ActivationReason.LIFECYCLE_PAUSED,
            reason = "calculator_activity_on_pause"
        )
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        reportVisibility(
            visible = true,
            source = ActivationReason.ACTIVITY_RETURN,
            reason = "calculator_activity_on_resume"
        )
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityCalculatorBinding {
        return ActivityCalculatorBinding.inflate(inflater)
    }

    private fun reportVisibility(
        visible: Boolean,
        source: ActivationReason,
        reason: String,
    ) {
        // Returns silently if the fragment has not been created yet.
        val fragment = calculatorFragment ?: return
        fragment.onVisibilityChanged(
            visible = visible,
            signal = PageActivationSignal(
                source = source,
                reason = reason,
            ),
        )
    }
}
