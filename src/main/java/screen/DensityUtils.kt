package screen

typealias DensityUtils = v6.DensityUtils
