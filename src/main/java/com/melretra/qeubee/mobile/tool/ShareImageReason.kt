package com.melretra.qeubee.mobile.tool

/** Why a share poster was refused, in the order MemoryBudgetCalculator checks them. */
enum class ShareImageReason { INVALID_DIMENSION, SOURCE_DIMENSION, FINAL_DIMENSION, PEAK_MEMORY }
