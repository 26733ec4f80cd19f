/*
 * Loads the bundled area list: loadAreas reads area.json through readAsset inside Dispatchers.IO,
 * then parses the joined text with fastjson back on the calling coroutine's dispatcher.
 */
package app.util

import android.content.Context
import com.alibaba.fastjson.JSON
import com.melretra.base.bean.AreaBean
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 地区数据加载器（协程版本）。
 *
 * - 使用 JSON 解析为 [AreaBean] 数据结构；
 * - 文件读取在 IO 调度器中执行；
 */
object AreaLoader {

    /**
     * 解析 assets 中的 area.json，加载为 [AreaBean] 列表。
     */
    suspend fun loadAreas(context: Context): ArrayList<AreaBean>? {
        val json = withContext(Dispatchers.IO) { readAsset(context, "area.json") }
        // If parseArray yields null, loadAreas returns null; otherwise the elements are copied
        // into a new ArrayList.
        return JSON.parseArray(json, AreaBean::class.java)?.toCollection(ArrayList())
    }
    /**
     * 读取 assets 文件全文（逐行拼接，不保留换行）；文件名为空时返回空串。
     */
    private suspend fun readAsset(context: Context, fileName: String?): String {
        if (fileName.isNullOrEmpty()) return ""
        val sb = StringBuilder()
        // A missing asset makes assets.open throw an IOException, which propagates out of
        // loadAreas.
        BufferedReader(InputStreamReader(context.assets.open(fileName), "UTF-8")).use { reader ->
            var line: String? = reader.readLine()
            while (line != null) {
                // Line breaks are dropped, which JSON tolerates because they only act as
                // whitespace between tokens.
                sb.append(line)
                line = reader.readLine()
            }
        }
        return sb.toString()
    }

}
