/*
 * Draws a share card inside a modal bottom sheet and lets the user send a picture of that card to
 * one of four share channels. QShare builds the sheet, fills the card with RenderWallStreetNews or
 * RenderBrinoTo according to the mode, and records the card's drawing into a graphics layer on
 * each draw. A fixed action panel of ShareItem buttons sits over the bottom of the scrollable
 * card. When a button is tapped, the layer is turned into an Android bitmap and handed to
 * ShareHelper with that button's channel, and only then is the sheet dismissed.
 */
package app.compose.widget

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rc.DateFormatter2
import app.resources.ImageRes
import app.resources.ResourceIdsMain
import app.share.ShareChannel
import app.share.ShareHelper
import app.theme2.ThemeColors
import app.theme2.ThemeDimens
import app.theme2.ThemeShapes
import kotlinx.coroutines.launch

/**
 * Renders a title, a timestamp and an optional picture. Font sizes are multiplied by scale, so
 * with 0.8 the title is 14 × 0.8 = 11.2sp. An empty title shows "--" instead, so the row never
 * collapses on one side.
 */
@Composable
fun RenderBrinoTo(scale: Float, shareTitle: String, bitmap: ImageBitmap?) {
    Column(modifier = Modifier.padding(ThemeDimens.dimen26 * scale)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = shareTitle.ifEmpty { "--" },
                fontSize = (14 * scale).sp,
                fontWeight = FontWeight.W600
            )
            // The time is formatted each time this composes, so the captured card shows the time
            // of the last recomposition, not the time of the tap.
            Text(
                text = DateFormatter2.formatNow("yyyy/MM/dd HH:mm:ss"),
                color = ThemeColors.swatch25,
                fontSize = (12 * scale).sp
            )
        }
        // With no picture, a fixed 100dp box holding a message takes its place, so the card keeps
        // a visible body.
        if (bitmap == null) {
            Box(
                modifier = Modifier.fillMaxWidth().height(100.dp),
                contentAlignment = Alignment.Center
            ) {
                Text("获取截图内容失败", color = ThemeColors.swatch25, fontSize = (12 * scale).sp)
            }
        } else {
            // FillWidth stretches the picture to the card width and scales its height in
            // proportion, so tall pictures make the card taller and the outer scroll takes up the
            // rest.
            Image(
                bitmap = bitmap,
                contentDescription = null,
                contentScale = ContentScale.FillWidth,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * Renders a news-style text block. The subtitle is always drawn, even when empty, while the title
 * row is skipped on an empty title. A fixed source label closes the block.
 */
@Composable
fun RenderWallStreetNews(scale: Float, title: String, subtitle: String, body: String) {
    Column(modifier = Modifier.padding(ThemeDimens.dimen26 * scale)) {
        Text(
            text = subtitle,
            modifier = Modifier.fillMaxWidth(),
            color = ThemeColors.swatch59,
            fontSize = (12 * scale).sp,
            textAlign = TextAlign.Center
        )
        if (title.isNotEmpty()) {
            // Only the font size is scaled; lineHeight stays at 20sp, so at scale 0.8 a 12sp font
            // gets the full 20sp line spacing.
            Text(
                text = title,
                modifier = Modifier.padding(top = 10.dp),
                color = ThemeColors.swatch48,
                fontSize = (15 * scale).sp,
                fontWeight = FontWeight.W600,
                lineHeight = 20.sp
            )
        }
        Text(
            text = body,
            modifier = Modifier.padding(vertical = 10.dp),
            color = ThemeColors.swatch48,
            fontSize = (13 * scale).sp,
            lineHeight = 18.sp
        )
        Text(text = "(胜券财经)", color = ThemeColors.swatch59, fontSize = (14 * scale).sp)
    }
}

/**
 * One share target: a 40dp icon above a label. The whole column is the click target, so a tap on
 * the label also fires onClick.
 */
@Composable
fun ShareItem(iconRes: Int, label: String, onClick: () -> Unit) {
    Column(
        modifier = Modifier.clickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(40.dp)
        )
        Box(modifier = Modifier.height(10.dp))
        Text(text = label, fontSize = 12.sp)
    }
}

/**
 * Sheet content and the action panel overlap in one Box. Share callbacks run in a coroutine tied
 * to this composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QShare(
    snapshotType: ShareMode,
    title: String = "",
    subtitle: String = "",
    body: String = "",
    bitmap: ImageBitmap? = null,
    showQr: Boolean = false,
    onDismiss: () -> Unit
) {
    // skipPartiallyExpanded opens the sheet fully in one step, and confirmValueChange accepts
    // every state change.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { true }
    )
    val context = LocalContext.current
    // The share helper gets this Activity; if the context is not an Activity, the share buttons
    // share nothing but still close the sheet.
    val activityContext = context as? Activity
    val scope = rememberCoroutineScope()
    // Wider screens push the inner card further down over the header image, e.g. 720dp wide gives
    // 100dp and 411dp wide gives 50dp.
    val topPadding = if (LocalConfiguration.current.screenWidthDp.dp >= 600.dp) 100.dp else 50.dp
    val graphicsLayer = rememberGraphicsLayer()
    val scrollState = rememberScrollState()

    // With sheet gestures off, the sheet can't be dragged closed; it closes through
    // onDismissRequest, the close icon or a share button.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        sheetGesturesEnabled = false,
        containerColor = Color.Transparent,
        dragHandle = null
    ) {
        val scale = 0.8f
        Box(contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // drawWithContent comes before clip, background and padding, so the recorded layer
                // includes the rounded clip, the background and all children. The captured bitmap
                // therefore matches the card as drawn.
                Box(
                    modifier = Modifier
                        // Records the card into the graphics layer so it can be captured as a bitmap for sharing
                        .drawWithContent {
                            graphicsLayer.record { this@drawWithContent.drawContent() }
                            drawLayer(graphicsLayer)
                        }
                        .fillMaxWidth(scale)
                        .clip(ThemeShapes.cornerShapeE)
                        .background(Color(0xFF0C1211), shape = ThemeShapes.cornerShapeE)
                        .padding(bottom = ThemeDimens.dimen26 * scale),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The header image and the following Column share a TopStart Box, so the
                    // Column overlaps the image, shifted down by topPadding.
                    Image(
                        painterResource(ImageRes.shareCardHeader),
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.FillWidth
                    )
                    Column(
                        modifier = Modifier
                            .padding(horizontal = ThemeDimens.dimen26 * scale)
                            .fillMaxWidth()
                            .padding(top = topPadding)
                            .background(ThemeColors.swatch16, shape = ThemeShapes.cornerShapeE)
                    ) {
                        Box {
                            // Modes other than the two listed draw nothing here, leaving only the
                            // optional QR image.
                            when (snapshotType) {
                                ShareMode.WALL_STREET_NEWS -> RenderWallStreetNews(scale, title, subtitle, body)
                                ShareMode.TITLE_BITMAP -> RenderBrinoTo(scale, title, bitmap)
                                else -> {}
                            }
                            if (showQr) {
                                // The QR image is aligned to the bottom end of the same Box, so it
                                // sits over the lower corner of the rendered content.
                                Image(
                                    painterResource(ResourceIdsMain.qrCodeImage),
                                    contentDescription = null,
                                    modifier = Modifier.align(Alignment.BottomEnd)
                                )
                            }
                        }
                    }
                }
                // This empty 200dp block lets the card scroll up past the action panel, which is
                // laid over the bottom of the scroll area.
                Box(modifier = Modifier.fillMaxWidth().height(200.dp))
            }
            // The panel is a sibling of the scroll Column aligned to BottomCenter, so it stays
            // fixed while the card scrolls beneath it.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(ThemeColors.swatch17)
                    .padding(bottom = 30.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Absolute.SpaceBetween ignores layout direction. The empty 20dp box fills the
                // start slot so the title lands in the middle slot and the close icon at the end.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Absolute.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(modifier = Modifier.size(20.dp))
                    Text("分享", fontSize = 15.sp, fontWeight = FontWeight.W600)
                    // The clickable comes before the padding, so the full 50dp square reacts to
                    // taps while the icon is drawn inset by dimen13.
                    Image(
                        painterResource(ImageRes.closeIcon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(50.dp)
                            .clickable { onDismiss() }
                            .padding(ThemeDimens.dimen13)
                    )
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(ThemeColors.swatch32)
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(ThemeDimens.dimen13),
                    horizontalArrangement = Arrangement.Absolute.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // toImageBitmap is a suspend call, so capturing runs in the coroutine.
                    // onDismiss is called only after the capture and share call return, so the
                    // sheet is still shown while the layer is read.
                    ShareItem(ResourceIdsMain.wechatIcon, "微信好友") {
                        scope.launch {
                            activityContext?.let {
                                val bmp = graphicsLayer.toImageBitmap().asAndroidBitmap()
                                ShareHelper.shareToPlatform(it, bmp, ShareChannel.WECHAT)
                            }
                            onDismiss()
                        }
                    }
                    // Same flow as the first button, differing only in the channel passed.
                    ShareItem(ResourceIdsMain.momentsIcon, "朋友圈") {
                        scope.launch {
                            activityContext?.let {
                                val bmp = graphicsLayer.toImageBitmap().asAndroidBitmap()
                                ShareHelper.shareToPlatform(it, bmp, ShareChannel.WECHAT_FRIENDS)
                            }
                            onDismiss()
                        }
                    }
                    ShareItem(ResourceIdsMain.qqIcon, "QQ") {
                        scope.launch {
                            activityContext?.let {
                                val bmp = graphicsLayer.toImageBitmap().asAndroidBitmap()
                                ShareHelper.shareToPlatform(it, bmp, ShareChannel.QQ)
                            }
                            onDismiss()
                        }
                    }
                    // This button also goes through shareToPlatform, with the PHONE channel.
                    ShareItem(ImageRes.saveToPhoneIcon, "保存到手机") {
                        scope.launch {
                            activityContext?.let {
                                val bmp = graphicsLayer.toImageBitmap().asAndroidBitmap()
                                ShareHelper.shareToPlatform(it, bmp, ShareChannel.PHONE)
                            }
                            onDismiss()
                        }
                    }
                }
            }
        }
    }
}
