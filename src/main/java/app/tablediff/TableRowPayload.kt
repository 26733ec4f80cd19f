/*
 * diffRow returns this for rows whose id and cell count match, with changedColumnIndexes in
 * ascending order. Default values mean no field changed.
 */
package app.tablediff

/**
 * 轻量级行级增量.
 *
 * 中文说明：
 * 1. 行结构匹配时，只描述“这一行哪些字段变了”；
 * 2. 行结构不匹配时使用 EMPTY，要求整行重新绑定。
 */

internal data class TableRowPayload(
    val rowTitleChanged: Boolean = false,
    val changedColumnIndexes: List<Int> = emptyList(),
    val fullBindRequired: Boolean = false
) {

    companion object {

        /**
         * rowTitleChanged is also true here, so a check of that flag alone fires for EMPTY as
         * well.
         */
        val EMPTY = TableRowPayload(
            rowTitleChanged = true,
            changedColumnIndexes = emptyList(),
            fullBindRequired = true
        )
    }
}
