package common

typealias DensityUtils = v6.DensityUtils
