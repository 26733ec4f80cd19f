package app.util

import java.io.File

object FilePathBuilder {

    /**
     * Build full file path: basePath + "/" + rootDirName + "/" + dateDirName + "/" + fileName
     */
    fun buildFilePath(
        baseDirectory: IconItem,
        rootDirName: String,
        dateDirName: String,
        fileName: String
    ): String =
        baseDirectory.basePath() + "/" + rootDirName + "/" + dateDirName + "/" + fileName

    /**
     * Build full directory path: dirPath + separator + rootDirName + separator + dateDirName
     */
    fun buildDirPath(
        baseDirectory: IconItem,
        rootDirName: String,
        dateDirName: String
    ): String =
        baseDirectory.dirPath() + File.separator + rootDirName + File.separator + dateDirName
}
