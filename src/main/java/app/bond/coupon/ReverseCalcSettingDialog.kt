/*
 * Toggle dialog for two bond-category flags, inter-bank and exchange, that persists each change at
 * once. newInstance puts the starting values in the arguments bundle, setupViews reads them into
 * fields, and observeData sets the switches from those fields. Each switch change updates its
 * field, writes both flags to BondCalculatorPreferences and invokes the listener registered
 * through setOnConfirmListener. There is no confirm step: the icon only dismisses, and every
 * change is already saved by then.
 */
package app.bond.coupon

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseBindingDialogFragment
import com.melretra.qeubee.mobile.calculator.data.local.preferences.BondCalculatorPreferences
import com.melretra.qeubee.mobile.databinding.DialogReverseCalculationSettingBinding
import androidx.core.os.bundleOf

/**
 * 反推计算 - 设置弹窗
 *
 * 功能：
 * - 配置银行间债券开关
 * - 配置交易所债券开关
 * - 保存设置到 BondCalculatorPreferences
 */
class ReverseCalcSettingDialog : BaseBindingDialogFragment<DialogReverseCalculationSettingBinding>() {

    companion object {
        fun newInstance(
            interBankEnabled: Boolean,
            exchangeEnabled: Boolean
        ): ReverseCalcSettingDialog {
            val dialog = ReverseCalcSettingDialog()
            dialog.arguments = bundleOf(
                "key_inter_bank_bond_enabled" to interBankEnabled,
                "key_exchange_bond_enabled" to exchangeEnabled
            )
            return dialog
        }
    }
    private var listener: ((Boolean, Boolean) -> Unit)? = null
    private var interBankBondEnabled: Boolean = false
    private var exchangeBondEnabled: Boolean = false

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogReverseCalculationSettingBinding {
        return DialogReverseCalculationSettingBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        // 从参数获取值，如果未传入参数则使用已保存的设置
        val preferences = BondCalculatorPreferences.getYieldToAllFlags()

        // The preference fallback applies only when the dialog has no arguments bundle, because
        // getBoolean returns false for a missing key rather than null.
        interBankBondEnabled = arguments?.getBoolean("key_inter_bank_bond_enabled")
            ?: preferences.interBankBondEnabled

        exchangeBondEnabled = arguments?.getBoolean("key_exchange_bond_enabled")
            ?: preferences.exchangeBondEnabled
    }

    override fun onResumeOnce() {
        requireBinding().iconView.setOnClickListener {
            onCancelClicked(it)
        }

        // secondSwitch drives the inter-bank flag and firstSwitch the exchange flag. Both handlers
        // save the pair together, so toggling one also rewrites the stored value of the other.
        requireBinding().secondSwitch.setOnSwitchChangeListener { isChecked ->
            interBankBondEnabled = isChecked
            notifySettingsChanged()
        }

        requireBinding().firstSwitch.setOnSwitchChangeListener { isChecked ->
            exchangeBondEnabled = isChecked
            notifySettingsChanged()
        }
    }

    override fun observeData() {
        requireBinding().secondSwitch.setChecked(interBankBondEnabled)
        requireBinding().firstSwitch.setChecked(exchangeBondEnabled)
    }


    override fun getGravity(): Int = Gravity.CENTER
    override fun getAnimationRes(): Int = 0
    override fun getWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
    override fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * 设置开关变化回调
     */
    fun setOnConfirmListener(listener: (Boolean, Boolean) -> Unit): ReverseCalcSettingDialog {
        // Returns the dialog so registration can be chained after newInstance. A listener set
        // after a change is not told about earlier changes.
        this.listener = listener
        return this
    }

    /**
     * 通知设置变化
     */
    private fun notifySettingsChanged() {
        saveSettings()
    }


    /**
     * 保存设置到 BondCalculatorPreferences
     */
    private fun saveSettings() {
        BondCalculatorPreferences.setYieldToAllFlags(
            interBankBondEnabled,
            exchangeBondEnabled
        )

        // 通知回调
        listener?.invoke(interBankBondEnabled, exchangeBondEnabled)
    }



    private fun onCancelClicked(view: View) {
        dismiss()
    }
}
