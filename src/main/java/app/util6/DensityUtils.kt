package app.util6

typealias DensityUtils = v6.DensityUtils
