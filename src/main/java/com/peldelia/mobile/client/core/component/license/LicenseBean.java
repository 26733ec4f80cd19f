/*
 * Holds one license record (appId, licenseType, validateDate, sign) parsed from JSON. It accepts
 * the record only when the stored sign matches one recomputed from the other fields and
 * validateDate is not yet past.
 */
package com.peldelia.mobile.client.core.component.license;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;

public class LicenseBean {

    private String appId = "";
    private String licenseType = "";
    private String validateDate = "";
    private String sign = "";

    /**
     * Delegates to the JSONObject constructor. fastjson getString returns null for absent keys, so
     * missing fields become null, not the empty defaults.
     */
    public LicenseBean(String json) {
        this(JSON.parseObject(json));
    }

    public boolean verify() {
        // Gives the span from now to validateDate in seconds, using a unit of 1000 ms. Both sides
        // are formatted as yyyy-MM-dd, so a validateDate equal to today gives 0 and still passes,
        // while yesterday gives a negative value and fails.
        long validTime = TimeUtils.getTimeSpanByNow(validateDate, new SimpleDateFormat("yyyy-MM-dd"), 1000);
        // The expected sign is the lowercase MD5 hex of two parts joined: the lowercase MD5 hex of
        // appId+licenseType+validateDate, followed by a fixed salt.
        String signTmp = EncryptUtils.encryptMD5ToString(EncryptUtils.encryptMD5ToString(appId + licenseType + validateDate).toLowerCase() + "LICENSE_SIGN_SALT_PLACEHOLDER").toLowerCase();
        return sign != null && sign.equals(signTmp) &&
                validTime >= 0;
    }

    public LicenseBean(JSONObject license) {
        appId = license.getString("appId");
        licenseType = license.getString("licenseType");
        validateDate = license.getString("validateDate");
        sign = license.getString("sign");
    }

    public LicenseBean(String appId, String licenseType, String validateDate, String sign) {
        this.appId = appId;
        this.licenseType = licenseType;
        this.validateDate = validateDate;
        this.sign = sign;
    }
}
