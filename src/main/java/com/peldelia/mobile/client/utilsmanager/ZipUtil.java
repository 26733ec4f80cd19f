package com.peldelia.mobile.client.utilsmanager;

import net.lingala.zip4j.ZipFile;

import java.io.IOException;

public class ZipUtil {

    /** Extracts the whole zip file into destDir, creating it when needed. */
    public static void unzip(String zipFilePath, String destDir) throws IOException {
        FileUtil.creatDir(destDir);
        new ZipFile(zipFilePath).extractAll(destDir);
    }
}
