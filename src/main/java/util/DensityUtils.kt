package util

typealias DensityUtils = v6.DensityUtils
