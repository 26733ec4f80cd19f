/*
 * Draws one row of a vertical timeline: an optional two-layer dot on the left with dashed lines
 * above and below it, then a clickable column of time and content text. The dashed lines are
 * painted in drawBehind with fixed geometry that must agree with the 16dp marker box and the row's
 * 12dp vertical padding, so changing one needs the other changed too. Stacked rows form an
 * unbroken line because each bottom segment runs to the row's full height and the next row's top
 * segment starts at y=0. isFirst drops that top segment.
 */
package app.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.ThemeColors
import app.theme2.ThemeDimens

@Composable
fun QTimelineItem(
    time: String,
    content: String,
    color: Color = ThemeColors.swatch24,
    isFirst: Boolean = false,
    showMarker: Boolean = true,
    onClick: () -> Unit  = {}
) {
    // This fixed connector colour does not follow the theme or the color parameter, which only
    // tints the content text.
    val lineColor = Color(0xFF2C393C)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = ThemeDimens.dimen2)
            .drawBehind {
                if (showMarker) {
                    // x=0 is already inside the horizontal padding, so 8dp is the centre of the
                    // 16dp marker box.
                    val x = 8.dp.toPx() // 圆点中心 x 坐标
                    // 虚线样式：长度 4.dp，间隔 3.dp
                    val dash = 4.dp.toPx()
                    val gap = 3.dp.toPx()
                    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(dash, gap), 0f)
                    val strokeWidth = 1.dp.toPx()

                    // 上虚线（从顶部到圆点上方，顶部比圆点小 7.dp）
                    val circleRadius = 7.dp.toPx()
                    // 圆圈的实际位置：Row 的顶部 padding 12.dp + 圆圈高度的一半 8.dp
                    val rowTopPadding = 12.dp.toPx()
                    // Example: 12dp of padding plus 8dp (half the marker box) gives a dot centre
                    // at 20dp. With the 7dp radius, the top line ends at 13dp and the bottom line
                    // starts at 27dp. That leaves a 14dp gap, the same size as the halo.
                    val circleCenterY = rowTopPadding + (8.dp.toPx())  // 圆圈中心 Y 坐标
                    val topEnd = circleCenterY - circleRadius
                    // 第一个节点不向上绘制虚线
                    if (!isFirst) {
                        drawLine(
                            color = lineColor,
                            start = Offset(x, 0f),
                            end = Offset(x, topEnd),
                            strokeWidth = strokeWidth,
                            pathEffect = pathEffect
                        )
                    }
                    // 下虚线（从圆点下方到容器底部，起点比圆点大 7.dp）
                    val bottomStart = circleCenterY + circleRadius
                    // This segment is drawn on every row with a marker, including the last one.
                    // Its end uses size.height, so it reaches the bottom padding edge.
                    drawLine(
                        color = lineColor,
                        start = Offset(x, bottomStart),
                        end = Offset(x, size.height),
                        strokeWidth = strokeWidth,
                        pathEffect = pathEffect
                    )
                }
            }
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // With showMarker false there is no dot, no spacer and no lines. The text then starts
        // right at the row's horizontal padding.
        if (showMarker) {
            Box(
                modifier = Modifier
                    .width(16.dp)
                    .height(16.dp),
                contentAlignment = Alignment.Center
            ) {
                // This translucent 14dp halo is drawn first. The solid 7dp core below is painted
                // over it, because later Box children draw on top.
                Box(
                    modifier = Modifier
                        .size(14.dp)
                        .background(ThemeColors.swatch23.copy(alpha = 0.5f), RoundedCornerShape(50))
                )
                Box(
                    modifier = Modifier
                        .size(7.dp)
                        .background(ThemeColors.swatch23, RoundedCornerShape(50))
                )
            }
            Spacer(modifier = Modifier.width(10.dp))
        }
        // weight(1f) gives the text column all remaining width. Only this column reacts to clicks,
        // not the marker or the padding.
        Column(
            modifier = Modifier
                .weight(1f)
                .clickable { onClick() },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = time,
                modifier = Modifier.height(16.dp),//确保 Column 的高度为 16，与左侧容器高度一致
                color = ThemeColors.swatch25,
                fontSize = 12.sp
            )

            Spacer(modifier = Modifier.height(4.dp))

            Text(
                text = content,
                color = color,
                fontSize = 14.sp,
                lineHeight = 22.sp
            )
        }
    }
}
