/*
 * Keeps a license on disk as a Base64-encoded JSON file under the resource root and checks or
 * refreshes it. init must run first, because it sets licDir and licPath; when VersionUtils reports
 * a version change, it also copies the packaged license asset over the file. verify decodes the
 * file and checks it with LicenseBean. If the check fails, verify falls through to updateLicense,
 * which fetches a new license from the server, checks it the same way and writes it back only if
 * it passes. Every outcome reaches the caller through ILicenseCallback.
 */
package com.peldelia.mobile.client.core.component.license;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.peldelia.mobile.client.common.android.SecurityRequestUtils.INetCallback;
import com.peldelia.mobile.client.common.android.SecurityRequestUtils.SecurityRequest;
import com.peldelia.mobile.client.core.manager.AppManager;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;
import com.peldelia.mobile.client.resourcemanager.ResourceManager;
import com.peldelia.mobile.client.utilsmanager.VersionUtils;

import java.io.IOException;

import okhttp3.Response;

public class LicenseManager {
    private static final String TAG = "LicenseManager";
    /**
     * Set only by init; they stay null until init has run.
     */
    private static String licDir;
    private static String licPath;

    /**
     * Reads the stored file and Base64-decodes it into the license JSON text that LicenseBean
     * parses.
     */
    private static String getDecryptLicense() {
        byte[] param = EncodeUtils.base64Decode(getEncryptLicense());
        return new String(param);
    }

    private static String getEncryptLicense() {
        return FileIOUtils.readFile2String(licPath);
    }

    public static void init() {
        licDir = ResourceManager.getInstRootpath() + "/license/";
        licPath = licDir + "license";
        boolean needChange = VersionUtils.isVersionChange(AppManager.getApplication());
        Log.e(TAG, "init: needChange: " + needChange);
        // Copying only on a reported version change lets a license written by updateLicense
        // survive later launches. After a change, the packaged asset replaces it.
        if (needChange) {
            // The directory must exist before the asset can be copied into it.
            FileUtils.createOrExistsDir(licDir);
            ResourceUtils.copyFileFromAssets("peldelia/license/license", licPath);
        }
    }

    public static void updateLicense(ILicenseCallback callback) {
        String pullUrl = ConfigManager.getBaseUrl() + "/api/mobile/license/mobile-license/api/license/refresh-license";
        JSONObject param = new JSONObject();
        param.put("appId", ConfigManager.getEntryAppId(AppManager.getApplication()));
        // The request carries the entry app id and a fixed tenantId of "default".
        param.put("tenantId", "default");
        SecurityRequest.doPost(pullUrl, null, param, new INetCallback() {
            @Override
            public void success(Response response) {
                if (response.code() == 200) {
                    JSONObject jsonObj;
                    try {
                        jsonObj = JSON.parseObject(response.body().string());
                    } catch (IOException e) {
                        // A failure to read the body is reported with the exception text, and
                        // nothing is written.
                        callback.error(e.toString());
                        return;
                    }
                    try {
                        // Expects a body shaped {"result":{"data":"<Base64 license>"}}. A missing
                        // key makes a later call throw, and the catch below reports it.
                        JSONObject result = jsonObj.getJSONObject("result");
                        String licStr = result.getString("data");
                        LicenseBean licenseBean = new LicenseBean(new String(EncodeUtils.base64Decode(licStr)));
                        if (licenseBean.verify()) {
                            // Writes the Base64 string as received, which keeps the file in the
                            // format getDecryptLicense decodes. An unverified license never
                            // replaces the stored one.
                            FileIOUtils.writeFileFromString(licPath, licStr);
                            callback.success();
                        } else {
                            // A bad signature or an expired date, like a non-200 status, is
                            // reported with an empty message.
                            callback.error("");
                        }
                    } catch (Exception e) {
                        callback.error(e.toString());
                    }
                } else {
                    callback.error("");
                }
            }

            @Override
            public void fail(String error) {
                callback.error(error);
            }
        });
    }

    public static void verify(ILicenseCallback iLicenseCallback){
        // An empty or unreadable file is reported as a read failure straight away, with no server
        // refresh.
        if(TextUtils.isEmpty(getDecryptLicense())){
            iLicenseCallback.error("读取license 失败");
            return;
        }
        LicenseBean licenseBean = new LicenseBean(getDecryptLicense());
        if(!licenseBean.verify()){
            // A local license that fails the check is not reported as an error here. The caller
            // instead gets the outcome of the refresh.
            updateLicense(iLicenseCallback);
        }else{
            iLicenseCallback.success();
        }
    }

    public interface ILicenseCallback {
         void success();
         void error(String message);
    }
}
