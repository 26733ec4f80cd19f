/*
 * Adapts ItemKeyBuilder.memberKeys into a function value, which LoadMembersLambda gives to
 * PagedListFlow as the key source for each member item.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

import app.bond.option.TorteMexOptionItem
import app.marker.ItemKeyBuilder

internal class MemberKeysFunction(
    private val keyBuilder: ItemKeyBuilder,
) : (TorteMexOptionItem) -> List<String> {
    override fun invoke(item: TorteMexOptionItem): List<String> = keyBuilder.memberKeys(item)
}
