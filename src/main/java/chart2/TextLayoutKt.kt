package chart2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import app.theme2.fontFamily
import app.theme2.ThemeColors

/** 文本测量 **/
fun TextMeasurer.measureLayout(
    text: String,
    color: Color = ThemeColors.swatch24,
    fontSize: TextUnit = 10.sp,
    style: TextStyle = TextStyle(
        color = color,
        fontSize = fontSize,
        textAlign = TextAlign.Start,
    ),
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    constraints: Constraints = Constraints(),
    skipPlaceholders: Boolean = false,
) = this.measure(
    text,
    style = style.copy(fontFamily = fontFamily),
    overflow,
    softWrap,
    maxLines,
    constraints,
    skipCache = skipPlaceholders
)
