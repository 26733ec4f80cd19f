/*
 * Callbacks through which JsMessageBridge hands page requests to its host, plus evaluateJs, which
 * runs the script built by callJs. Five callbacks have empty default bodies, so implementers may
 * skip them; the rest must be implemented.
 */
package com.melretra.qeubee.mobile.tool

import android.os.Bundle

interface MessageListener {
    fun showImages(images: List<String>)
    fun evaluateJs(js: String)
    fun openPage(params: Bundle)
    fun onJumpBond(bondName: String, bondKey: String, bondCode: String, listedMarket: String?)
    fun openFile(file: FileInfo, type: String)
    fun onTitleJump(showTitle: String, shareTitle: String)
    fun onSharedImg(param: MessageParams)
    fun onShareNews(param: MessageParams)
    fun onViewPoint() {}
    fun onViewOriginal(param: MessageParams) {}
    fun onCalendar() {}
    fun onIssuerNews() {}
    fun onIssueNews(param: MessageParams) {}
    fun onConvertImg(param: MessageParams)
    fun showPdfFiles(files: List<FileInfo>)
}
