/*
 * Rewrites each OkHttp request and response passing through it. It first adds identity headers
 * read from SecurityRequest's static fields, choosing a header set by whether the request carries
 * a Boolean tag. When SecurityRequest.mIsOpenSecurityPass is false, the request then goes on with
 * no other change. When it is true, non-GET, non-multipart bodies are AES-encrypted with
 * SecurityRequest's key and IV and wrapped as a securityContent JSON field. The response's
 * securityContent field is then decrypted with the same pair into the body handed back up the
 * chain.
 */
package com.peldelia.mobile.client.common.android.SecurityRequestUtils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldelia.mobile.client.utilsmanager.AesUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * 全局后台数据拦截器
 */
public class DataEncryptIntercptor implements Interceptor {
    private final static String TAG = "DataEncryptIntercptor";

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        Request.Builder builder = oldRequest.newBuilder();
        // An H5 request carries its needToken as its Boolean tag (SecurityRequest.h5Request); other
        // requests carry none.
        Boolean h5NeedToken = oldRequest.tag(Boolean.class);
        // With a tag, only the client id and microToken are sent, and a false tag still sends
        // microToken but leaves it empty.
        if (h5NeedToken != null){
            builder.addHeader("X-EOS-SourceClientId", SecurityRequest.devicdId);
            if (h5NeedToken){
                builder.addHeader("microToken", SecurityRequest.mMicroToken);
            }else {
                builder.addHeader("microToken", "");
            }
        }else {
            // Without a tag, the subscription key and app id are added too. microToken is added
            // only when mIsLogin is true, and a logged-in null mToken becomes an empty header.
            builder.addHeader("X-EOS-ApiSubscriptionKey", SecurityRequest.subscriptionKey)
                    .addHeader("X-EOS-SourceAppId", SecurityRequest.entryAppId)
                    .addHeader("X-EOS-SourceClientId", SecurityRequest.devicdId);
            if (SecurityRequest.mIsLogin){
                if (SecurityRequest.mToken != null){
                    builder.addHeader("microToken", SecurityRequest.mToken);
                }else {
                    builder.addHeader("microToken", "");
                }
            }
        }
        // Headers are added before this check, so they go out either way. With the pass off, the
        // response also comes back undecrypted.
        if (!SecurityRequest.mIsOpenSecurityPass){
            return chain.proceed(builder.build());
        }

        // Key and IV are read once, so request encryption and response decryption below use the
        // same pair.
        String securityKey = SecurityRequest.getSecurityKey();
        String microIv = SecurityRequest.getSecurityIv();
        Request newRequest = null;

        // GET requests get no body change, yet their responses still go through decryption below.
        if ("GET".equals(oldRequest.method())) {
            newRequest = builder.build();
        } else {
            RequestBody requestBody = oldRequest.body();

            // multipart 请求体不做加密
            boolean canReadBody = requestBody != null;
            MediaType requestType = canReadBody ? requestBody.contentType() : null;
            if (requestType != null) {
                requestType.charset(Charset.forName("UTF-8"));
                // Only a multipart type turns encryption off; a body with no content type is still
                // encrypted.
                if (requestType.type().toLowerCase().equals("multipart")){
                    canReadBody = false;
                }
            }

            if (canReadBody){
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                String oldRequestBody = buffer.readUtf8();
                buffer.close();

                Log.d(TAG, "安全通道，请求加密前数据>>>>>>");

                int contentLength;
                RequestBody newRequestBody;
                // An empty body is still wrapped, as securityContent set to an empty string, so
                // encrypted and empty bodies share one shape.
                if (!"".equals(oldRequestBody)) {

                    String encryptBody;
                    try {
                        encryptBody = AesUtils.encrypt(oldRequestBody, securityKey, microIv);
                    } catch (Exception e) {
                        Log.e(TAG, "AES 加密失败");
                        // An encryption failure aborts the call as an IOException, the type
                        // intercept may throw.
                        throw new IOException("安全通道,AES 加密失败");
                    }
                    Log.d(TAG, "安全通道，请求加密后数据>>>>>>" + encryptBody);

                    JSONObject bodyObject = new JSONObject();
                    bodyObject.put("securityContent", encryptBody);
                    newRequestBody = RequestBody.create(JSON_TYPE, bodyObject.toString());
                    contentLength = bodyObject.toString().length();
                } else {
                    JSONObject bodyObject = new JSONObject();
                    bodyObject.put("securityContent", "");
                    newRequestBody = RequestBody.create(JSON_TYPE, bodyObject.toString());
                    contentLength = bodyObject.toString().length();
                }

                // The builder copied the old headers, so the old Content-Length is removed before
                // the wrapper's length is set. The request method is kept.
                newRequest = builder.method(oldRequest.method(), newRequestBody).removeHeader("Content-Length")
                        .addHeader("Content-Length", "" + contentLength)
                        .build();
            }else {
                newRequest = builder.build();
            }
        }

        Response oldResponse = chain.proceed(newRequest);

        ResponseBody oldResponseBody = oldResponse.body();
        // string() reads the whole body into memory and can be read only once, which is why a new
        // ResponseBody is built at the end.
        String oldResponseString = oldResponseBody.string();
        MediaType responseType = oldResponseBody.contentType();
        Log.d(TAG, "安全通道,响应解密前数据>>>>>>" + oldResponseString);
        JSONObject responseObject;
        try {
            // A body that is not JSON ends the call with an IOException carrying the parse error.
            responseObject = JSON.parseObject(oldResponseString);
        } catch (RuntimeException e) {
            Log.e(TAG, "安全通道,响应数据解析失败");
            throw new IOException("安全通道,响应数据解析失败", e);
        }
        // This stays empty when parsing yields null or decryption throws. The caller then gets an
        // empty body with the original status and headers.
        String newResponseString = "";
        if (responseObject == null) {
            Log.e(TAG, "安全通道,获取数据失败，ResponseBody为空");
        } else {
            String encryptData = responseObject.getString("securityContent");
            try {
                newResponseString = AesUtils.decrypt(encryptData, securityKey, microIv);
            } catch (Exception e) {
                Log.e(TAG, "安全通道,数据解密失败，AES解密异常");
            }
        }
        oldResponseBody.close();
        Log.d(TAG, "安全通道,响应解密后数据>>>>>>");
        // The original content type is kept on the decrypted text.
        ResponseBody newResponseBody = ResponseBody.create(responseType, newResponseString);
        return oldResponse.newBuilder().body(newResponseBody).build();
    }
}
