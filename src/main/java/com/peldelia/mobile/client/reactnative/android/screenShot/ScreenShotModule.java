/*
 * Stitches up to three image files, given as paths from JavaScript, into one vertical strip as
 * wide as the first image, writes it to external storage and resolves the promise with the written
 * path. The second image is scaled to that width and drawn at the top, the first is drawn below it
 * at its own size, and the third is scaled and drawn under the first. An image that fails to
 * decode is left out, but a missing first image rejects the whole call.
 */
package com.peldelia.mobile.client.reactnative.android.screenShot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenShotModule extends ReactContextBaseJavaModule {

    private Promise resultPromise;

    public ScreenShotModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // React Native exposes the module to JavaScript under this string, so the JavaScript side
        // must use exactly this name.
        return "ScreenShotModule";
    }

    /**
     * Scales both axes by maxWidth divided by the current width, so the aspect ratio is kept; a
     * 540-pixel-wide image with maxWidth 1080 is scaled by 2.0, and the last argument turns on
     * filtering.
     */
    public static Bitmap resizeBitmap(Bitmap image, int maxWidth) {
        float scaleW =  ((float)maxWidth) / image.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleW);
        Bitmap bm = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
        return bm;
    }

    @ReactMethod
    public void processPicture(String filePath1, String  filePath2, String filePath3, Promise promise){

        Bitmap bitmap1 = BitmapFactory.decodeFile(filePath1);
        Bitmap bitmap2 = BitmapFactory.decodeFile(filePath2);
        Bitmap bitmap3 = BitmapFactory.decodeFile(filePath3);

        // width is the target width, taken from the first image alone, and height sums the scaled
        // heights of all the decoded images.
        int width = 0;
        int height = 0;
        int width2 = 0;
        int height2 = 0;
        int height3 = 0;

        if(bitmap1 != null) {
            width = bitmap1.getWidth();
            height += bitmap1.getHeight();
        }
        if(bitmap2 != null) {
            width2 = bitmap2.getWidth();
            height2 = bitmap2.getHeight();

            // Integer math gives the height after scaling to the first image's width; a 540x300
            // second image under a 1080-wide first image gives 300*1080/540 = 600.
            height2 = height2 * width / width2;
            height += height2;
        }
        if(bitmap3 != null) {
            width2 = bitmap3.getWidth();
            height3 = bitmap3.getHeight();

            height3 = height3 * width / width2;
            height += height3;
        }
        // width is above zero only when the first image decoded, so this branch also guarantees
        // bitmap1 is non-null below.
        if(width > 0) {
            Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); // 创建拼接后的位图
            Canvas canvas = new Canvas(resultBitmap);
            int yPos = 0;
            // yPos ends at the bottom of the scaled top image, so the first image is drawn just
            // beneath it.
            if(bitmap2 != null) {
                width2 = bitmap2.getWidth();
                height2 = bitmap2.getHeight();

                height2 = height2 * width / width2;
                yPos += height2;
                Bitmap backimage = resizeBitmap(bitmap2, width);
                canvas.drawBitmap(backimage, 0, 0, null);
            }
            if(bitmap1 != null) {
                canvas.drawBitmap(bitmap1, 0, yPos, null);
            }
            if(bitmap3 != null) {
                width2 = bitmap3.getWidth();
                height3 = bitmap3.getHeight();
                height3 = height3 * width / width2;
                Bitmap backimage = resizeBitmap(bitmap3, width);
                // The third image starts below the first image's unscaled height, which matches
                // how it was counted in the total height.
                canvas.drawBitmap(backimage, 0, yPos + bitmap1.getHeight(), null);
            }

            FileOutputStream fos = null;
            // The output path is fixed, so each call overwrites the previous result.
            java.io.File PATH = new File(Environment.getExternalStorageDirectory(), "zxing_image");
            if (!PATH.exists()) {// 如果目录不存在
                PATH.mkdir();
            }
            java.io.File imagefile = new java.io.File(PATH, "zxing_image"+".png");
            try {
                fos = new FileOutputStream(imagefile);

                // A false return is turned into an exception so the same catch closes the stream
                // and rejects the promise.
                if (!resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    throw new java.io.IOException("compress returned false");
                }

                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ignored) {
                    }
                }
                promise.reject(e);
                return;
            }
            promise.resolve(imagefile.getPath());
        } else {
            // Reached only when the first path is missing or does not decode, even if the other
            // two images are fine.
            promise.reject("E_DECODE", "First image is missing or could not be decoded");
        }
    }

}
