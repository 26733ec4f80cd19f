package com.melretra.qeubee.mobile.option.ui.tortemex.landscape

import app.tortemex.TableLayoutMode
import com.melretra.qeubee.mobile.option.ui.tortemex.host.TorteMexOptionViewModel
import app.optiongroup.FavoriteGroupRepository

/**
 * 境外债期权横屏页 ViewModel。
 *
 * 复用 [TorteMexOptionViewModel]，以 LANDSCAPE 表格模式创建。
 */
class TorteMexOptionLandscapeViewModel : TorteMexOptionViewModel(
    repository = FavoriteGroupRepository(),
    tableMode = TableLayoutMode.LANDSCAPE
)
