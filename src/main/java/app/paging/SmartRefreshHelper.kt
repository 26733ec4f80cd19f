package app.paging

import android.content.Context
import app.resources.ColorIds
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** The app's pull-to-refresh look: the classic header and footer in the refresh colours. */
object SmartRefreshHelper {
    fun setup(layout: SmartRefreshLayout, context: Context) {
        layout.setRefreshHeader(ClassicsHeader(context))
        layout.setRefreshFooter(ClassicsFooter(context))
        layout.setPrimaryColors(context.getColor(ColorIds.refreshPrimary), context.getColor(ColorIds.refreshAccent))
    }
}
