/*
 * Reports whether the Android ID from DeviceInfoProvider exactly equals one of four fixed strings
 * in ALLOWED_DEVICE_IDS, checking with List.contains on every call, so a null ID yields false.
 */
package app.live.util;

import app.device.DeviceInfoProvider;

import java.util.Arrays;
import java.util.List;

/**
 * 设备白名单，用于判断当前设备是否在允许范围内。
 */
public final class DeviceAllowlist {

    /**
     * 判断当前设备是否在允许列表中。
     */
    public final boolean isAllowedDevice() {
        return ALLOWED_DEVICE_IDS.contains(DeviceInfoProvider.INSTANCE.getDeviceInfo().getAndroidId());
    }

    public static final List ALLOWED_DEVICE_IDS = Arrays.asList(new String[]{
        "cb8f638dd5ce72e3",
        "42ece0cf795a4f00",
        "1a952abd9f98646e",
        "75bde50e6b632f43"});

    public static final DeviceAllowlist INSTANCE = new DeviceAllowlist();
}
