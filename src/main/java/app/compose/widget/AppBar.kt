/*
 * Draws a 56dp top bar that stacks three independently aligned slots in one Box: a 48dp leading
 * tap area, a centered title column and a trailing slot. Boolean flags choose what each side
 * shows, and the trailing slot checks custom content first, then the text action, then the icon
 * action. Taps go through the top-level helper functions, which invoke the optional callbacks.
 * When the leading icon has no callback, the helper finishes the hosting Activity instead. The
 * title's end padding is recomputed only when the flags or the given padding change.
 */
package app.compose.widget

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.ResourceIdsMain
import app.theme2.AppTypography
import app.theme2.ThemeColors

/**
 * 通用标题栏：统一样式，全屏复用（通过多个布尔参数控制展示哪一类左右图标）
 *
 * 布局规则（避免重叠）：
 * - 中间标题居中对齐，左右留出内边距，不和两侧按钮相互挤压；
 * - 左侧按钮固定区域（Alignment.CenterStart），右侧按钮固定区域（Alignment.CenterEnd）。
 *
 * @param title 主标题
 * @param subtitle 副标题（为空则不显示）
 * @param leadingIsText leading 是文本按钮（如 取消），否则是返回 Icon
 * @param showTextAction 右侧是否显示文本按钮（如 完成）
 * @param showCustomContent 是否展示自定义内容
 * @param showIconAction 右侧是否显示图标按钮
 * @param cancelText leading 文本按钮显示文案
 * @param actionText 右侧文本按钮显示文案
 * @param customContent 自定义内容
 * @param endPadding 展示自定义内容时标题右侧的内边距
 * @param onLeadingIconClick leading 为 Icon 时点击（为空则关闭当前 Activity）
 * @param onActionIconClick 右侧图标按钮点击
 * @param onLeadingTextClick leading 为文本按钮模式时点击
 * @param onActionTextClick 右侧为文本按钮模式时点击
 */
@Composable
fun QAppBar(
    title: String,
    subtitle: String = "",
    leadingIsText: Boolean = false,
    showTextAction: Boolean = false,
    showCustomContent: Boolean = false,
    showIconAction: Boolean = false,
    cancelText: String = "取消",
    actionText: String = "完成",
    customContent: (@Composable () -> Unit)? = null,
    endPadding: Dp = 48.dp,
    onLeadingIconClick: (() -> Unit)? = null,
    onActionIconClick: (() -> Unit)? = null,
    onLeadingTextClick: (() -> Unit)? = null,
    onActionTextClick: (() -> Unit)? = null,
) {
    // 获取Activity实例
    val activity = LocalContext.current as? Activity
    // 根据条件决定结束位置的填充值
    val endPadding = remember(showCustomContent, showIconAction, showTextAction, endPadding) {
        // The caller's endPadding is used only when both the text and icon actions are off and
        // custom content is on, because those buttons are a fixed 48dp wide. For example,
        // showCustomContent with endPadding = 96.dp and no other flag gives 96.dp, and all flags
        // off gives 48.dp. This local value shadows the parameter for the rest of the function.
        if (showTextAction) 48.dp
        else if (showIconAction) 48.dp
        else if (showCustomContent) endPadding
        else 48.dp
    }
    // The contentColor set here becomes the default colour for any child Text that does not set
    // its own colour.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        color = ThemeColors.swatch17,
        contentColor = ThemeColors.swatch24
    ) {
        // Every child chooses its own alignment, so the slots overlap. They are kept apart only by
        // the title padding, not by measuring each other.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // 左侧固定区域：返回图标或文本按钮
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .width(48.dp)
                    .fillMaxHeight()
                    .clickable { onLeadingClick(leadingIsText, onLeadingTextClick, onLeadingIconClick, activity) },
                contentAlignment = Alignment.Center
            ) {
                // In both modes the whole 48dp box is the tap target, and onLeadingClick picks the
                // callback from the same leadingIsText flag.
                if (leadingIsText) {
                    Text(
                        text = cancelText,
                        style = TextStyle(color = ThemeColors.swatch25, fontSize = 14.sp)
                    )
                } else {
                    // With a null contentDescription, accessibility services get no label for this
                    // button.
                    Image(
                        painter = painterResource(ResourceIdsMain.backIcon),
                        contentDescription = null,
                        modifier = Modifier.size(28.dp)
                    )
                }
            }
            // 中间标题区域：居中排布主标题 + 副标题，两侧内边距避开按钮
            Column(
                modifier = Modifier
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The start padding is always 48dp to clear the leading box, whatever the leading
                // mode. With uneven padding the visible text moves off the bar's center: start
                // 48dp and end 96dp shift it 24dp to the left. Long titles are cut to one line
                // with an ellipsis.
                Text(
                    text = title,
                    // 主标题往中间靠
                    modifier = Modifier.padding(start = 48.dp,
                        end = endPadding,
                    ),
                    style = AppTypography.titleSmall,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // An empty subtitle skips both the spacer and the text, so the title alone is
                // centered vertically.
                if (subtitle.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = subtitle,
                        //副标题往中间靠
                        modifier = Modifier.padding(start = 48.dp,
                            end = endPadding,
                        ),
                        style = TextStyle(color = ThemeColors.swatch24, fontSize = 12.sp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            // 右侧内容：自定义内容、文本按钮或图标按钮
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center
            ) {

                // Custom content wins over the other flags. If it is requested but customContent
                // is null, the slot stays empty and the text and icon actions are not shown.
                if (showCustomContent) {
                    if (customContent != null) customContent()
                } else if (showTextAction) {
                    // wrapContentSize comes after clickable, so the full 48dp-wide, full-height
                    // area takes the tap while the label is centered inside it.
                    Text(
                        text = actionText,
                        modifier = Modifier
                            .width(48.dp)
                            .fillMaxHeight()
                            .clickable { onTextClick(onActionTextClick) }
                            .wrapContentSize(Alignment.Center),
                        style = TextStyle(color = ThemeColors.swatch14, fontSize = 14.sp)
                    )
                } else if (showIconAction) {
                    // A 48dp Box is the tap target here, so the 24dp icon gets a larger touch
                    // area.
                    Box(
                        modifier = Modifier
                            .width(48.dp)
                            .fillMaxHeight()
                            .clickable { onIconClick(onActionIconClick) },
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(ResourceIdsMain.actionIcon),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Routes a leading tap by mode. In text mode a null text callback means the tap does nothing.
 */
fun onLeadingClick(
    leadingIsText: Boolean,
    onLeadingTextClick: (() -> Unit)?,
    onLeadingIconClick: (() -> Unit)?,
    activity: Activity?
) {
    if (leadingIsText) {
        onLeadingTextClick?.invoke()
    } else {
        // A non-null callback returns Unit, so the elvis branch runs only when onLeadingIconClick
        // is null. It then finishes the Activity if the context was one; otherwise nothing
        // happens.
        onLeadingIconClick?.invoke() ?: activity?.finish()
    }
}

// 封装点击事件处理函数
fun onTextClick(onTextClick: (() -> Unit)?) {
    // A null callback makes the tap a no-op, but clickable still gives the visual tap feedback.
    onTextClick?.invoke()
}

fun onIconClick(onIconClick: (() -> Unit)?) {
    // Same null handling as onTextClick, used by the trailing icon button.
    onIconClick?.invoke()
}
