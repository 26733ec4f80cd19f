package density

typealias DensityUtils = v6.DensityUtils
