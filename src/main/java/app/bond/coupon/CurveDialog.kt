/*
 * Shows a full-width dialog at the bottom of the screen with one row per curve name, taken from
 * the keys of the G or Z map. Tapping a row changes only the pending selection and rebuilds every
 * row. Confirming passes the name back only when it differs from the value the dialog opened with.
 */
package app.bond.coupon

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.melretra.qeubee.mobile.databinding.DialogCurveSelectionBinding
import com.melretra.qeubee.mobile.databinding.ItemCurveSecondLevelBinding
import app.resources.ResourceIdsMain
import form.BenchmarkCurveMap

/**
 * 基准曲线选择弹窗：列出 G 或 Z 曲线，选中一条后确定回传曲线名称。
 */
class CurveDialog(
    context: Context,
    private val curveType: CurveType,
    private val currentValue: String,
    private val onCurveSelected: (String) -> Unit,
) : Dialog(context) {

    /**
     * Chooses which map showCurves reads: gCurveCodes or zCurveCodes.
     */
    enum class CurveType { G_CURVE, Z_CURVE }

    private lateinit var binding: DialogCurveSelectionBinding
    /**
     * Starts at the value passed in, so the current curve shows as checked when the dialog opens.
     */
    private var selected: String = currentValue

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogCurveSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        binding.firstText.text = "取消"
        binding.secondText.text = "基准曲线"
        binding.thirdText.text = "确定"
        binding.firstText.setOnClickListener { dismiss() }
        binding.thirdText.setOnClickListener {
            // If the user picks another row and then taps back to the original one, confirming
            // calls nothing.
            if (selected != currentValue) onCurveSelected(selected)
            dismiss()
        }
        showCurves()
    }

    private fun showCurves() {
        // Every tap rebuilds all rows, so the old rows are cleared first to avoid duplicates.
        binding.linearLayout.removeAllViews()
        val curves = if (curveType == CurveType.G_CURVE) BenchmarkCurveMap.gCurveCodes() else BenchmarkCurveMap.zCurveCodes()
        curves.keys.forEach { name ->
            val item = ItemCurveSecondLevelBinding.inflate(layoutInflater, binding.linearLayout, true)
            item.textView.text = name
            // Every row gets the check image, and only its visibility marks the selection.
            // INVISIBLE keeps the icon's space on unselected rows.
            item.icon.setImageResource(ResourceIdsMain.checkboxChecked)
            item.icon.visibility = if (name == selected) View.VISIBLE else View.INVISIBLE
            item.root.setOnClickListener {
                selected = name
                showCurves()
            }
        }
    }
}
