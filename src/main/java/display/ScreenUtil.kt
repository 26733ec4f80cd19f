package display

typealias ScreenUtil = v6.ScreenUtil
