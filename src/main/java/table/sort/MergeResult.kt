package table.sort

/**
 * 增量 merge 的结果。
 *
 * merge 内的失败只 return 此值，不记日志。
 */
internal sealed class MergeResult<out T> {
    /** merge 条件不满足，不做增量更新。 */
    object Unchanged : MergeResult<Nothing>()

    /** merge 成功，携带要分发的 [TableUpdate]。 */
    data class Success<T>(val dispatch: TableUpdate<T>) : MergeResult<T>()
}
