package app.screen

typealias DensityUtils = v6.DensityUtils
