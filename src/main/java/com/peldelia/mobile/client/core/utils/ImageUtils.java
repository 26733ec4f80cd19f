package com.peldelia.mobile.client.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.peldelia.mobile.client.core.common.CommonInterface;
import com.peldelia.mobile.client.resourcemanager.ResourceManager;
import com.peldelia.mobile.client.utilsmanager.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Image loading for the bridges: network images are fetched on okhttp's threads, local ones read from their path.
 */
public class ImageUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Downloads the image into the cache directory; onSuccess gets its local path and the url.
     */
    public static void downImage(final String url, final CommonInterface callback) {
        fetch(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFail(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    callback.onFail("HTTP " + response.code());
                    return;
                }
                FileUtil.creatDir(ResourceManager.getCacheDir());
                // A file of its own for each download: several images are fetched at once.
                File file = File.createTempFile("image", ".png", new File(ResourceManager.getCacheDir()));
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    callback.onFail(e.toString());
                    return;
                }
                callback.onSuccess(file.getPath(), url);
            }
        });
    }

    /**
     * Fetches and decodes the image; onSuccess gets the Bitmap on the main thread, so it can be shown at once.
     */
    public static void showImage(final String url, final CommonInterface callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        fetch(url, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                response.close();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            callback.onSuccess(bitmap, url);
                        } else {
                            callback.onFail("decode failed: " + url);
                        }
                    }
                });
            }
        });
    }

    public static Bitmap getBitmapFromLocalPath(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** The file's bytes in Base64 (NO_WRAP), "" for an empty file. */
    public static String getImageStr(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            byte[] data = new byte[(int) new File(path).length()];
            int offset = 0;
            int read;
            while (offset < data.length && (read = in.read(data, offset, data.length - offset)) != -1) {
                offset += read;
            }
            return Base64.encodeToString(data, 0, offset, Base64.NO_WRAP);
        }
    }

    private static void fetch(String url, Callback callback) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
