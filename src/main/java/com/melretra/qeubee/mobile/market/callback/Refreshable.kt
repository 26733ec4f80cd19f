package com.melretra.qeubee.mobile.market.callback

typealias IRefreshable = app.refresh.IRefreshable
typealias ILoadMoreable = app.refresh.ILoadMoreable
