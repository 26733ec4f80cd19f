/*
 * Holds ready-made composable lambdas that callers pass in as secondary content: a loading view, a
 * retry view, an empty placeholder, a list-end footer and an icon. Each is a val on a singleton
 * object, so it is created once and every caller shares the same lambda instance. ProgressContent
 * and RetryContent delegate to QLoadingWidget and QEmptyWidget, and EmptyContent draws nothing.
 * EndOfListContent needs a LazyItemScope receiver, so it is invoked where that scope exists, such
 * as a lazy list item block.
 */
package app.compose.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.ThemeColors

/**
 * Compose 单例工具类
 *
 * 提供预构建的副内容组件
 */
object ComposableSingletons {

    /**
     * 加载中副内容
     */
    val ProgressContent: @Composable () -> Unit = {
        QLoadingWidget()
    }

    /**
     * 重试副内容
     */
    val RetryContent: @Composable () -> Unit = {
        QEmptyWidget()
    }

    /**
     * 空数据副内容 - 不显示任何内容
     */
    val EmptyContent: @Composable () -> Unit = {}

    /**
     * 列表尾部副内容 - 显示"你已经到底了"提示
     */
    val EndOfListContent: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().height(60.dp),
            contentAlignment = Alignment.Center
        ) {
            // The hint is centred in a full-width box with a fixed 60dp height, so the footer row
            // keeps the same height whatever the text size.
            Text(
                text = "你已经到底了",
                color = ThemeColors.swatch25,
                fontSize = 12.sp,
            )
        }
    }

    /**
     * 图标副内容
     */
    val ErrorIconContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(app.resources.ResourceIdsMain.ic_collapsible_scaffold),
            contentDescription = null,
            tint = ThemeColors.swatch24
        )
    }
}
