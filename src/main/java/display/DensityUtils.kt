package display

typealias DensityUtils = v6.DensityUtils
