/*
 * One page of a group's members, plus a separate total count.
 */
package app.ncd

data class NcdFocusMembersPage(
    val group: NcdFocusGroup,
    val total: Long,
    val members: List<NcdFocusMember>
)
