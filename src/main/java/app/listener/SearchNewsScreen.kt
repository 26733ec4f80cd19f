/*
 * Renders news search results as a scrolling list grouped by date. Each group in the view model's
 * list yields a date header row, then one row per news item showing its time and its title with
 * the keyword highlighted. The list is collected with lifecycle awareness, so the screen
 * recomposes whenever the view model emits a new list. Tapping an item opens a web view activity.
 */
package app.listener

import android.app.Activity
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.compose.widget.QLazyColumn
import app.theme2.ThemeColors
import app.theme2.ThemeDimens
import com.melretra.qeubee.mobile.search.viewmodel.SearchNewsViewModel
import com.melretra.qeubee.mobile.tool.AppUrls
import com.melretra.qeubee.mobile.tool.WebViewActivity
import rc.DateFormatter2

// ViewModel: com.melretra.qeubee.mobile.search.viewmodel.SearchNewsViewModel
// Entry: SearchNewsScreen(keyword, viewModel)
@Composable
fun SearchNewsScreen(keyword: String, viewModel: SearchNewsViewModel) {
    val allNewsList by viewModel.dataList.collectAsStateWithLifecycle()
    // If the composition's context is not an Activity, this is null and tapping an item does
    // nothing.
    val activity = LocalContext.current as? Activity
    // The same URL is passed for every item, so the opened page tells items apart only by the "id"
    // extra.
    val url = AppUrls.DetailUrls.instance.url()

    QLazyColumn(modifier = Modifier.fillMaxSize().background(ThemeColors.swatch16), hasMore = false) {
        allNewsList.forEach { data ->
            item {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ThemeColors.swatch29)
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(text = DateFormatter2.formatDate(data.date), color = ThemeColors.swatch25)
                }
            }
            // Keys come from model.id, so ids must be unique across all date groups, because lazy
            // list keys must be unique. The first row of each group gets the larger top padding to
            // separate it from the header.
            items(count = data.list.size, key = { index ->
                val model = data.list[index]
                "search_news_" + model.id
            }, itemContent = {
                val model = data.list[it]
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = ThemeDimens.dimen13,
                        top = if (it == 0) ThemeDimens.dimen13 else ThemeDimens.dimen15,
                        end = ThemeDimens.dimen13,
                        bottom = ThemeDimens.dimen15
                    )
                    .clickable {
                        // Inside this block, `it` is the non-null activity, not the item index
                        // from the outer lambda.
                        activity?.let {
                            val extra = Bundle()
                            extra.putString("title", model.title)
                            extra.putString("url", url)
                            extra.putString("id", model.id)
                            extra.putBoolean("showShare", true)
                            extra.putBoolean("showImg", true)
                            extra.putString("sourceForShare", model.type)
                            WebViewActivity.start(it, extra)
                        }
                    }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    // The fixed 40dp width keeps every title starting at the same horizontal
                    // position whatever the time text's width.
                    Text(
                        text = DateFormatter2.format(model.publishTime, "HH:mm"),
                        modifier = Modifier.width(40.dp),
                        color = ThemeColors.swatch25,
                        fontSize = 12.sp
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    Text(
                        text = highlightSearchNewsKeyword(model.title, keyword),
                    )
                }
            })
        }
    }
}

// Colors every case-insensitive occurrence of keyword inside text.
private fun highlightSearchNewsKeyword(text: String, keyword: String): AnnotatedString {
    return buildAnnotatedString {
        // Blank keywords skip matching. An empty keyword would match at every position without
        // moving the cursor forward, so the loop would never end.
        if (!keyword.isBlank()) {
            var start = 0
            while (start < text.length) {
                // For text "Rate cut, RATE hike" and keyword "rate", the first match is at 0, so
                // "Rate" is styled and start becomes 4. The next match is at 10, so " cut, " is
                // appended plain, "RATE" is styled, and start becomes 14. No further match is
                // found, so " hike" is appended plain.
                val index = text.indexOf(keyword, start, ignoreCase = true)
                if (index < 0) {
                    append(text.substring(start))
                    // If a match ends exactly at the end of the text, start equals the text's
                    // length and the loop ends without reaching this branch, which is correct
                    // because nothing remains to append.
                    break
                }
                append(text.substring(start, index))
                start = index + keyword.length
                withStyle(SpanStyle(color = ThemeColors.swatch27)) {
                    // The styled span is cut from the text itself, not taken from the keyword, so
                    // the title keeps its own letter case.
                    append(text.substring(index, start))
                }
            }
        } else {
            append(text)
        }
    }
}
