/*
 * Static helpers for files on device storage and in the app's assets: copying, creating, deleting,
 * reading and writing files, plus a free-space check on external storage. The static block sets
 * dataRoot, SDCardRoot and hasSdCard once, at class load, and the SD helpers (readFromSD,
 * write2SD, write2SDFromInput, getSDAvailableSize) read those values. A path that begins with
 * ASSETS_PREFIX goes to the AssetManager of the given Application or Context, and any other path
 * goes to java.io.File. Most methods log an IOException and return null, "" or false, while
 * copyFile, copyFile2File, createFile and deleteFile pass it to the caller.
 */
package com.peldelia.mobile.client.utilsmanager;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import androidx.annotation.RequiresApi;

import org.apache.commons.io.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;

public class FileUtil {
    /** assets://的前缀 */
    public static final String ASSETS_PREFIX = "assets://";
    private static final String TAG = "FileUtil";
    /** data目录的路径 */
    public static String dataRoot;
    /** sd根目录路径 */
    public static String SDCardRoot;
    /** 手机是否存在SD卡 */
    public static boolean hasSdCard;

    static {
        // Built by appending "data" and a trailing separator to the system data directory, so a
        // following name can be joined without adding a separator.
        dataRoot = Environment.getDataDirectory().getAbsolutePath() + File.separator + "data"
                   + File.separator;
        // The trailing separator lets readFromSD and write2SD append a relative path directly,
        // e.g. SDCardRoot + "logs/a.txt".
        SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath()
                     + File.separator;
        // Read only once, at class load, so it does not change if the storage is mounted or
        // unmounted later.
        hasSdCard = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 拷贝文件夹
     * 
     * @param SrcPath 源文件路径
     * @param DestPath 输出路径
     * @param bTranscode 是否转码
     * @param app 软件程序
     */
    public static void copyDirFromAssets(String SrcPath, String DestPath, boolean bTranscode, Application app) {
        Log.e(FileUtil.class.getName(), "copyDirFromAssets:" + SrcPath + "," + DestPath);
        try {
            // list returns the entries under an asset directory and an empty array for a plain
            // asset file, so the recursion ends in copyFileFromAssets at each file.
            String subFiles[] = app.getAssets().list(SrcPath);
            if (subFiles.length > 0) {
                for (String subFile : subFiles) {
                    // The asset root is "", so no separator is added there: SrcPath "" with
                    // subFile "web" gives "web", and SrcPath "web" with "a.js" gives "web/a.js".
                    // The destination is always joined with "/".
                    copyDirFromAssets(SrcPath + ((SrcPath.equals("")) ? "" : File.separator) + subFile,
                            DestPath + "/" + subFile, bTranscode, app);
                }
            } else {
                copyFileFromAssets(SrcPath, DestPath, app);
            }
        } catch (IOException e) {
            // A failed listing only skips that branch; errors while copying a single file are
            // caught and logged inside copyFileFromAssets.
            Log.e(FileUtil.class.getName(), e.toString());
        }
    }



    /**
     * 复制文件
     * 
     * @param srcPath
     * @param destPath
     * @throws IOException
     */
    public static void copyFile(String srcPath, String destPath)
        throws IOException {
        // 源文件
        File srcFile = new File(srcPath);
        // 目标文件
        File destFile = new File(destPath);
        // A directory source has its whole contents copied into destFile by commons-io.
        if (srcFile.isDirectory()) {
            FileUtils.copyDirectory(srcFile, destFile);
        } else if (srcFile.isFile() && destPath.endsWith("/")) {
            // A destPath ending in "/" is treated as a target directory, so copyFile("/a/b.txt",
            // "/c/") produces /c/b.txt. The true argument keeps the file's last-modified date.
            FileUtils.copyFileToDirectory(srcFile, destFile, true);
        } else {
            // Otherwise destPath names the target file itself.
            FileUtils.copyFile(srcFile, destFile, true);
        }
    }

    /**
     * 复制文件
     * 
     * @param srcPath
     * @param destPath
     * @throws IOException
     */
    public static void copyFile2File(String srcPath, String destPath)
        throws IOException {
        // 源文件
        File srcFile = new File(srcPath);
        // 目标文件
        File destFile = new File(destPath);
        // Unlike copyFile, this has no directory case and no trailing-"/" case: the source is
        // always copied to exactly destPath.
        FileUtils.copyFile(srcFile, destFile);
    }

    /**
     * 从assets目录中复制整个文件
     * 
     * @param srcPath
     * @param destPath
     * @param app
     */
    public static void copyFileFromAssets(String srcPath, String destPath, Application app) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = app.getAssets().open(srcPath);
            // The parent directory is rebuilt from the "/" segments, skipping element 0 (the empty
            // string before a leading "/") and the last element (the file name). For
            // "/sdcard/app/web/a.js" the loop produces "/sdcard/app/web". destPath is therefore
            // expected to be absolute.
            String f[] = destPath.split("/");
            String tempf = "";
            for (int i = 1; i < f.length - 1; i++) {
                tempf += "/" + f[i];
            }
            File dir2 = new File(tempf + "/");
            if (!dir2.exists()) {
                dir2.mkdirs();
            }
            File dir = new File(destPath);
            // createNewFile does nothing if the file already exists; the FileOutputStream opened
            // next truncates it in either case.
            dir.createNewFile();

            fos = new FileOutputStream(dir);
            // The asset is read with a single read into a buffer sized by available().
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            fos.write(buffer);
            fos.flush();
        } catch (IOException e) {
            // 复制失败时记录日志，并关闭流
            Log.e(FileUtil.class.getName(), e.toString());
        } finally {
            // The streams are closed in separate try blocks so that a failed close on one still
            // lets the other close; errors from close are ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 创建目录
     * 
     * @param dirPath 目录路径
     * @return
     */
    public static File creatDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so the returned File may still not exist;
            // callers that need the directory must check.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 创建文件
     * 
     * @param filePath 文件路径
     * @return
     */
    public static File createFile(String filePath) throws IOException {
        File file = new File(filePath);
        // Returns the File whether it was just created or already existed. A missing parent
        // directory makes createNewFile throw an IOException.
        file.createNewFile();
        return file;
    }

    /**
     * 删除文件|文件夹
     * 
     * @param path 文件|文件夹路径
     */
    public static void deleteFile(String path)
        throws IOException {
        File source = new File(path);
        // A directory is deleted recursively and throws on failure; for a plain file the result of
        // delete is ignored; a path that does not exist is left untouched without error.
        if (source.isDirectory()) {
            FileUtils.deleteDirectory(source);
        } else if (source.isFile()) {
            source.delete();
        }
    }

    /**
     * 获取文件输入流|assets目录下的文件输入流
     * <p>
     * 文件路径以"assets://"开始认为是获取assets目录下的文件
     * </p>
     * 
     * @param filePath 文件路径
     * @return 文件输入流
     */
    public static InputStream getFileInputStream(String filePath, Application app) {
        InputStream is = null;
        try {
            if (filePath.startsWith(ASSETS_PREFIX)) {// 如果是assets目录下的文件
                if (app != null) {
                    is = app.getAssets().open(
                            filePath.replace(ASSETS_PREFIX, ""));
                } else {
                    // null is returned for an assets path with no Application, for a missing file,
                    // and when opening throws, because is is still null at that point. The caller
                    // owns and must close the returned stream.
                    return null;
                }
            } else {// 手机文件系统中的文件
                File file = new File(filePath);
                if (!file.exists()) {
                    return null;
                }
                is = new BufferedInputStream(new FileInputStream(file));
            }
        } catch (FileNotFoundException e) {
            Log.e(FileUtil.class.getName(), e.toString());
        } catch (IOException e) {
            Log.e(FileUtil.class.getName(), e.toString());
        }
        return is;
    }

    /**
     * 获取SD卡目录中的可用空间大小
     * 
     * @return
     */
    public static long getSDAvailableSize() {
        if (hasSdCard) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            // Both values are stored as long before they are multiplied, so the product cannot
            // overflow an int: 4096-byte blocks × 1,000,000 free blocks = 4,096,000,000 bytes.
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return blockSize * availableBlocks;
        }
        // With no card this returns 0, so write2SD refuses every write, even an empty array (0 >=
        // 0).
        return 0;
    }

    /**
     * 返回文本文件内容
     * 
     * @param fileName 文件名
     * @return
     */
    public static String getStringFromAssetsFile(String fileName, Context context) {
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(fileName);
            // The buffer is sized by available() and decoded with the platform default charset;
            // any exception gives "".
            byte buffer[] = new byte[is.available()];
            is.read(buffer);
            String text = new String(buffer);
            return text;
        } catch (Exception e) {
            Log.e(FileUtil.class.getName(), e.toString());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
        }
        return "";
    }

    /**
     * 获取文件内容
     */
    public static String getStringFromFile(String filepath) {
        try {
            InputStream is = new FileInputStream(filepath);
            byte[] buffer;
            try {
                buffer = new byte[is.available()];
                is.read(buffer);
            } finally {
                is.close();
            }
            // An empty file gives null here, just like a missing or unreadable file, whereas read
            // returns "" in those cases.
            if (buffer.length != 0) {
                return new String(buffer);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取下级文件夹
     * 
     * @param DirPath 路径
     * @return
     */
    public static ArrayList<String> getSubDirs(String DirPath) {
        // null is returned for an empty path or a path that is not a directory; an existing
        // directory with no subdirectories gives an empty list.
        if (Tools.isStrEmpty(DirPath)) {
            return null;
        }

        File DirFile = new File(DirPath);

        if (!DirFile.isDirectory()) {
            return null;
        }

        String tempStr = "";
        // A separator is added only when DirPath lacks one, so "/a/" and "/a" both give "/a/b" for
        // child b.
        if (DirPath.substring(DirPath.length() - 1, DirPath.length()).equals(File.separator)) {
            tempStr = "";
        } else {
            tempStr = File.separator;
        }

        ArrayList<String> absPathArrayList = new ArrayList<String>();
        File[] files = DirFile.listFiles();
        // Only the immediate subdirectories are collected, not plain files and not deeper levels,
        // in the order listFiles returns them.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                absPathArrayList.add(DirPath + tempStr + files[i].getName());
            }
        }
        return absPathArrayList;
    }

    /**
     * 判断文件是否存在
     * 
     * @param path 文件路径
     * @return
     */
    public static boolean isExist(String path) {
        File file = new File(path);
        // True for both files and directories; isFileExist behaves the same way.
        return file.exists();
    }

    /**
     * 判断文件是否存在
     * 
     * @param path 文件路径
     * @return
     */
    public static boolean isFileExist(String path) {
        File file = new File(path);

        return file.exists();
    }

    /**
     * 读取文件|assets目录下的文件
     * <p>
     * 文件路径以"assets://"开始认为是获取assets目录下的文件
     * </p>
     * 
     * @param filePath
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static String read(String filePath, Context context) {
        byte buffer[] = null;
        // Assets are opened through the Context. A null Context raises a NullPointerException,
        // which is caught and logged, and the method returns "".
        if (filePath.startsWith(ASSETS_PREFIX)) {// 如果文件路径以assets://开头认为是assets目录下的文件
            InputStream is = null;
            try {
                is = context.getResources().getAssets().open(
                        filePath.replace(ASSETS_PREFIX, ""));
                buffer = new byte[is.available()];
                is.read(buffer);
            } catch (IOException e) {
                Log.e(FileUtil.class.getName(), e.toString());
            } catch (NullPointerException e) {
                Log.e(FileUtil.class.getName(), e.toString());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.e(FileUtil.class.getName(), e.toString());
                    } catch (NullPointerException e) {
                        Log.e(FileUtil.class.getName(), e.toString());
                    }
                }
            }
        } else {
            File file = new File(filePath);
            // A missing file returns "" at once; a read error leaves buffer null, and that becomes
            // "" at the end.
            if (file.exists()) {
                InputStream is = null;
                try {
                    is = new BufferedInputStream(new FileInputStream(file));
                    buffer = new byte[is.available()];
                    is.read(buffer);
                } catch (IOException e) {
                    Log.e(FileUtil.class.getName(), e.toString());
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            Log.e(FileUtil.class.getName(), e.toString());
                        }
                    }
                }
            } else {
                return "";
            }
        }
        // Missing, unreadable and empty files all give "", so a caller cannot tell them apart from
        // the result.
        return buffer != null ? new String(buffer) : "";
    }

    /**
     * 从SD卡中读取文件 注意： 传入的path不需要包含SDcard路径,此接口默认从SDCardRoot中读取文件 如SDCardRoot=
     * /mnt/sdcard/,那么读取filepath=/mnt/sdcard/1.txt,则path=1.txt
     * 
     * @param path 1.txt
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static String readFromSD(String path) {
        // SDCardRoot is an absolute path and never starts with ASSETS_PREFIX, so read takes the
        // file branch and never uses the null Context.
        return read(SDCardRoot + path, null);
    }

    /**
     * 将字符串写入文件
     * 
     * @param content 字符串内容
     * @param filePath 文件路径
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean string2File(String content, String filePath) {
        boolean flag = false;

        File fileDir = new File(filePath);
        // Missing parent directories are created before writing.
        if (!fileDir.getParentFile().exists()) {
            fileDir.getParentFile().mkdirs();
        }

        // FileWriter without append replaces any existing content. The text is copied in 1024-char
        // chunks using the platform default charset, and any IOException returns false.
        try (BufferedReader br = new BufferedReader(new StringReader(content)); BufferedWriter bw = new BufferedWriter(new FileWriter(fileDir))) {
            char[] buf = new char[1024];
            int len;
            while ((len = br.read(buf)) != -1) {
                bw.write(buf, 0, len);
            }
            bw.flush();
        } catch (IOException ex) {
            Log.e(FileUtil.class.getName(), ex.toString());
            return flag;
        }
        return true;
    }

    /**
     * 将字符串写入文件|追加
     * 
     * @param path 文件路径
     * @param fileContent 文件内容
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean stringAppendFile(String path, String fileContent) {
        File fileDir = new File(path);
        if (!fileDir.getParentFile().exists()) {
            fileDir.getParentFile().mkdirs();
        }
        // The true argument opens the file in append mode; the file is created if it does not
        // exist.
        try (FileWriter fw = new FileWriter(fileDir, true)) {// 追加

            fw.write(fileContent);
            fw.flush();
        } catch (IOException e) {
            Log.e(FileUtil.class.getName(), e.toString());
            return false;
        }

        return true;
    }

    /**
     * 创建文件
     * 
     * @param path 文件路径
     * @param b 文件字节流数据
     * @return boolean
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean write(String path, byte[] b) {
        // Unlike string2File, this creates no parent directories, so a missing parent leads to a
        // logged IOException and a return of false.
        if (b == null) {
            return false;
        }
        File file = new File(path);
        try (OutputStream os2 = new BufferedOutputStream(new FileOutputStream(file))) {
            os2.write(b);
            os2.flush();
            return true;
        } catch (IOException e) {
            Log.e(FileUtil.class.getName(), e.getMessage());
        }
        return false;
    }


    /**
     * 写文件到SD卡
     * 
     * @param filepath 文件路径地址
     * @param bs 文件字节流数据
     * @return 写入是否成功
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean write2SD(String filepath, byte[] bs) {
        boolean flag = false;

        // The data must be strictly smaller than the free space: 1000 bytes with exactly 1000
        // bytes free is refused. filepath is relative to SDCardRoot.
        if (!hasSdCard || (bs.length >= getSDAvailableSize())) {
            return flag;
        }
        flag = write(SDCardRoot + filepath, bs);

        return flag;
    }

    /**
     * 将输入流转换成File
     * 
     * @param dir 存放文件路径(目录)
     * @param filepath 文件路径
     * @param inputStream 输入流
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static File write2SDFromInput(String dir, String filepath,
                                          InputStream inputStream) {
        // filepath is used as given, not joined with dir or SDCardRoot. The directory is created
        // first, then the file is opened, and so created or truncated, before the space check.
        // When the check fails, an empty file is still returned.
        creatDir(dir);
        File file = new File(filepath);
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {

            int available = inputStream.available();
            // available() is used as the size estimate for the stream.
            if (hasSdCard && available < getSDAvailableSize()) {// 如果有SD卡，并且SD卡的可用空间足够就写入
                creatDir(dir);

                // The stream is copied in 4096-byte chunks until read returns -1.
                byte[] buffer = new byte[4096];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                }
                os.flush();
            }
        } catch (IOException e) {
            Log.e(FileUtil.class.getName(), e.getMessage());
        } finally {
            // The caller's input stream is closed here on every path, so the caller must not use
            // it afterward.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }

        // The File is returned even after an IOException, so callers must check its contents
        // themselves.
        return file;
    }
}
