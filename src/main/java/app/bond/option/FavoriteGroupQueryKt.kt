package app.bond.option

import com.melretra.qeubee.mobile.option.data.api.req.FavoriteGroupQueryReq

/**
 * Maps fields one to one: pageNum goes to pn and pageSize to ps.
 */
internal fun FavoriteGroupQueryInput.toQueryReq(): FavoriteGroupQueryReq {
    return FavoriteGroupQueryReq(
        pn = pageNum,
        ps = pageSize,
        category = category,
        categories = categories,
        subCategory = subCategory,
        subCategories = subCategories,
        keyword = keyword,
        caller = caller
    )
}
