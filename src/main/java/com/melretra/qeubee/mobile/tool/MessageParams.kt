/*
 * Carries a message's parameters: nullable text and bond fields, image and file lists, and Float
 * top and left values; screenshot is the only non-nullable field.
 */
package com.melretra.qeubee.mobile.tool

data class MessageParams(
    val type: String?,
    val title: String?,
    val subTitle: String?,
    val category: String?,
    val message: String?,
    val shared: Boolean?,
    val screenshot: Boolean,
    val imgList: List<String>?,
    val bondName: String?,
    val bondKey: String?,
    val bondCode: String?,
    val listedMarket: String?,
    val sourceUrl: String?,
    val image: String?,
    val time: String?,
    val infoId: String?,
    val id: String?,
    val url: String?,
    val fileList: List<FileInfo>?,
    val top: Float?,
    val left: Float?,
    val showFavorite: Boolean?,
    val summary: String?,
)
