/*
 * Compound card that inflates its own layout, wires fixed click actions onto its frames and icons,
 * and shows two basis-point change values in rise, fall or flat colors. Callers push values
 * through updateValues or the two setters. Each setter formats the number with one decimal and an
 * explicit sign, then colors the text through getChangeColor, which parses the same string a
 * second time.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newcard

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.live.util.ToastHelper
import app.resources.ColorIds
import com.melretra.qeubee.mobile.databinding.ViewCreditMarketCardBinding
import com.melretra.qeubee.mobile.market.ElroLioDataActivity
import market.bond.dialog.MedianDetailLauncher

class CreditMarketCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    
    private val binding: ViewCreditMarketCardBinding
    
    init {
        // The layout is attached to this view (attachToRoot is true), and binding must be assigned
        // before setupClickListeners reads its children.
        binding = ViewCreditMarketCardBinding.inflate(LayoutInflater.from(context), this, true)
        setupClickListeners()
    }
    
    /**
     * 根据数值正负获取对应的颜色
     */
    private fun getChangeColor(context: Context, value: String?): Int {
        // Null or unparsable input falls to the flat color, and zero reaches the else branch. For
        // example, "0" gives changeFlat and "1.5" gives changeRise.
        val numValue = value?.toFloatOrNull()
        val colorId = when {
            numValue == null -> ColorIds.changeFlat // 默认
            numValue > 0 -> ColorIds.changeRise // 上涨
            numValue < 0 -> ColorIds.changeFall // 下跌
            else -> ColorIds.changeFlat // 不变
        }
        return context.getColor(colorId)
    }
    
    private fun setupClickListeners() {
        // 说明提示点击事件
        binding.thirdFrame.setOnClickListener {
            // The explanation frames and the icon only show a long toast with fixed text and
            // change no state.
            ToastHelper.showToastLong("挑选50家优历主体，选择其存续的期限大于0.75年和小于5.5年的存埃债作为样本，统计其当日成交价或报价中间价，减去T-1日估值计算变动值")
        }
        
        binding.firstFrame.setOnClickListener {
            ToastHelper.showToastLong("挑选20家银行主体，选择其存续的期限大于0.75年和小于5.5年的二级资本债和永续债作为样本，统计其当日成交价或报价中间价，减去T-1日估值计算变动值")
        }
        
        binding.fifthIcon.setOnClickListener {
            ToastHelper.showToastLong("实时更新近15分钟驱动信用债市场变动的成交与报价数据。成交收益率为真实成交收益率；报价收益率为报价中间价")
        }
        
        // 数值点击事件 - G50
        binding.fourthFrame.setOnClickListener { MedianDetailLauncher(context, "G50", true).show() }

        // 数值点击事件 - B20
        binding.secondFrame.setOnClickListener { MedianDetailLauncher(context, "B20", false).show() }

        // 打开市场驱动数据页面
        binding.fifthText.setOnClickListener {
            val intent = Intent(context, ElroLioDataActivity::class.java)
            context.startActivity(intent)
        }
    }
    
    /**
     * 更新B20和G50数值显示和颜色
     * 支持正值显示+号,负值显示-号,其他情况显示bp后缀
     * 根据数值正负显示对应颜色
     */
    fun updateValues(g50Value: String?, b20Value: String?) {
        // G50 goes to fourthText and B20 to secondText. A null argument leaves that field's
        // current text and color untouched.
        setG50Value(g50Value)
        setB20Value(b20Value)
    }
    
    /**
     * 设置B20值并根据正负更新颜色
     * 支持保留一位小数显示
     */
    fun setB20Value(value: String?) {
        // In the catch branch the raw string gets a "bp" suffix, so "N/A" becomes "N/Abp". The
        // text color is not reset there, so it keeps whatever color an earlier numeric value set.
        value?.let {
            try {
                // toFloat throws NumberFormatException on non-numeric text, which sends control to
                // the catch branch below.
                val numValue = it.toFloat()
                val displayText = when {
                    // The sign is written around the absolute value: "3.456" becomes "+3.5bp",
                    // "-2" becomes "-2.0bp" and "0" becomes "0.0bp".
                    numValue > 0 -> "+%.1fbp".format(kotlin.math.abs(numValue))
                    numValue < 0 -> "-%.1fbp".format(kotlin.math.abs(numValue))
                    else -> "%.1fbp".format(kotlin.math.abs(numValue))
                }
                binding.secondText.text = displayText
                // 根据数值正负设置对应颜色
                binding.secondText.setTextColor(getChangeColor(context, value))
            } catch (e: NumberFormatException) {
                // 如果不是数字,直接显示
                binding.secondText.text = "${value}bp"
            }
        }
    }
    
    /**
     * 设置G50值并根据正负更新颜色
     * 支持保留一位小数显示
     */
    fun setG50Value(value: String?) {
        value?.let {
            try {
                // Same formatting and fallback as setB20Value, applied to fourthText.
                val numValue = it.toFloat()
                val displayText = when {
                    numValue > 0 -> "+%.1fbp".format(kotlin.math.abs(numValue))
                    numValue < 0 -> "-%.1fbp".format(kotlin.math.abs(numValue))
                    else -> "%.1fbp".format(kotlin.math.abs(numValue))
                }
                binding.fourthText.text = displayText
                // 根据数值正负设置对应颜色
                binding.fourthText.setTextColor(getChangeColor(context, value))
            } catch (e: NumberFormatException) {
                // 如果不是数字,直接显示
                binding.fourthText.text = "${value}bp"
            }
        }
    }
}
