/*
 * Holds a file's name, id and path, each possibly null.
 */
package com.melretra.qeubee.mobile.tool

data class FileInfo(val fileName: String?, val fileId: String?, val filePath: String?)
