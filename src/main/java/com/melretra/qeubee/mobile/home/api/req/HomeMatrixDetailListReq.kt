package com.melretra.qeubee.mobile.home.api.req

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * 首页矩阵单元格明细列表的请求入参。
 *
 * @param rowSysKey 单元格所在行的系统 key。
 * @param columnSysKey 单元格所在列的系统 key。
 * @param pageSize 分页条数。
 * @param dealTime 交易时间；为空时不序列化。
 * @param execId 交易标识；为空时不序列化。
 * @param sortBy 排序字段；为空时不序列化。
 * @param sortOrder 排序方向，与 [sortBy] 配合使用；为空时不序列化。
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class HomeMatrixDetailListReq(
    val rowSysKey: String,
    val columnSysKey: String,
    val pageSize: Int,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val dealTime: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val execId: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val sortBy: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val sortOrder: String? = null
)
