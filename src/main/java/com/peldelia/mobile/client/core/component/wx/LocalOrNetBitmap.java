/*
 * Loads a Bitmap from a string that may be a URL or a local file path: it first streams the string
 * as a URL into memory, decodes the bytes and passes them to zoomBitmap with 200 by 200, and if
 * any step throws it retries with ImageUtils.getBitmapFromLocalPath on the same string. Errors are
 * logged, never rethrown.
 */
package com.peldelia.mobile.client.core.component.wx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.peldelia.mobile.client.core.utils.BitmapUtil;
import com.peldelia.mobile.client.core.utils.ImageUtils;
import com.peldelia.mobile.client.logtools.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 加载本地或网络图片
 */

public class LocalOrNetBitmap {

    /**
     * 获取本地或网络图片  bitmap
     * @param url 本地文件路径 或者网络图片url
     */
    public static Bitmap getLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 1024);
            copy(in, out);
            // Flush pushes bytes still held in the 1024-byte buffer into dataStream; without it
            // toByteArray could miss the tail of the image.
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            //图片是网络 需要压缩
            bitmap =  BitmapUtil.zoomBitmap(bitmap,200,200);
        } catch (Exception e) {
            Log.e("LocalOrNetBitmap",e.toString());
            try {
                bitmap = ImageUtils.getBitmapFromLocalPath(url);
            } catch (IOException ex) {
                Log.e("LocalOrNetBitmap",ex.toString());
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("LocalOrNetBitmap",e.toString());
                }
            }
        }
        return bitmap;
    }
    private static void copy(InputStream in, OutputStream out)
            throws IOException {
        byte[] b = new byte[1024];
        int read;
        // read returns the count actually filled, which may be below 1024, or -1 at end of stream;
        // only that count is written.
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }
}
