/*
 * Loads one page of a group's members from the repository and turns the response into a PageResult
 * for the paging flow. Every request uses the fixed bond type USD_BOND.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

import app.bond.option.TorteMexOptionItem
import app.bond.option.toOptionItems
import com.melretra.qeubee.network.response.BasePagedListResp
import com.melretra.qeubee.ui.page.state.PageResult
import failure.LoadFailureReason

internal class FetchMembersPage(
    private val viewModel: TorteMexOptionViewModel,
    private val groupKey: String,
) : suspend (Int, Int) -> PageResult<BasePagedListResp<TorteMexOptionItem>> {
    override suspend fun invoke(pageNum: Int, pageSize: Int): PageResult<BasePagedListResp<TorteMexOptionItem>> {
        val response = viewModel.repository.queryGroupItems(
            groupId = groupKey,
            pageNumber = pageNum,
            pageSize = pageSize,
            bondType = "USD_BOND",
        )
        val data = response.content
        // Permission denial is checked first, so it maps to PERMISSION_DENIED before success is
        // looked at. A response with the success flag set but null content falls through to the
        // generic failure, whose message carries the code, status and message.
        return when {
            response.isPermissionDenied() -> PageResult.Failure(LoadFailureReason.PERMISSION_DENIED)
            // Total, page number and page size are copied as they are, and the list is converted
            // with toOptionItems.
            response.success && data != null -> PageResult.Success(
                BasePagedListResp(data.total, data.pageNum, data.pageSize, data.list.toOptionItems()),
            )
            else -> PageResult.Failure(
                error = IllegalStateException(
                    "members_page_failed code=${response.code} status=${response.status} message=${response.message}",
                ),
            )
        }
    }
}
