/*
 * Renders one row of a live-stream list: a cover image with an optional status tag over its
 * top-left corner, and beside it a text column of the same height. The cover, tag and texts all
 * read from one LiveHotBean. The caller supplies every size, so a list can compute width, height
 * and contentWidth once and keep all rows aligned. The row's modifier chain draws a thin divider
 * under each item and sends taps to onItemClick.
 */
package app.info.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.compose.widget.AsyncImage
import app.compose.widget.AsyncImageOptions
import app.theme2.ThemeColors
import app.theme2.ThemeDimens

import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean

/**
 * width and height size the cover and also fix the text column's height. contentWidth is the whole
 * text column including its 10dp start padding, so 200dp leaves 190dp for text.
 */
@Composable
fun LiveItem(
    width: Dp,
    height: Dp,
    item: LiveHotBean,
    contentWidth: Dp,
    onItemClick: () -> Unit,
) {
    // Modifier order matters here. Horizontal padding comes first, so the divider is inset by
    // dimen2 on both ends. Vertical padding comes after the drawing, so the line sits below the
    // padded content. clickable comes last, so its touch area covers only the inner content and
    // not the vertical padding.
    Row(
        modifier = Modifier
            .padding(horizontal = ThemeDimens.dimen2)
            .drawWithCache {
                // Computed inside drawWithCache, so the pixel value is reused across draws until
                // size or density changes.
                val lineWidth = 1.dp.toPx()
                // bottom divider line
                onDrawBehind {
                    // The stroke is centred at size.height - lineWidth. At 3px per dp it spans
                    // from 4.5px to 1.5px above the bottom edge, so it stays inside the drawn
                    // bounds.
                    drawLine(
                        color = ThemeColors.swatch32,
                        start = Offset(x = 0f, y = size.height - lineWidth),
                        end = Offset(
                            x = size.width,
                            y = size.height - lineWidth
                        ),
                        strokeWidth = lineWidth
                    )
                }
            }
            .padding(vertical = ThemeDimens.dimen2)
            .clickable(onClick = onItemClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Box stacks its children, so the status tag below is drawn on top of the cover at
        // TopStart.
        Box(modifier = Modifier
            .width(width = width)
            .height(height = height),
            contentAlignment = Alignment.TopStart
        ) {
            AsyncImage(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(ThemeDimens.dimen1)),
                model = item.coverUrl,
                options = AsyncImageOptions.LIVE
            )
            // status is matched against exact strings, and only these two values produce a tag.
            when (item.status) {
                "LIVING" -> {
                    // The tag clips to the same corner radius as the cover, and its padding sizes
                    // it to fit the short label.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(ThemeDimens.dimen1))
                            .background(ThemeColors.swatch36)
                            .padding(
                                horizontal = 5.dp,
                                vertical = 3.dp
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "直播中",
                            textAlign = TextAlign.Center,
                            fontSize = 10.sp
                        )
                    }
                }

                "NOT_STARTED" -> {
                    // Same layout as the LIVING tag, with only the background colour and text
                    // changed.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(ThemeDimens.dimen1))
                            .background(ThemeColors.swatch11)
                            .padding(
                                horizontal = 5.dp,
                                vertical = 3.dp
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "预告",
                            textAlign = TextAlign.Center,
                            fontSize = 10.sp
                        )
                    }
                }

                else -> {
                    // other statuses show no tag

                }
            }
        }
        // The column is fixed to the cover height and uses SpaceBetween. This pushes the title
        // group to the top and the sponsor/date group to the bottom, lining both up with the
        // cover's edges.
        Column(
            modifier = Modifier
                .width(width = contentWidth)
                .height(height = height)
                .padding(start = 10.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each text shows "--" when its field is null. Each is cut to one line with an
                // ellipsis, so long values never make the row taller.
                Text(
                    text = item.title ?: "--",
                    color = ThemeColors.swatch48,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W600,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Spacer(modifier = Modifier.height(ThemeDimens.dimen3))
                Text(
                    text = item.content ?: "--",
                    color = ThemeColors.swatch24,
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            // The bottom group holds the sponsor and dateTime in the same smaller, muted style.
            Column(
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.sponsor ?: "--",
                    color = ThemeColors.swatch25,
                    fontSize = 11.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Spacer(modifier = Modifier.height(ThemeDimens.dimen3))
                Text(
                    text = item.dateTime ?: "--",
                    color = ThemeColors.swatch25,
                    fontSize = 11.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}
