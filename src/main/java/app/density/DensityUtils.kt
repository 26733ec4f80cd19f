package app.density

typealias DensityUtils = v6.DensityUtils
