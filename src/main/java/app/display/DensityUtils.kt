package app.display

typealias DensityUtils = v6.DensityUtils
