package utils

typealias DensityUtils = v6.DensityUtils
