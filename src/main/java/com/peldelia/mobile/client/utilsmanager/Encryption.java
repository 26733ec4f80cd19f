/*
 * Converts strings to and from Base64 text, using UTF-8 on both sides and no line wrapping.
 */
package com.peldelia.mobile.client.utilsmanager;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;

public class Encryption {

    /**
     * 对传入的字符串进行Base64加密
     * @param codeStr 需要加密的字符串
     * @return 返回经Base64加密的字符串
     */
    public static String codeStringToBase64(String codeStr){
        if (codeStr != null){
            try{
               // NO_WRAP leaves out line breaks, so the result is a single line.
               return new String(Base64.encode(codeStr.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                Log.e(Encryption.class.getName(), e.toString());
            }
        }
        // A null input, or an unsupported-encoding error, yields an empty string rather than null.
        return "";
    }


    /**
     * 对传入的Base64字符串进行解码
     * @param codeStr 需要解码的Base64字符串
     * @return 返回解码后的字符串
     */
    public static String decodeBase64String(String codeStr){
        if (codeStr != null){
            try{
                // Input that is not valid Base64 makes Base64.decode throw
                // IllegalArgumentException, which is not caught here.
                return new String(Base64.decode(codeStr, Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                Log.e(Encryption.class.getName(), e.toString());
            }
        }
        // A null input, or an unsupported-encoding error, returns an empty string.
        return "";
    }
}
