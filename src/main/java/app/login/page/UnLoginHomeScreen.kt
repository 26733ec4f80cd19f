/*
 * Renders the logged-out home screen as a header pinned above a vertically scrolling stack of
 * titled cards, fed by two lifecycle-aware state flows from UnLoginHomeViewModel. On first
 * composition the screen asks the view model for target and matrix data, and it recomposes
 * whenever either state changes. Target entries become TargetItem rows with a thumbnail chart and
 * a bp badge. The matrix becomes a BondMatrix grid whose header row and every body row share one
 * horizontal scroll state, so their columns move together. IssueCard builds a two-part card from a
 * gradient top block, a solid bottom block and a row of tags.
 */
package app.login.page

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.widget.CardContainerTitled
import app.compose.widget.QCircleTab
import util.BpFormats
import app.posture.ScreenUtils
import app.resources.ImageRes
import app.resources.ResourceIdsMain
import app.theme2.ThemeColors.swatch11
import app.theme2.ThemeColors.swatch15
import app.theme2.ThemeColors.swatch16
import app.theme2.ThemeColors.swatch24
import app.theme2.ThemeColors.swatch25
import app.theme2.ThemeColors.swatch29
import app.theme2.ThemeColors.swatch32
import app.theme2.ThemeColors.swatch48
import app.theme2.ThemeDimens
import app.theme2.ThemeShapes
import chart2.ThumbnailTimeLineChart
import com.melretra.qeubee.mobile.login.bean.UnLoginHomeMatrixUIState
import com.melretra.qeubee.mobile.login.bean.UnLoginHomeTargetUiState
import com.melretra.qeubee.mobile.login.viewmodel.UnLoginHomeViewModel
import format.NumberFormats

@Composable
fun UnLoginHomeScreen(
    model: UnLoginHomeViewModel = viewModel()
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED. Reading
    // .value below subscribes this composable, so a new list or matrix recomposes the cards that
    // read it.
    val matrixState = model.matrixUIState.collectAsStateWithLifecycle()
    val targetState = model.targetUIState.collectAsStateWithLifecycle()
    // Keyed on Unit, the effect runs once each time the screen enters composition, not on every
    // recomposition. Leaving and re-entering composition requests both data sets again.
    LaunchedEffect(Unit) {
        model.requestTargetData()
        model.requestMatrixData()
    }

    // Remembering the scroll state keeps the card column's scroll offset across recompositions. It
    // only scrolls the inner column, not the header.
    val reverse = rememberScrollState()

    Column(
        Modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header is placed outside the scrolling column, so it stays fixed while the cards
        // scroll under it.
        RenderHeader()
        Column(
            Modifier
                .padding(horizontal = ThemeDimens.dimen13)
                .verticalScroll(reverse)
            , verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CardContainerTitled(title = "市场概览",
                modifier = Modifier.padding(top = 10.dp)
            ) {
                // A divider is drawn only between consecutive items. With three items, dividers
                // follow index 0 and 1 but not 2. An empty list draws nothing inside the card.
                targetState.value.forEachIndexed { index, uiState ->
                    TargetItem(uiState)
                    if (index < targetState.value.size -1){
                        HorizontalDivider(
                            thickness = 1.dp,
                            color = swatch32
                        )
                    }
                }
            }
            CardContainerTitled(title = "成交",
                modifier = Modifier.padding(top = 10.dp)
            ) {
                // The tab strip holds a single tab with index 0 always selected, so it acts as a
                // label above the matrix.
                QCircleTab(
                    contentPadding = PaddingValues(0.dp),
                    selectedIndex = 0,
                    tabs = listOf("利率债"),
                    spacing = 0.dp,
                    onTabClick = {

                    }
                )
                Spacer(Modifier.height(10.dp))
                // Reading matrixState.value here ties recomposition of this card to matrix state
                // changes.
                BondMatrix(matrixState.value)
            }
            // This card gets its body through the content parameter from
            // DebtSummarySingletons.rowContent instead of a trailing lambda.
            CardContainerTitled(title = "今日发行",
                modifier = Modifier.padding(top = 10.dp),
                content = DebtSummarySingletons.rowContent
            )


        }

    }
}

@Composable
private fun RenderHeader(){
    // The safe cast yields null when the context is not an Activity. The close button then does
    // nothing on click.
    val act = LocalContext.current as? Activity
    // The background comes before statusBarsPadding, so it also paints behind the status bar. The
    // 40dp height applies inside that inset, making the total height the inset plus 40dp.
    Row (
        Modifier
            .fillMaxWidth()
            .background(swatch11)
            .statusBarsPadding()
            .height(40.dp)
            .padding(horizontal = ThemeDimens.dimen13)
        , horizontalArrangement = Arrangement.Absolute.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ){
        Image(
            painterResource(id = ImageRes.ic_logo),
            "",
            modifier = Modifier
                .height(24.dp)
                .wrapContentWidth()
        )
        // The modifier order draws the 2dp border on the 24dp circle first, then pads it by 2dp
        // before clickable. The touch and ripple area is therefore the inner 20dp.
        Box(
            Modifier
                .size(24.dp)
                .border(2.dp, swatch24, CircleShape)
                .padding(2.dp)
                .clickable {
                    act?.finish()
                },
            contentAlignment = Alignment.TopStart
        ) {
            // align(Alignment.Center) overrides the Box's TopStart content alignment for this icon
            // only.
            Image(
                painterResource(id = ResourceIdsMain.ic_close),
                "",
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.Center),
                colorFilter = ColorFilter.tint(swatch24)
            )
        }
    }
}

/**
 * Lays out a grid with a fixed-width label column on the left and cells that scroll horizontally
 * on the right.
 */
@Composable
private fun BondMatrix(matrix: UnLoginHomeMatrixUIState){
    // The same ScrollState is passed to the header row and to every body row's cell row. Scrolling
    // any one of them moves all of them by the same offset, which keeps header cells above their
    // column cells.
    val topTitleScroll = rememberScrollState()
    val rowHeight = 60.dp
    val colStartWidth = 20.dp
    val titleHeight = 30.dp
    // six cells share the screen width left after the margins, the spacing and the label column
    val surplusSpace = ScreenUtils.getScreenWidthDp() - 32.dp - 20.dp - colStartWidth
    // Worked example: on a 392dp-wide screen, 392 - 32 - 20 - 20 = 320dp, and 320 / 6 ≈ 53.3dp per
    // cell. Columns beyond the sixth are reached by scrolling.
    val rowCellWidth = surplusSpace / 6
    Column(
        Modifier.fillMaxSize(),verticalArrangement = Arrangement.Top,horizontalAlignment = Alignment.Start
    ) {
        Row(
            Modifier
                .background(swatch29),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The blank corner cell has the label column's width, so the titles start at the same
            // x as the body cells.
            MatrixTitle(title = "", colStartWidth, titleHeight)
            Row(
                Modifier.horizontalScroll(topTitleScroll),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Header cells use the same rowCellWidth as body cells. Columns line up only while
                // titles and each row's cells have the same count.
                matrix.titles.forEach { title ->
                    MatrixTitle(title = title, rowCellWidth, titleHeight)
                }
            }
        }

        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            matrix.rows.forEach { r ->
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The row label uses rowHeight so it matches the height of the cells beside
                    // it.
                    MatrixTitle(title = r.categoryName, colStartWidth, rowHeight)
                    Row(
                        Modifier.horizontalScroll(topTitleScroll),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ){
                        // A null rate or bp is turned into an empty string, so MatrixCell always
                        // receives non-null text.
                        r.cells.forEach { c ->
                            MatrixCell(
                                c.rate?:"",
                                c.bp?:"",
                                rowCellWidth,
                                rowHeight
                            )
                        }
                    }
                }
            }
        }

    }

}

/**
 * Splits the row by weights 2 : 2 : 1.5 : 1.3, a total of 6.8. On a 340dp row, the name column and
 * the chart box each get 2 / 6.8 × 340 = 100dp.
 */
@Composable
private fun TargetItem(state: UnLoginHomeTargetUiState){
    val model = state.model
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp)
        , horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            Modifier.weight(2f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = model.title, fontSize = 15.sp)
            Text(
                text = model.targetCode,
                Modifier.padding(top = 3.dp),
                color = swatch25,
                fontSize = 12.sp
            )
        }
        Box(
            Modifier
                .weight(2f)
                .height(30.dp)
                .padding(horizontal = 8.dp),
            contentAlignment = Alignment.Center
        ) {
           // The chart line uses bpTextColor, so the trend line matches the colour of the real bp
           // text below the badge.
           ThumbnailTimeLineChart(
               data = state.lineData,
               lineColor = state.bpTextColor,
               totalCount = state.totalCount
           )
        }
        // The price is held to one line and right-aligned. Its end padding keeps it apart from the
        // bp badge column.
        Text(
            text = model.price,
            Modifier
                .weight(1.5f)
                .padding(end = ThemeDimens.dimen14),
            maxLines = 1,
            style = TextStyle(
                color = swatch48,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.End
            )
        )

        Column(
            Modifier.weight(1.3f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            // The badge has a fixed 60dp width regardless of text length. Its background colour
            // comes from the state and uses a rounded theme shape.
            Text(
                text = BpFormats.formatBp(model.bp),
                Modifier
                    .width(60.dp)
                    .background(
                        state.bpBgColor,
                        ThemeShapes.cornerShapeC
                    )
                    .padding(
                        horizontal = ThemeDimens.dimen17,
                        vertical = ThemeDimens.dimen19
                    ),
                style = TextStyle(color = swatch24, fontSize = 12.sp),
                textAlign = TextAlign.End
            )
            // The second, smaller line appears only when realbpforszzj is non-null. Otherwise the
            // badge stands alone.
            model.realbpforszzj?.let {
                Text(
                    text = BpFormats.formatRealBp(it),
                    color = state.bpTextColor,
                    fontSize = 12.sp
                )
            }

        }

    }
}

/**
 * Both the cell background and the bp text colour are derived from the same bp string through
 * BpFormats. The rate and bp therefore share a colour scheme per cell.
 */
@Composable
private fun MatrixCell(rate: String,bp: String,width: Dp,height: Dp){
    Column (
        Modifier
            .width(width)
            .height(height)
            .background(BpFormats.colorOf(bp))
            .border(0.5.dp, swatch16)
            .padding(2.dp)
        , verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Step-based auto sizing shrinks the rate from 14sp down to 10sp until it fits on one line
        // inside the fixed cell width.
        Text(
            NumberFormats.formatRate(rate, 4, ""),
            color = swatch48,
            fontWeight = FontWeight.W600,
            autoSize = TextAutoSize.StepBased(10.sp,14.sp),
            textAlign = TextAlign.Center,
            maxLines = 1
        )
        Spacer(Modifier.height(3.dp))
        // emptyValue depends on the rate. With no rate either, the cell passes an empty string.
        // With a rate but no bp (rate "2.1", bp ""), it passes "--".
        Text(
            NumberFormats.formatBpValue(
                bp = bp,
                emptyValue = if (rate.isEmpty()) "" else "--",
                showSign = true,
                safeDefault = "0"
            ),
            color = BpFormats.textColorOf(bp),
            fontSize = 12.sp
        )
    }
}

/**
 * Serves as the corner cell, column header and row label. It uses the same 0.5dp border as
 * MatrixCell, so grid lines run continuously.
 */
@Composable
private fun MatrixTitle(title: String,width: Dp,height: Dp){
    Box(
        Modifier
            .width(width)
            .height(height)
            .border(0.5.dp, swatch16)
            .background(swatch29)
        , contentAlignment = Alignment.Center
    ) {
        Text(
            text = title,
            color = swatch25,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * The top block's gradient ends in endColor, and the bottom block is painted solid endColor. Its
 * corners are rounded only at the top and only at the bottom respectively, so the two blocks read
 * as one card.
 */
@Composable
internal fun IssueCard(
    title: String,
    subtitle: String,
    meta: String,
    value: String,
    rate: String,
    detail: String,
    startColor: Color,
    endColor: Color,
    tags: List<String>,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier,verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        Column(
            Modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(startColor, endColor)
                    ),
                    shape = RoundedCornerShape(ThemeDimens.dimen1,ThemeDimens.dimen1,0.dp,0.dp)
                )
                .padding(ThemeDimens.dimen14)
                ,verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween pushes the title to the start edge and the subtitle to the end edge.
            Row(Modifier.fillMaxWidth(),verticalAlignment = Alignment.Top,horizontalArrangement = Arrangement.SpaceBetween) {
                Text(text = title, fontWeight = FontWeight.W600, color = swatch24)
                Text(text = subtitle)
            }
            Spacer(Modifier.height(3.dp))
            Row(Modifier.fillMaxWidth(),verticalAlignment = Alignment.Top,horizontalArrangement = Arrangement.SpaceBetween) {
                Text(text = "")
                Text(text = meta)
            }
        }
        Column(
            Modifier
                .fillMaxWidth()
                .background(
                    endColor, shape = RoundedCornerShape(0.dp,0.dp,ThemeDimens.dimen1,ThemeDimens.dimen1)
                )
                .padding(ThemeDimens.dimen14)
                ,verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = value, fontWeight = FontWeight.W600, color = swatch48)
            Text(text = rate, fontSize = 12.sp, color = swatch25, modifier = Modifier.padding(vertical = 3.dp))
            Text(text = detail, fontSize = 12.sp, color = swatch25)
            Spacer(Modifier.height(3.dp))
            // Tags sit in a single non-wrapping Row with 5dp gaps. An empty list leaves the row
            // with no content.
            Row(verticalAlignment = Alignment.Top,horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                tags.forEach{ tg ->
                    Text(
                        text = tg,
                        modifier = Modifier
                            .background(swatch15, RoundedCornerShape(ThemeDimens.dimen8))
                            .padding(horizontal = 8.dp, vertical = 3.dp),
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}
