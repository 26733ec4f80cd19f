/*
 * Renders a treasury-bond futures list grouped by term, with pull-to-refresh and a shareable
 * snapshot. FuturesScreen collects the contract list and refresh state from FuturesViewModel and
 * groups contracts by futuresTerm with "Y" appended. Each group becomes a row with a term label
 * and a column of FuturesItemRow entries, and tapping an entry opens BrinoToActivity for that
 * contract. The grouped content is recorded into a graphics layer every time it draws. The title's
 * share icon turns that layer into a bitmap and shows QShare with it.
 */
package app.market2

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.effect.OnResumeEffect
import app.compose.widget.CardContainer
import app.compose.widget.RefreshScrollView
import app.compose.widget.ShareMode
import app.compose.widget.QShare
import app.live.util.PriceColors
import app.resources.ImageRes
import app.theme2.ThemeShapes.cornerShapeC
import app.theme2.ThemeDimens.dimen14
import app.theme2.ThemeDimens.dimen16
import app.theme2.ThemeDimens.dimen17
import app.theme2.ThemeDimens.dimen18
import app.theme2.ThemeColors.swatch17
import app.theme2.ThemeColors.swatch24
import app.theme2.ThemeColors.swatch25
import app.theme2.ThemeColors.swatch27
import app.theme2.ThemeColors.swatch31
import app.theme2.ThemeColors.swatch36
import app.theme2.ThemeColors.swatch83
import app.theme2.ThemeColors.swatch85
import app.ui.lazylist.BorderSide
import app.ui.lazylist.drawBottomDivider
import app.ui.lazylist.drawCustomBorder
import format.formatPercentString
import format.formatSigned
import com.melretra.qeubee.mobile.commonpage.view.BrinoToActivity
import com.melretra.qeubee.mobile.market.bean.FuturesTermModel
import com.melretra.qeubee.mobile.market.viewmodel.FuturesViewModel
import kotlinx.coroutines.launch

/**
 * Title row with the fixed label on the left and the share icon on the right; onIconClick defaults
 * to a no-op, so the icon does nothing unless a handler is passed.
 */
@Composable
private fun RenderTitle(onIconClick:()->Unit = {}) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Absolute.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = "国债期货", fontSize = 16.sp, fontWeight = FontWeight.W600
        )

        // Only this 20dp icon is clickable, not the whole title row.
        Image(
            painter = painterResource(ImageRes.share_snapshort),
            contentDescription = "snapshot",
            modifier = Modifier
                .size(size = 20.dp)
                .clickable {
                    onIconClick()
                })
    }
}

/** 启动详情页
 * @param activity 当前Activity
 * @param model 期货数据模型
 */
private fun startDetailActivity(
    activity: Activity?,
    model: FuturesTermModel
) {
    // If the current context is not an Activity, nothing is started and no error is raised.
    activity?.run {
        val intent = Intent(this, BrinoToActivity::class.java)
        // The detail screen receives the contract's code and key under these two extra names.
        intent.putExtra("futureCode", model.futuresCode)
        intent.putExtra("futureKey", model.futuresKey)
        startActivity(intent)
    }
}

/**
 * One contract row split into four weighted columns in a 1.2 : 1.3 : 1 : 1 ratio. The columns hold
 * the code with its main tag and CTD, then ask and bid, then the latest price, then the change.
 * The weights total 4.5, so the first column gets 1.2/4.5, about 27% of the row width left after
 * padding.
 */
@Composable
fun FuturesItemRow(
    model: FuturesTermModel,
    onClick: () -> Unit = {}
) {
    // clickable comes after padding in the chain, so the touch and ripple area is the inner area
    // only, not the padded margin.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = dimen17, vertical = dimen14
            )
            .clickable {
                onClick()
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1.2f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = model.futuresCode, fontWeight = FontWeight.W600
                )
                // The "主" tag appears only when isMain is exactly "Y"; any other value hides it.
                if (model.isMain == "Y") Text(
                    text = "主", modifier = Modifier
                        .background(swatch36, cornerShapeC)
                        .padding(horizontal = dimen17, vertical = dimen16), fontSize = 10.sp
                )
            }
            // A null ctd is shown as "--" so the line keeps its label.
            Text(
                text = "CTD:${model.ctd ?: "--"}", color = swatch25, fontSize = 12.sp
            )
        }

        Column(
            modifier = Modifier.weight(1.3f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "卖1 ", color = swatch25, fontSize = 12.sp
                )
                // Both quotes are formatted to 3 decimals; the ask (priceOut) and bid (priceIn)
                // use different swatches so they can be told apart.
                Text(
                    text = formatSigned(model.priceOut, 3),
                    color = swatch85,
                    fontWeight = FontWeight.W600
                )
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "买1 ", color = swatch25, fontSize = 12.sp
                )
                Text(
                    text = formatSigned(model.priceIn, 3),
                    color = swatch83,
                    fontWeight = FontWeight.W600
                )
            }
        }

        Text(
            text = formatSigned(model.realTimePrice, 3),
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            textAlign = TextAlign.Center
        )

        // The color is computed once from udbp and used both as the value box background and as
        // the percent text color, so the two always agree. The fixed 60dp width with end alignment
        // keeps the values lined up across rows.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
            // 按 udbp 取颜色，用于数值背景和百分比文字
            val backgroundColor = PriceColors.color(model.udbp, isBond = true)
            // 1. 数值（背景+文字色）
            Text(
                text = formatSigned(model.udValue, 3, keepPlus = true),
                modifier = Modifier
                    .width(60.dp)
                    .background(backgroundColor, cornerShapeC) // 数值背景
                    .padding(horizontal = dimen18, vertical = dimen17),
                color = swatch24, // 文字色
                fontSize = 14.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.End
            )
            // 2. 百分比（无背景，只改文字色）
            Text(
                text = formatPercentString(model.udbp, decimals = 2, keepPlus = true),
                color =  backgroundColor,
            )
        }
    }
}

@Composable
fun FuturesScreen(model: FuturesViewModel = viewModel()) {
    // Collection pauses while the lifecycle is below STARTED, so the list does not update while
    // the screen is in the background.
    val futuresList by model.futuresList.collectAsStateWithLifecycle()
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // Regrouping runs only when futuresList changes. groupBy keeps keys in first-seen order and
    // keeps item order within each key. For example, terms "2", "2", "10" give groups "2Y" with
    // two contracts, then "10Y".
    val groupList = remember(futuresList) {
        futuresList.groupBy { it.futuresTerm + "Y" }
    }
    // Controls whether QShare is shown; titleBitmap holds the last captured image.
    var showTitleBitmap by remember { mutableStateOf(false) }
    var titleBitmap by remember {
        mutableStateOf<ImageBitmap?>(null)
    }
    // The layer is written by the content's drawWithContent and read by handleShareTitle. A
    // capture only contains content once the column has drawn at least once.
    val layer = rememberGraphicsLayer()
    val scope = rememberCoroutineScope()
    val activity = LocalContext.current as? Activity
    val dividerColor = swatch17
    // toImageBitmap suspends, so it runs in the composition's coroutine scope. The bitmap is
    // stored before the flag is raised so that QShare gets the new image.
    val handleShareTitle: () -> Unit = {
        scope.launch {
            val bitmap = layer.toImageBitmap()
            titleBitmap = bitmap
            showTitleBitmap = true
        }
    }
    // Runs on every resume, including the first one, so returning to the screen reloads data.
    OnResumeEffect {
        model.resumeRefresh()
    }
    // isEmpty follows the raw list, so an empty list shows the empty state even though the grouped
    // map would simply draw nothing.
    RefreshScrollView(
        isRefreshing = uiState.isRefreshing, onRefresh = {
            model.onRefresh()
        }, enableRefresh = true, isEmpty = futuresList.isEmpty(), isLoadingMore = uiState.isLoadingMore
    ) {
        CardContainer(modifier = Modifier
            .padding(dimen14)
            .fillMaxSize(),
            title = {
                RenderTitle(handleShareTitle)
            },
            content = {
                // 各期限分组卡片，内容同时录制到 layer 供分享截图
                Column(
                    modifier = Modifier
                        .drawWithContent {
                            // The content is drawn into the layer and then the layer is drawn to
                            // the screen. Without drawLayer the column would be recorded but not
                            // shown. The top padding comes after this modifier, so the snapshot
                            // includes that top gap without the swatch31 background.
                            layer.record {
                                this@drawWithContent.drawContent()
                            }
                            drawLayer(layer)
                        }
                        .padding(top = dimen14)
                        .fillMaxWidth()
                        .background(swatch31),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // One bordered row per term group, in the grouping order.
                    groupList.forEach { entry ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .drawBottomDivider(dividerColor),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The term label sits in a fixed 30dp column, so every group's
                            // contracts start at the same x position.
                            Text(
                                text = entry.key, modifier = Modifier.width(30.dp), textAlign = TextAlign.Center, color = swatch27
                            )
                            Column(
                                modifier = Modifier
                                    .drawCustomBorder(dividerColor, side = BorderSide.LEFT)
                                    .padding(start = 3.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // A divider follows every contract, including the last one in a
                                // group, which then sits just above the group's bottom divider.
                                entry.value.forEach {
                                    FuturesItemRow(it) {
                                        // Uses the activity looked up during composition; a null
                                        // activity makes the tap do nothing.
                                        startDetailActivity(activity, it)
                                    }
                                    // 合约间的分割线
                                    HorizontalDivider(
                                        color = dividerColor
                                    )
                                }
                            }
                        }
                    }
                }
            })
    }

    // The sheet stays up while the flag is true. Dismissing clears only the flag; titleBitmap
    // keeps the old image until the next capture replaces it.
    if (showTitleBitmap) {
        QShare(
            snapshotType = ShareMode.TITLE_BITMAP, title = "国债期货", bitmap = titleBitmap, onDismiss = {
                showTitleBitmap = false
            })
    }
}
