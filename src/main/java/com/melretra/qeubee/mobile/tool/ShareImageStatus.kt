package com.melretra.qeubee.mobile.tool

/** How making a share poster ended: a poster, input too large for memory, or a failure. */
enum class ShareImageStatus { SUCCESS, OVERSIZED, FAILED }
