/*
 * Returns WRITE_EXTERNAL_STORAGE when the given sdkInt is below Build.VERSION_CODES.Q and null
 * from Q upward; the caller supplies the version.
 */
package app.util;

import android.Manifest;
import android.os.Build;

/**
 * 根据系统版本解析需要申请的存储权限。
 */
public final class StoragePermissionResolver {

    /**
     * 获取当前系统版本对应的存储权限。
     */
    public final String getStoragePermission(int sdkInt) {
        return sdkInt < Build.VERSION_CODES.Q
                ? Manifest.permission.WRITE_EXTERNAL_STORAGE
                : null;
    }

    public static final StoragePermissionResolver INSTANCE = new StoragePermissionResolver();
}
