package app.counter

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow

/**
 * 某个分组在某一轮中的分页数据。
 *
 * `groupKey` 标识所属分组，`epoch` 区分同组内的不同轮次。
 */
data class TorteMexPagingSession(
    val groupKey: String,
    val epoch: Long,
    val data: Flow<PagingData<*>>,
)
