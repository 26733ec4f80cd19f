package util

typealias ScreenUtil = v6.ScreenUtil
