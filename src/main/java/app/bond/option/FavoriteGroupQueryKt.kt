/*
 * Builds the FavoriteGroupQueryReq for the API from FavoriteGroupQueryInput, passing paging, the
 * category filters, the keyword and the caller through unchanged.
 */
package app.bond.option

import com.melretra.qeubee.mobile.option.data.api.req.FavoriteGroupQueryReq

/**
 * Maps fields one to one.
 */
internal fun FavoriteGroupQueryInput.toQueryReq(): FavoriteGroupQueryReq {
    return FavoriteGroupQueryReq(
        pageNum = pageNum,
        pageSize = pageSize,
        category = category,
        categories = categories,
        subCategory = subCategory,
        subCategories = subCategories,
        keyword = keyword,
        caller = caller
    )
}
