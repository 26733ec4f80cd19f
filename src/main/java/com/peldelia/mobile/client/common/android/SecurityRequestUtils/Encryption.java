/*
 * Encodes and decodes strings as Base64 over their UTF-8 bytes, using android.util.Base64 with
 * NO_WRAP so output has no line breaks. Both methods return an empty string for null input or an
 * UnsupportedEncodingException.
 */
package com.peldelia.mobile.client.common.android.SecurityRequestUtils;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;

/**
 * FileName: Encryption
 * Description: Base64 编解码
 */
public class Encryption {

    /**
     * 对字符串进行base64编码
     */
    public static String codeStringToBase64(String result) {
        if (result != null) {
            try {
                // For example, "hi" gives bytes 0x68 0x69, which encode to "aGk=".
                result = new String(Base64.encode(result.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
                return result;
            } catch (UnsupportedEncodingException e) {
                Log.e(Encryption.class.getName(), e.toString());
            }
        }
        return "";
    }

    /**
     * 对字符串进行base64解码
     */
    public static String decodeBase64String(String result) {
        if (result != null) {
            try {
                // The decoded bytes are read back as UTF-8, reversing codeStringToBase64.
                result = new String(Base64.decode(result, Base64.NO_WRAP), "utf-8");
                return result;
            } catch (UnsupportedEncodingException e) {
                Log.e(Encryption.class.getName(), e.toString());
            }
        }
        return "";
    }
}
