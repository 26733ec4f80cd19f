package ui

typealias DensityUtils = v6.DensityUtils
