package refresh

import android.content.Context
import com.scwang.smart.refresh.header.ClassicsHeader

/**
 * Pull-to-refresh header whose colours the caller sets (setPrimaryColor / setAccentColor): the
 * classics header of SmartRefreshLayout.
 */
class ColorSchemeBuilder(context: Context) : ClassicsHeader(context)
