/*
 * Compares two page UI states to find which parts need re-rendering, and picks the table update to
 * apply since the last applied version. Row lists are compared by reference, so an equal but newly
 * built list still counts as changed.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

import app.counter.TorteMexGroupPageUiState
import app.tortemex.TorteMexTableModel
import app.tablediff.TablePatch

internal fun diffRenderState(
    previous: TorteMexGroupPageUiState?,
    current: TorteMexGroupPageUiState?
): TorteMexPageRenderDelta {
    // If exactly one state is null, every part is marked changed. If both are null, nothing is.
    if (previous == null || current == null) {
        return if (previous == current) {
            TorteMexPageRenderDelta.noChanges()
        } else {
            TorteMexPageRenderDelta.allChanged()
        }
    }
    // bodyChanged compares only the content's runtime class, so new content of the same type is
    // not flagged.
    return TorteMexPageRenderDelta(
        itemsChanged = previous.rows !== current.rows,
        headerChanged = previous.sortColumn != current.sortColumn ||
            previous.sortOrder != current.sortOrder,
        tableChanged = previous.tableState.version != current.tableState.version ||
            previous.tableState.rows !== current.tableState.rows ||
            previous.tableState.scrollBehavior != current.tableState.scrollBehavior ||
            previous.tableState.submitStrategy != current.tableState.submitStrategy,
        bodyChanged = previous.content::class.java != current.content::class.java,
        refreshChanged = previous.isUserRefreshing != current.isUserRefreshing,
        pagingRowsChanged = previous.pagingRowsRevision != current.pagingRowsRevision
    )
}

// 版本未变时返回 null；待应用补丁正好衔接上次版本时直接使用，否则回退为全量快照。
internal fun resolveSelection(
    lastAppliedTableVersion: Long?,
    tableState: TorteMexTableModel
): TablePatch? {
    if (lastAppliedTableVersion == tableState.version) return null
    val pending = tableState.patch
    // Example: with last applied 4, a patch from 4 to 5 and state version 5, the patch is used.
    // With last applied 3 or null, a full snapshot is built instead.
    if (lastAppliedTableVersion != null && pending != null &&
        pending.baseVersion == lastAppliedTableVersion &&
        pending.targetVersion == tableState.version
    ) {
        return pending.update
    }

    return TablePatch.FullSnapshot(
        rows = tableState.rows,
        scrollBehavior = tableState.scrollBehavior,
        submitStrategy = tableState.submitStrategy
    )
}
