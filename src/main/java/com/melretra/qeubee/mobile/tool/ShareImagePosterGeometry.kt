/*
 * Immutable size data for a share poster: integer width and height plus float content size and
 * pixel ratio, with EMPTY holding all zeros.
 */
package com.melretra.qeubee.mobile.tool

data class ShareImagePosterGeometry(
    val width: Int,
    val height: Int,
    val contentWidth: Float,
    val contentHeight: Float,
    val pixelRatio: Float,
) {
    companion object {
        val EMPTY = ShareImagePosterGeometry(
            width = 0,
            height = 0,
            contentWidth = 0f,
            contentHeight = 0f,
            pixelRatio = 0f,
        )
    }
}
