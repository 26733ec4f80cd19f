package com.peldelia.mobile.client.core.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.peldelia.mobile.client.core.manager.AppManager;
import com.peldelia.mobile.client.logtools.LogInterface;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Device, app and intent helpers for the container's bridges. Calls without a Context use the Application and
 * start Activities in a new task.
 */
public class CommonUtils {

    private static final int TOAST_REPEAT_MS = 3000;

    /** "verbose", "debug", "info", "warn" or "error" (any case) as a LogInterface level; anything else is verbose. */
    public static int changelogLevelToNum(String logLevel) {
        if (logLevel == null) {
            return LogInterface.verbose;
        }
        switch (logLevel.toLowerCase()) {
            case "debug":
                return LogInterface.debug;
            case "info":
                return LogInterface.info;
            case "warn":
                return LogInterface.warn;
            case "error":
                return LogInterface.error;
            default:
                return LogInterface.verbose;
        }
    }

    /** Shows the toast for duration ms, showing it again while the time lasts, then cancels it. */
    public static void showMyToast(final Toast toast, final int duration) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final long end = System.currentTimeMillis() + duration;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() >= end) {
                    toast.cancel();
                    return;
                }
                toast.show();
                handler.postDelayed(this, Math.min(TOAST_REPEAT_MS, end - System.currentTimeMillis()));
            }
        });
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static void copyToClipboard(String content) {
        ClipboardManager clipboard = (ClipboardManager) AppManager.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", content));
    }

    public static String getClipboardContent() {
        ClipboardManager clipboard = (ClipboardManager) AppManager.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    public static void browser(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void tel(String phone) {
        start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void sendMessage(String phone, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
        intent.putExtra("sms_body", content);
        start(intent);
    }

    public static void openEmail(String to, String cc, String bcc, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, split(to));
        intent.putExtra(Intent.EXTRA_CC, split(cc));
        intent.putExtra(Intent.EXTRA_BCC, split(bcc));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        start(intent);
    }

    private static String[] split(String addresses) {
        return addresses == null || addresses.isEmpty() ? new String[0] : addresses.split("[,;]");
    }

    /** Opens className of the installed app packageName, handing params on as the extra "params". */
    public static void openInstalledNativeApp(String packageName, String className, String params) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        intent.putExtra("params", params);
        start(intent);
    }

    /** Opens the app that handles the url's scheme, with params as the extra "params"; false when none does. */
    public static boolean openInstalledNativeAppByScheme(String url, String params) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra("params", params);
        if (intent.resolveActivity(AppManager.getApplication().getPackageManager()) == null) {
            return false;
        }
        start(intent);
        return true;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when the screen's real height exceeds the height left to the app, i.e. a navigation bar takes it. */
    public static boolean isNavigationBarShow(Activity activity) {
        Point size = new Point();
        Point realSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        activity.getWindowManager().getDefaultDisplay().getRealSize(realSize);
        return realSize.y != size.y;
    }

    public static int getNavigationBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** True when an su binary is found in the usual places or the build is signed with test keys. */
    public static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su", "/data/local/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    public static void unzipFile(String sourceFile, String destDir) throws ZipException {
        new ZipFile(sourceFile).extractAll(destDir);
    }

    /** Zips the files and folders of pathArray into destFile. */
    public static void zipFile(String destFile, JSONArray pathArray) throws ZipException {
        ZipFile zipFile = new ZipFile(destFile);
        for (int i = 0; i < pathArray.size(); i++) {
            File file = new File(pathArray.getString(i));
            if (file.isDirectory()) {
                zipFile.addFolder(file);
            } else {
                zipFile.addFile(file);
            }
        }
    }

    /** Scales the image at imgPath to width pixels wide, keeping its proportions, and saves it as JPEG at toPath. */
    public static void zipImage(String imgPath, String width, String toPath) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        if (bitmap == null) {
            throw new IOException("cannot decode " + imgPath);
        }
        int newWidth = Integer.parseInt(width);
        int newHeight = Math.max(1, Math.round((float) bitmap.getHeight() * newWidth / bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        try (OutputStream out = new FileOutputStream(toPath)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }

    private static void start(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppManager.getApplication().startActivity(intent);
    }
}
