/*
 * Shows a bond's clauses as wrapping tag chips plus a collapsible block of full clause text, or
 * shows a "no special clauses" message when there is nothing to display. setClauses stores the
 * list and calls updateVisibility, which chooses between the two states. showClauses rebuilds the
 * tags from each clause's abbreviation and binds the joined clause bodies to the collapsible text
 * view.
 */
package com.melretra.qeubee.mobile.calculator.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.google.android.flexbox.FlexboxLayout
import com.melretra.qeubee.mobile.databinding.LayoutClauseViewBinding
import app.offshore.CalculatorClause
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.ResourceIdsMain

/**
 * 条款视图 - 显示债券条款信息
 * 使用 FlexboxLayout 实现条款标签的换行显示
 */
@StabilityInferred(parameters = 0)
class ClauseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    
    companion object {
        /**
         * Passed to TextView.setTextSize(float), so the unit is sp.
         */
        private const val DEFAULT_TEXT_SIZE = 12f
    }
    
    private val binding: LayoutClauseViewBinding
    
    private var clauses: List<CalculatorClause>? = null
    
    init {
        // Inflated with attachToParent set to true, so the layout becomes this view's child.
        binding = LayoutClauseViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }
    
    /**
     * 设置条款列表
     */
    fun setClauses(clauses: List<CalculatorClause>?) {
        this.clauses = clauses
        updateVisibility()
    }
    
    /**
     * 更新条款可见性
     */
    fun updateVisibility() {
        // A null list, an empty list or a list in which every clause lacks both abbreviation and
        // body all show the empty message.
        if (clauses.isNullOrEmpty() || areClausesBlank()) {
            showNoSpecialClauses()
        } else {
            showClauses()
        }
    }
    
    /**
     * 检查条款是否全部为空（未设置条款时返回 false）
     */
    fun areClausesBlank(): Boolean {
        // Any clause with either field set makes this false. A null list also gives false, a case
        // updateVisibility already catches with isNullOrEmpty.
        return clauses?.all { (it.clauseAbbr.isNullOrEmpty()) && (it.clause.isNullOrEmpty()) } ?: false
    }
    
    /**
     * 显示条款
     */
    fun showClauses() {
        binding.apply {
            firstText.text = "条款"
            // Hides the message and shows the tag-and-text container, the reverse of
            // showNoSpecialClauses.
            secondText.visibility = GONE
            linearLayout.visibility = VISIBLE
            
            // 添加条款标签视图
            addClauseViews()
            
            // 显示条款内容
            showClauseText()
        }
    }
    
    /**
     * 显示无特殊条款
     */
    fun showNoSpecialClauses() {
        binding.apply {
            firstText.text = "条款"
            secondText.text = "无特殊条款"
            secondText.visibility = VISIBLE
            linearLayout.visibility = GONE
        }
    }
    
    /**
     * 添加条款标签视图
     */
    fun addClauseViews() {
        // Clearing first keeps repeated calls from stacking duplicate tags. A clause without an
        // abbreviation gets no tag but still contributes body text.
        binding.flexLayout.removeAllViews()
        clauses?.forEach { clause ->
            clause.clauseAbbr?.takeIf { it.isNotEmpty() }?.let { title ->
                val textView = createClauseView(title)
                binding.flexLayout.addView(textView)
            }
        }
    }
    
    /**
     * 创建条款标签视图
     */
    fun createClauseView(text: String): TextView {
        return TextView(context).apply {
            this.text = text
            textSize = DEFAULT_TEXT_SIZE
            setTextColor(ContextCompat.getColor(context, ColorIds.clauseTextColor))
            background = ContextCompat.getDrawable(context, ResourceIdsMain.clauseTagBackground)
            // Horizontal padding goes on the left and right, and the spacing value on the top and
            // bottom.
            setPadding(
                resources.getDimensionPixelSize(DrawableIds.clauseTagPaddingHorizontal),
                resources.getDimensionPixelSize(DrawableIds.clauseTagSpacing),
                resources.getDimensionPixelSize(DrawableIds.clauseTagPaddingHorizontal),
                resources.getDimensionPixelSize(DrawableIds.clauseTagSpacing)
            )
            
            // 设置 FlexboxLayout.LayoutParams
            val params = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Only right and bottom margins are set, giving a gap between neighbouring tags
                // and between wrapped lines without a leading gap.
                setMargins(
                    0,
                    0,
                    resources.getDimensionPixelSize(DrawableIds.clauseTagSpacing),
                    resources.getDimensionPixelSize(DrawableIds.clauseTagSpacing)
                )
            }
            layoutParams = params
        }
    }
    
    /**
     * 显示条款文本
     */
    fun showClauseText() {
        val clausesString = getClausesText()
        // The expand and collapse flag is passed to onExpandToggled, which ignores it.
        binding.collapsibleText.bind(
            clausesString,
            onToggle = { onExpandToggled(it) }
        )
    }
    
    /**
     * 获取条款文本
     */
    fun getClausesText(): String {
        val textBuilder = StringBuilder()
        clauses?.forEach { clause ->
            val content = clause.clause
            if (!content.isNullOrEmpty()) {
                // A newline goes before every body except the first, so bodies A and B join as A,
                // newline, B with no trailing break.
                if (textBuilder.isNotEmpty()) {
                    textBuilder.append("\n")
                }
                textBuilder.append(clause.clause)
            }
        }
        return textBuilder.toString()
    }
    
    /**
     * 展开/收起回调，不做处理
     */
    private fun onExpandToggled(flag: Boolean) {
    }
}
