/*
 * Builds a fixed Compose row of two IssueCard items whose labels, figures and codes are
 * hard-coded. Both cards take weight(1f) inside the Row, so after the fixed spacer width they
 * share the remaining width equally and wrap their height to their content.
 */
package app.login.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme2.ThemeColors
import app.theme2.ThemeDimens

/**
 * 债券摘要单例模块
 *
 * 未登录首页卡片容器中的债券摘要行：利率债与信用债两张卡片并排显示
 */
internal object DebtSummarySingletons {
    /**
     * The ColumnScope receiver means this lambda can only be invoked inside a Column-like scope,
     * where it adds this one full-width row.
     */
    val rowContent: @Composable ColumnScope.() -> Unit = {
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            // --- 1. 利率债 ---
            val PlaceholderModifier1 = Modifier.weight(1f).wrapContentHeight()
            IssueCard("利率债", "4", "310.00亿", "24国开10(增发11)", "240210X11.IB", "截标时间 已截标",
                ThemeColors.swatch110, ThemeColors.swatch112, listOf("10Y", "140.0亿"), PlaceholderModifier1)
            // --- 间距 ---
            Spacer(Modifier.width(ThemeDimens.dimen14))
            // --- 2. 信用债 ---
            val PlaceholderModifier2 = Modifier.weight(1f).wrapContentHeight()
            // Its first colour differs from the first card's, while the second colour, swatch112,
            // is shared by both cards.
            IssueCard("信用债", "80", "613.92亿", "24招S13", "241123.SH","截标时间 --",
                ThemeColors.swatch111, ThemeColors.swatch112, listOf("120D", "35.5亿"),
                PlaceholderModifier2)
        }
    }
}
