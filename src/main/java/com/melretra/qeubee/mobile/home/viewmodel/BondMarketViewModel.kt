package com.melretra.qeubee.mobile.home.viewmodel

import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel

/**
 * 首页"债市"页的 ViewModel。Its cards' loaders and socket collectors (MatrixRefreshAction,
 * the matrix loaders and collectors) wait outside the build, see README.
 */
class BondMarketViewModel : WebSocketViewModel()
