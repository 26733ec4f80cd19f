/*
 * Bridges JavaScript in a WebView to native Android features. The page calls public
 * @JavascriptInterface methods with a JSON string that names its callback functions, and each
 * method answers by evaluating a call to one of those functions in the page. Simple requests are
 * answered at once through h5Callback. Pickers, the camera, the scanner and the video recorder run
 * on the activity from AppManager.getRnActivity() after a listener is placed with
 * setActivityResultListener, and camera features pass a PermissionGrantManager callback first.
 * Several methods only post a numbered Message to the handler passed in, or hand menu data to
 * h5View. Every reply hops to the UI thread before evaluateJavascript runs.
 */
package com.peldelia.mobile.client.core.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableNativeMap;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.basic.PictureSelectionCameraModel;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.peldelia.mobile.client.common.android.SecurityRequestUtils.INetCallback;
import com.peldelia.mobile.client.common.android.SecurityRequestUtils.SecurityRequest;
import com.peldelia.mobile.client.core.R;
import com.peldelia.mobile.client.core.common.CommonInterface;
import com.peldelia.mobile.client.core.component.location.LocInterface;
import com.peldelia.mobile.client.core.component.location.LocationUtils;
import com.peldelia.mobile.client.core.component.reactnative.CommonBridgeModule;
import com.peldelia.mobile.client.core.component.wx.ShareUtils;
import com.peldelia.mobile.client.core.component.wx.WxShareInterface;
import com.peldelia.mobile.client.core.manager.UserInfoManager;
import com.peldelia.mobile.client.core.utils.CalendarReminderUtils;
import com.peldelia.mobile.client.core.utils.ImageUtils;
import com.peldelia.mobile.client.core.utils.PermissionClass;
import com.peldelia.mobile.client.core.utils.PictureSelectorEngine;
import com.peldelia.mobile.client.core.utils.ValueUtils;
import com.peldelia.mobile.client.core.utils.WebViewBridgeHelp;
import com.peldelia.mobile.client.core.view.H5View;
import com.peldelia.mobile.client.core.view.VideoRecord;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.reactandroid.activity.ActivityResultInterface;
import com.peldelia.mobile.client.reactandroid.manager.AppManager;
import com.peldelia.mobile.client.reactandroid.manager.RNEvent;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;
import com.peldelia.mobile.client.resourcemanager.utils.ResourceUtils;
import com.peldelia.mobile.client.utilsmanager.AesUtils;
import com.peldelia.mobile.client.utilsmanager.FileUtil;
import com.peldelia.mobile.client.core.manager.UniqueIdManager;
import com.peldelia.permissiongrant.PermissionGrantManager;
import com.peldelia.permissiongrant.PermissionInterface;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;

public class WebviewBridge{
    private final String TAG = "WebviewBridge";
    /**
     * The page every reply is evaluated in. h5Callback and h5CallbackWithStr take a WebView
     * argument, but every caller in this class passes this field.
     */
    private WebView mWebView;
    private Context mContext;
    /**
     * Built once in the constructor and used by openCamera and scanQRCode; videoRecord builds and
     * installs a separate manager instead.
     */
    PermissionGrantManager mPermissionGrantManager;
    /**
     * Supplies the app id, subscription key and token flag for gateway headers and requests, and
     * receives the menu visibility data built by the menu methods.
     */
    private H5View h5View;
    /**
     * Receives numbered Message codes for work this class does not do itself. The codes sent here
     * are 1 through 8 and 10, and each is tied only to the method that sends it.
     */
    private Handler mHandler;

    /**
     * Reply type tags for h5Callback. JSON_STR and STR both become a quoted JavaScript string
     * argument, NO_PARAMETER gives an empty argument list, and any other tag inserts the value's
     * text unquoted.
     */
    private final String JSON_STR = "jsonStr";
    private final String STR = "str";
    private final String OTHER = "other";
    private final String NO_PARAMETER = "no_parameter";
    /**
     * Size type from the most recent chooseImage call. It defaults to "compressed", and only that
     * exact value turns the compress engine on. openCamera uses its own local variable and leaves
     * this field alone.
     */
    private String compressed;

    /**
     * Stores the collaborators and builds one permission manager on the activity from
     * AppManager.getRnActivity(), then hands it to that activity, so openCamera and scanQRCode
     * request permissions through this same instance. That activity must already exist when the
     * bridge is constructed, since both calls dereference it.
     */
    public WebviewBridge(Context mApiContext, WebView mWebView, Handler handler, H5View h5View){
        this.mContext = mApiContext;
        this.mWebView = mWebView;
        this.mHandler = handler;
        this.h5View = h5View;

        // 统一处理系统权限
        mPermissionGrantManager = new PermissionGrantManager(AppManager.getRnActivity());
        AppManager.getRnActivity().setPermissionGrantManager(mPermissionGrantManager);
    }

    /**
     * Builds the script functionName(argument) and evaluates it in the page. For STR it first
     * tries to parse the value as a JSON object and retags it JSON_STR if that works, but both
     * tags build the argument the same way. So the page always receives a string literal: the
     * result {"a":1} becomes cb("{\"a\":1}"), and the page must parse it itself.
     */
    private void h5Callback(final WebView mWebView, String functionName, Object result, String type){
        String resultStr;
        if(STR.equals(type)){
            try {
                // A null result throws here and is caught, leaving the tag STR. String.valueOf
                // then yields the text null, so the page receives cb("null").
                com.alibaba.fastjson.JSON.parseObject(result.toString());
                type = JSON_STR;
            } catch (Exception e) {
                type = STR;
            }
        }

        if(JSON_STR.equals(type)){
            // The function name is spliced in verbatim. When it is empty, which several methods
            // use as a default, the script is only a parenthesised string and calls nothing; a
            // null name becomes the word null.
            resultStr = functionName + "(" + toJsString(String.valueOf(result)) + ")";
        }else if(STR.equals(type)){
            resultStr = functionName + "(" + toJsString(String.valueOf(result)) + ")";
        }else if(NO_PARAMETER.equals(type)){
            // Used by the calendar methods, whose page callbacks take no argument, e.g. onDone().
            resultStr = functionName + "()";
        }else{
            // Raw insertion: the value's toString() becomes JavaScript source, so it must already
            // be a valid expression such as a number or a literal.
            resultStr = functionName + "(" + result + ")";
        }

        // Copied into a final local because the anonymous Runnable can only capture effectively
        // final variables.
        final String finalJs = resultStr;
        // 部分API不在 UI 线程执行 而部分则正相反，故将所有API执行放在 UI 线程中
        AppManager.getRnActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript must run on the UI thread, while bridge methods are invoked
                // on a WebView background thread. Passing null as the value callback discards
                // whatever the script returns.
                mWebView.evaluateJavascript(finalJs, null);
            }
        });
    }

    // 用于一些需要执行不规则字符的方法 例如带有转义后的HTML等 避免出现JavaScript语法错误
    private void h5CallbackWithStr(final WebView mWebView, String functionName, String result){
        // Double quotes become single quotes before escaping, so {"a":1} reaches the page as the
        // text {'a':1}. toJsString then escapes those single quotes in the source. The result must
        // not be null, or this line throws.
        result = result.replaceAll("\"", "'");
        final String finalJs = functionName + "(" + toJsString(result) + ")";
        AppManager.getRnActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(finalJs, null);
            }
        });
    }

    // 将文本转换为 JavaScript 字符串字面量
    private static String toJsString(String value){
        // Capacity starts at the input length plus the two surrounding quotes; escapes lengthen
        // the output and the builder grows as needed.
        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('"');
        // Each character is copied or replaced by an escape, so the page sees the original text
        // exactly. Example: a"b followed by a newline becomes "a\"b\n", quotes included.
        for(int i = 0; i < value.length(); i++){
            char c = value.charAt(i);
            if(c == '"'){
                sb.append("\\\"");
            }else if(c == '\''){
                sb.append("\\'");
            }else if(c == '\\'){
                sb.append("\\\\");
            }else if(c == '\n'){
                sb.append("\\n");
            }else if(c == '\r'){
                sb.append("\\r");
            }else if(c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>'){
                sb.append(String.format("\\u%04x", (int) c));
            }else{
                sb.append(c);
            }
        }
        sb.append('"');
        return sb.toString();
    }

    /**
     * h5GateWay请求的状态处理
     * @param response 网关返回的结果
     * @param successCallback 成功的回调函数名
     */
    private void handleH5RequestCallbackData(Response response, String successCallback){
        // Reads the gateway response and wraps it with its status, message and headers into one
        // object of the shape {data, status, statusText, headers}. The page receives that object
        // serialized as a string. An okhttp body can be consumed only once, so it is read exactly
        // once here.
        JSONObject data;
        try {
            data = com.alibaba.fastjson.JSON.parseObject(response.body().string());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            // A body that cannot be read or is not a JSON object becomes an empty data object, so
            // the success callback still fires with the status fields filled in.
            data = new JSONObject();
        }

        // The code is not inspected here. Whatever status the response carries is reported through
        // the success callback that securityRequest passes in.
        int code = response.code();
        String statusText = response.message();

        Headers headers = response.headers();
        Map<String, List<String>> headerMap = headers.toMultimap();
        Iterator<Map.Entry<String, List<String>>> it = headerMap.entrySet().iterator();

        JSONObject headerJsons = new JSONObject();
        while(it.hasNext()){
            Map.Entry<String, List<String>> entry = it.next();
            List<String> list = entry.getValue();
            // Serializing the list and parsing it back turns it into a fastjson JSONArray that
            // nests as a JSON array. A header sent twice gives one key with a two-element array.
            String listStr = com.alibaba.fastjson.JSON.toJSONString(list);
            JSONArray items = com.alibaba.fastjson.JSON.parseArray(listStr);
            // {'a': ['a', 'b']}
            headerJsons.put(entry.getKey(), items);
        }

        JSONObject resultData = new JSONObject();
        resultData.put("data", data);
        resultData.put("status", code);
        resultData.put("statusText", statusText);
        resultData.put("headers", headerJsons);

        h5Callback(mWebView, successCallback, resultData.toJSONString(), JSON_STR);
    }

    // 图片预览拓展弹层
    private void showPreViewDialog(final Bitmap bitmap){
        // All view work is posted to the UI thread, because previewImage calls this method from
        // the bridge thread.
        AppManager.getRnActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Activity activity = AppManager.getRnActivity();

                final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
                // The dialog is shown first, and its content view is set afterwards at the full
                // display size, so the image covers the screen.
                dialog.show();

                LayoutInflater inflater = LayoutInflater.from(activity);
                // Layout and view ids are looked up by name through ResourceUtils, so resources
                // named preview_dialog and preview_image must exist in the app.
                final View v = inflater.inflate(ResourceUtils.getLayoutId(AppManager.getRnActivity(), "preview_dialog"), null);
                ImageView image = (ImageView) v.findViewById(ResourceUtils.getId(activity, "preview_image"));
                // A null bitmap, which previewImage passes when loading fails, clears the image
                // and leaves an empty full-screen dialog.
                image.setImageBitmap(bitmap);

                // 获取屏幕尺寸
                Display display = activity.getWindowManager().getDefaultDisplay();
                int screenWidth = display.getWidth();
                int screenHeight = display.getHeight();
                dialog.setContentView(v, new ViewGroup.LayoutParams(screenWidth, screenHeight));

                // Tapping anywhere on the content cancels the dialog; no other close control is
                // added.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
            }
        });
    }

    // 选择图片
    @JavascriptInterface
    public void chooseImage(String params){
        // Opens the picture selector and, once the activity result arrives, replies with
        // {"localIds": [...]} and, when asked, "base64s". Example:
        // {"count":3,"needBase64":true,"success":"onPick"} allows up to three picks. If two are
        // chosen, onPick receives a string holding two local ids and two base64 strings.
        JSONObject paramJson = com.alibaba.fastjson.JSON.parseObject(params);

        Integer maxCount;
        // getString serves only as a presence test; an absent count falls back to one, otherwise
        // getInteger converts the value.
        Object maxCountObj = paramJson.getString("count");
        if(maxCountObj == null){
            maxCount = 1; //默认是1
        }else{
            maxCount = paramJson.getInteger("count");
        }

        // 指定选择图片是原图还是压缩后的 默认是压缩后的
        Object compressedObj = paramJson.getString("sizeType");
        if(compressedObj == null){
            compressed = "compressed";
        }else{
            compressed = paramJson.getString("sizeType");
        }

        // getBooleanValue gives false when needBase64 is absent.
        boolean needBase64 = paramJson.getBooleanValue("needBase64");

        final String successFunctionName = paramJson.getString("success");

        // chooseMode is the field declared near the end of the class. Its initializer runs when
        // the object is constructed, so it is set before any bridge call.
        PictureSelectionModel pictureSelector = PictureSelector
                .create(AppManager.getRnActivity())
                .openGallery(chooseMode);
        PictureSelectorEngine engine = new PictureSelectorEngine();

        pictureSelector.setMaxSelectNum(maxCount);//最大图片选择数量 int
        pictureSelector.setMinSelectNum(1);
        pictureSelector.isGif(false);
        pictureSelector.setSelectionMode(2);
        pictureSelector.isPreviewImage(true);
        // The compress engine is set only when the size type is exactly "compressed"; any other
        // value, e.g. "original", leaves compression off.
        pictureSelector.setCompressEngine(compressed.equals("compressed") ? engine : null); //是否压缩
        pictureSelector.isPreviewZoomEffect(true);
        pictureSelector.setImageEngine(engine.override(160, 160));
        pictureSelector.isDisplayCamera(true);
        engine.minimumCompressSize(100);
        // The selector is launched before the listener below is set. The result is only delivered
        // after the user finishes picking, by which time this method has already registered the
        // listener.
        pictureSelector.forResult(PictureConfig.CHOOSE_REQUEST);//结果回调 int

        // Only RESULT_OK together with CHOOSE_REQUEST is handled; a cancelled pick sends nothing
        // to the page.
        AppManager.getRnActivity().setActivityResultListener(new ActivityResultInterface() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
               if(resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST){
                   List<LocalMedia> selectedList = PictureSelector.obtainSelectorList(data);
                   // WebViewBridgeHelp stores each selected item and returns the strings that are
                   // sent back as localIds; base64 data, when requested, is read from those same
                   // strings.
                   List<String> pathStrList = WebViewBridgeHelp.SaveImageLocalId(AppManager.getRnActivity(), selectedList);

                   // 将图片的信息以 JSON对象的格式回传回去
                   JSONObject uploadResult = new JSONObject();
                   if(needBase64){
                       List<String> base64List = WebViewBridgeHelp.getBase64List(mContext, pathStrList);
                       uploadResult.put("base64s", base64List.toArray());
                   }
                   uploadResult.put("localIds", pathStrList.toArray());
                   h5Callback(mWebView, successFunctionName, uploadResult.toJSONString(), JSON_STR);
               }
            }
        });
    }

    // 关闭全屏页面
    @JavascriptInterface
    public void closeWindow(){
        // Only posts code 6 to mHandler. Whatever the handler does with it happens there, and the
        // page gets no callback.
        Message message = Message.obtain();
        message.what = 6;
        mHandler.sendMessage(message);
    }

    // 保存图片到相册
    @JavascriptInterface
    public void downloadImage(String params){
        // Downloads the image through ImageUtils. On success it records the saved file under a new
        // local id and replies {"localId": id}. The id is the current time in milliseconds as
        // text, so two saves finishing in the same millisecond get the same id string.
        JSONObject paramJson = com.alibaba.fastjson.JSON.parseObject(params);
        String imgUrl = paramJson.getString("url");
        final String successFunctionName = paramJson.getString("success");

        ImageUtils.downImage(imgUrl, new CommonInterface() {
            @Override
            public void onSuccess(Object imgPath, String id) {
                // 当保存失败的时候不会执行这里的逻辑 所以这里可以默认为成功了 直接返回保存成功后的localId
                String localId = String.valueOf(System.currentTimeMillis());
                WebViewBridgeHelp.SaveImageLocalId(mContext, (String) imgPath, localId);

                JSONObject result = new JSONObject();
                result.put("localId", localId);
                h5Callback(mWebView, successFunctionName, result.toJSONString(), JSON_STR);
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }
    
    /**
     * 获取设备Id
     * @param params: {"success": "callback"}
     */
    @JavascriptInterface
    public void getDeviceId(String params){
        // Null or empty params get no reply at all. Otherwise the client unique id goes to the
        // success callback as a quoted string.
        if(params != null && !"".equals(params)){
            JSONObject paramsJson = com.alibaba.fastjson.JSON.parseObject(params);
            String callback = paramsJson.getString("success");

            UniqueIdManager uniqueIdManager = UniqueIdManager.getInstance(AppManager.getRnActivity());
            String deviceId = uniqueIdManager.getClientUniqueId();
            h5Callback(mWebView, callback, deviceId, STR);
        }
    }

    /**
     * 获取本地文件大小
     * @param params {
     *                  filePath: 文件路径
                        success: 成功回调函数名称【可选】,
                        fail: 失败回调函数名称 【可选】
     *          }
     */
    @JavascriptInterface
    public void getFileSize(String params){
        // A missing path, a missing file or a directory goes to fail. For an existing regular
        // file, success receives the length in bytes as a quoted string, e.g. a 2048-byte file
        // calls success("2048").
        JSONObject paramJson = com.alibaba.fastjson.JSON.parseObject(params);
        if(paramJson == null){
            Log.e("getFileSize", "params invalid!");
            return;
        }

        final String success = paramJson.getString("success");
        final String fail = paramJson.getString("fail");
        final String filePath = paramJson.getString("filePath");

        if(!TextUtils.isEmpty(filePath)){
            File file = new File(filePath);
            if(file.exists() && file.isFile()){
                h5Callback(mWebView, success, file.length(), STR);
                return;
            }
        }

        h5Callback(mWebView, fail, "the file path is invalid!", STR);
    }
    
    /**
     * 获取H5网关请求需要的Headers
     * @param params: {"callback": "callback"}
     */
    @JavascriptInterface
    public void getGatewayHeaders(String params){
        // Assembles headers the page can attach to its own gateway calls. The callback name is
        // read from the key "callback", not "success".
        JSONObject paramsJson = com.alibaba.fastjson.JSON.parseObject(params);
        String callback = paramsJson.getString("callback");

        ConfigManager.getClientConfig();

        UniqueIdManager uniqueIdManager = UniqueIdManager.getInstance(mContext);
        String deviceId = uniqueIdManager.getClientUniqueId();

        JSONObject headers = new JSONObject();
        headers.put("Content-Type", "application/json");
        // App id and subscription key come from h5View; the client id comes from UniqueIdManager.
        headers.put("X-EOS-ApiSubscriptionKey", h5View.getSubscribeKey());
        headers.put("X-EOS-SourceAppId", h5View.getAppId());

        headers.put("X-EOS-SourceClientId", deviceId);

        // The token stored in the security_share preferences takes priority. UserInfoManager
        // supplies it only when that entry is absent or empty, since the default read here is "".
        SharedPreferences sp = mContext.getSharedPreferences("security_share", Context.MODE_PRIVATE);
        String microToken = sp.getString("micro_app_token", "");
        if("".equals(microToken)){
            microToken = UserInfoManager.getInstance(mContext).getMicroToken();
        }
        headers.put("microToken", microToken);
        h5Callback(mWebView, callback, headers.toJSONString(), JSON_STR);
    }

    /**
     * 获取全局缓存数据
     * @param params {
     *               "key": "要取值的key【必填】",
     *               "success": "成功的回调函数名称【必填】"
     *          }
     */
    @JavascriptInterface
    public void getGlobalValue(String params){
        // Replies even when params are empty or parse to null. In that case methodName stays empty
        // and value stays null, so the script becomes ("null") and calls nothing.
        JSONObject paramsJson = null;
        String methodName = "";
        String value = null;
        if(params != null && !"".equals(params)){
            paramsJson = com.alibaba.fastjson.JSON.parseObject(params);
            if(paramsJson != null){
                String key = paramsJson.getString("key");

                // delete defaults to false when the key is absent; the flag is passed through to
                // ValueUtils.getGlobalValue unchanged.
                Boolean isDelete = paramsJson.getBoolean("delete") == null ? false : paramsJson.getBooleanValue("delete");
                methodName = paramsJson.getString("success");
                value = ValueUtils.getGlobalValue(mContext, key, isDelete);
            }
        }
        h5Callback(mWebView, methodName, value, STR);
    }

    /**
     * 获取本地图片数据
     * @param params {
     *                  "localId": "对应的ID本地路径",
                        "success": "回调成功的函数",
     *          }
     */
    @JavascriptInterface
    public void getLocalImgData(String params){
        // Looks up the stored image by localId and replies {"base64": ...}. A null from the helper
        // is turned into an empty string, so the key is always present in the reply.
        JSONObject paramsJson = com.alibaba.fastjson.JSON.parseObject(params);
        String localId = paramsJson.getString("localId");

        String functionName = paramsJson.getString("success");
        String base64 = WebViewBridgeHelp.getLocalImageBase64(mContext, localId);

        JSONObject data = new JSONObject();
        if(base64 == null){
            base64 = "";
        }
        data.put("base64", base64);
        h5Callback(mWebView, functionName, data.toJSONString(), JSON_STR);
    }

    @JavascriptInterface
    public void getLocation(String params){
        // With no params the success name is empty, and the reply script then calls nothing. The
        // location data from LocationUtils is already JSON text and reaches the page as a quoted
        // string; failures send no reply.
        final String finalSuccess;
        if(params != null && !"".equals(params)){
            JSONObject paramsJson = com.alibaba.fastjson.JSON.parseObject(params);
            finalSuccess = paramsJson.getString("success");
        }else{
            finalSuccess = "";
        }
        LocationUtils.getInstance(mContext).getLocation(new LocInterface() {
            @Override
            public void onSuccess(String data) {
                // JSON 字符串
                h5Callback(mWebView, finalSuccess, data, JSON_STR);
            }

            @Override
            public void onFailer(String msg) {

            }
        });
    }

    /**
     * JS获取用户信息接口
     * @param params {"callback": "call"}
     */
    @JavascriptInterface
    public void getUserInfo(String params){
        // Missing user info or any thrown exception is answered with "{}", so the callback named
        // under the key "callback" fires in every path.
        JSONObject paramsJson = com.alibaba.fastjson.JSON.parseObject(params);
        String methodName = paramsJson.getString("callback");

        try {
            String userInfoStr = UserInfoManager.getInstance(mContext).getUserInfo();

            if(userInfoStr == null){
                h5Callback(mWebView, methodName, "{}", JSON_STR);
            }else{
                h5Callback(mWebView, methodName, userInfoStr, JSON_STR);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            h5Callback(mWebView, methodName, "{}", JSON_STR);
        }
    }

    /**
     * 获取缓存数据
     * @param params {
     *               "appId": "不同应用的appId是区分缓存数据的【必填】"
     *               "key": "缓存数据的key【必填】",
     *               "success": "成功的回调函数名称【必填】"
     *               "delete": "获取后是否需要删除改缓存【选填】"
     *               }
     */
    @JavascriptInterface
    public void getValue(String params){
        // Same flow as getGlobalValue, except that appId is read as well and passed to
        // ValueUtils.getValue along with the key and delete flag.
        JSONObject paramsJson = null;
        String methodName = "";
        String value = null;
        if(params != null && !"".equals(params)){
            paramsJson = com.alibaba.fastjson.JSON.parseObject(params);
            if(paramsJson != null){
                String key = paramsJson.getString("key");

                Boolean isDelete = paramsJson.getBoolean("delete") == null ? false : paramsJson.getBooleanValue("delete");
                methodName = paramsJson.getString("success");
                value = ValueUtils.getValue(paramsJson.getString("appId"), mContext, key, isDelete);
            }
        }
        h5Callback(mWebView, methodName, value, STR);
    }

    /**
     * Each menu method asks WebViewBridgeHelp.setMennItem to build menu data for a mode string
     * (allHide, hideSome, allShow or showSome) and hands the result to h5View. The all-modes pass
     * an empty string in place of a name list.
     */
    @JavascriptInterface
    public void hideAllNonBaseMenuItem(){
        h5View.setMenuShowData(WebViewBridgeHelp.setMennItem("", "allHide", mContext));
    }

    /**
     * params, the list of menu names, is passed unparsed with mode hideSome.
     */
    @JavascriptInterface
    public void hideMenuItems(String params){
        h5View.setMenuShowData(WebViewBridgeHelp.setMennItem(params, "hideSome", mContext));
    }
    @JavascriptInterface
    public void hideOptionMenu(){
        // Posts code 1 to the handler; showOptionMenu posts code 2.
        Message message = Message.obtain();
        message.what = 1;
        mHandler.sendMessage(message);
    }

    /**
     * 存在div 存在焦点时，键盘收缩后，注册backbutton事件处理方法
     * @param params: 方法名称
     */
    @JavascriptInterface
    public void onEventListener(String params){
        // The name is kept in a static field of CommonBridgeModule. It is therefore shared by
        // every bridge instance, and the latest call replaces any earlier name.
        CommonBridgeModule.eventFuncitonName = params;
    }

    /**
     * JS关闭系统webview 返回上个页面
     *
     */
    @JavascriptInterface
    public void onHistoryBack(String params){
        // Hands the success callback name to the handler under the Bundle key function_name with
        // code 5. This method does not call it; the handler decides when to.
        JSONObject paramsJson = com.alibaba.fastjson.JSON.parseObject(params);
        if(paramsJson == null){
            Log.e("onHistoryBack", "params invalid!");
            return;
        }

        final String successFunctionName = paramsJson.getString("success");

        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("function_name", successFunctionName);
        message.what = 5;
        message.setData(bundle);

        mHandler.sendMessage(message);
    }

    /**
     *
     * @param params
     * {
     *   "success": "成功的回调名称【必填】"
     * }
     */
    @JavascriptInterface
    public void onLocationChange(String params){
        final String successFunctionName;
        if(params != null && !"".equals(params)){
            JSONObject paramsJson = com.alibaba.fastjson.JSON.parseObject(params);
            // Falls back to an empty name when params are missing or parse to null. Each success
            // that LocationUtils delivers is forwarded with that same name, and failures are
            // ignored.
            successFunctionName = paramsJson != null ? paramsJson.getString("success"): "";
        }else{
            successFunctionName = "";
        }
        LocationUtils.getInstance(mContext).onLocationChange(new LocInterface() {
            @Override
            public void onSuccess(String data) {
                h5Callback(mWebView, successFunctionName, data, JSON_STR);
            }

            @Override
            public void onFailer(String msg) {

            }
        });
    }

    @JavascriptInterface
    public void onMenuShareTimeline(String params){
        // The raw params string travels as message.obj with code 8; onMenuShareWechat sends it the
        // same way with code 7. Nothing is parsed here.
        Message message = Message.obtain();
        message.what = 8;
        message.obj = params;
        mHandler.sendMessage(message);
    }

    @JavascriptInterface
    public void onMenuShareWechat(String params){
        Message message = Message.obtain();
        message.what = 7;
        message.obj = params;
        mHandler.sendMessage(message);
    }

    @JavascriptInterface
    public void openCamera(String params){
        // Requests camera permission, opens the camera through the picture selector, and after the
        // shot replies {"localId": id}, plus "base64" when needBase64 is set. Only the first
        // returned item is used.
        JSONObject paramJson = com.alibaba.fastjson.JSON.parseObject(params);

        Object compressedObj = paramJson.getString("sizeType");
        // An empty or missing sizeType means "compressed". This local shadows the compressed
        // field, so chooseImage's setting has no effect here.
        String compressed = "".equals(compressedObj) || compressedObj == null?
                "compressed": paramJson.getString("sizeType");

        Object isSaveObj = paramJson.getString("isSaveToAlbum");
        // isSaveToAlbum and needBase64 default to false when absent; getString tests presence
        // before getBoolean converts the value.
        boolean isSaveToAlbum = isSaveObj == null? false: paramJson.getBoolean("isSaveToAlbum");

        // 作为可选参数使用
        Object needBase64Obj = paramJson.getString("needBase64");
        boolean needBase64 = needBase64Obj == null ? false: paramJson.getBoolean("needBase64");

        final String success = paramJson.getString("success");

        PermissionGrantManager pmManager = mPermissionGrantManager;
        // The permission is requested first and the callback attached after. The callback opens
        // the camera only when the first granted permission is CAMERA.
        pmManager.requestPermissions(0, new String[]{Manifest.permission.CAMERA});
        final String finalCompressed = compressed;
        pmManager.setPermissionCallback(new PermissionClass() {
            @Override
            public void accept(String[] permissions) {
                if(permissions.length <= 0 || !Manifest.permission.CAMERA.equals(permissions[0])){
                    return;
                }
                PictureSelectionCameraModel selector = PictureSelector
                        .create(AppManager.getRnActivity())
                        .openCamera(SelectMimeType.ofImage());

                selector.setCompressEngine(finalCompressed.equals("compressed") ? new PictureSelectorEngine() : null); //是否压缩
                // forResultActivity returns the photo through the activity's onActivityResult,
                // which is why the listener below is registered.
                selector.forResultActivity(PictureConfig.CHOOSE_REQUEST);//结果回调 int
            }
        });

        final boolean finalIsSaveToAlbum = isSaveToAlbum;
        final boolean finalNeedBase64 = needBase64;
        AppManager.getRnActivity().setActivityResultListener(new ActivityResultInterface() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Only RESULT_OK together with CHOOSE_REQUEST is handled; a cancelled capture
                // sends nothing to the page.
                if(resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
                    List<LocalMedia> selectedList = PictureSelector.obtainSelectorList(data);
                    // localId is the current time in milliseconds as text, stored against the
                    // final file path below.
                    String localId = String.valueOf(System.currentTimeMillis());
                    String newFilePath;
                    // For a compressed photo the compressed file is kept. Unless isSaveToAlbum is
                    // true, it is copied to a path without its extension, and then the compressed
                    // file and the original capture are deleted. If any step throws, the exception
                    // is ignored and compressPath keeps its earlier value, because it is
                    // reassigned last.
                    if(selectedList.get(0).isCompressed()){
                        // 是已经压缩
                        String compressPath = selectedList.get(0).getCompressPath();
                        if(!finalIsSaveToAlbum){
                            try {
                                String newPath = WebViewBridgeHelp.getFileNameDeleteExtension(compressPath);
                                FileUtil.copyFile2File(compressPath, newPath);
                                FileUtil.deleteFile(compressPath);
                                FileUtil.deleteFile(selectedList.get(0).getRealPath());
                                compressPath = newPath;
                            } catch (IOException e) {}
                        }
                        WebViewBridgeHelp.SaveImageLocalId(mContext, compressPath, localId);
                        newFilePath = compressPath;
                    }else{
                        // Uncompressed photo: the same copy-and-delete step applies to the
                        // original file alone.
                        String oriPath = selectedList.get(0).getRealPath();
                        if(!finalIsSaveToAlbum){
                            try {
                                String newPath = WebViewBridgeHelp.getFileNameDeleteExtension(oriPath);
                                FileUtil.copyFile2File(oriPath, newPath);
                                FileUtil.deleteFile(oriPath);
                                oriPath = newPath;
                            } catch (IOException e) {}
                        }
                        WebViewBridgeHelp.SaveImageLocalId(mContext, oriPath, localId);
                        newFilePath = oriPath;
                    }

                    String base64Str;
                    try {
                        // The base64 text is read from the final path, and it is added to the
                        // reply only when needBase64 is set. A read failure yields an empty
                        // string.
                        base64Str = ImageUtils.getImageStr(newFilePath);
                    } catch (IOException e) {
                        base64Str = "";
                    }

                    JSONObject uploadResult = new JSONObject();
                    uploadResult.put("localId", localId);

                    if(finalNeedBase64){
                        uploadResult.put("base64", base64Str);
                    }

                    h5Callback(mWebView, success, uploadResult.toJSONString(), JSON_STR);
                }
            }
        });
    }

    @JavascriptInterface
    public void previewImage(String params){
        JSONObject paramsJson = com.alibaba.fastjson.JSON.parseObject(params);
        // A resId starting with http is loaded over the network and shown when the bitmap arrives.
        // Any other value is treated as a local id and resolved to a file path first.
        String resId = paramsJson.getString("resId");

        String imgPath = WebViewBridgeHelp.getLocalImagePath(mContext, resId);
        // imgPath是有可能为null的情况的
        final Bitmap[] bitmap = {null};

        if(resId.startsWith("http")){
            // 处理网络路径
            ImageUtils.showImage(resId, new CommonInterface() {
                @Override
                public void onSuccess(Object data, String msg) {
                    bitmap[0] = (Bitmap) data;
                    showPreViewDialog(bitmap[0]);
                }

                @Override
                public void onFail(String msg) {

                }
            });
        }else{
            try {
                bitmap[0] = WebViewBridgeHelp.getBitmapFromImagePath(imgPath);
            } catch (IOException e) {
                // An IOException leaves the bitmap null, and the dialog still opens, empty.
                bitmap[0] = null;
            }
            showPreViewDialog(bitmap[0]);
        }
    }

    /**
     * JS接口删除联系人事件
     *
     */
    @JavascriptInterface
    public void removeContactEvent(String contactInfo){
        // The whole JSON is handed to CalendarReminderUtils.removeContactEvent, and its boolean
        // result picks the callback. Both times must first parse with the pattern yyyy-MM-dd
        // HH:mm; a date without the time part throws ParseException. That goes straight to the
        // fail callback, before the calendar helper is called.
        JSONObject contactInfoJson = com.alibaba.fastjson.JSON.parseObject(contactInfo);
        final String callbackSuccess = contactInfoJson.getString("success");
        final String callbackFail = contactInfoJson.getString("fail");

        String startTime = contactInfoJson.getString("startTime");
        String endTime = contactInfoJson.getString("endTime");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date beginDate = sdf.parse(startTime);
            Date endDate = sdf.parse(endTime);
            CalendarReminderUtils.removeContactEvent(mContext, contactInfoJson,
                    new CalendarReminderUtils.CalendarHandleCallback() {
                @Override
                public void result(boolean flag) {
                    // Both replies use NO_PARAMETER, so the page's function is called with no
                    // arguments.
                    if(flag){
                        // 删除成功
                        h5Callback(mWebView, callbackSuccess, null, NO_PARAMETER);
                    }else{
                        // 删除失败
                        h5Callback(mWebView, callbackFail, null, NO_PARAMETER);
                    }
                }
            });
        } catch (ParseException e) {
            Log.e("WebviewBridge", e.toString());
            h5Callback(mWebView, callbackFail, null, NO_PARAMETER);
        }
    }

    /**
     * JS接口保存联系人事件
     * @param contactInfo 联系人事件信息
     */
    @JavascriptInterface
    public void saveContactEvent(String contactInfo){
        // Same time check and reply shape as removeContactEvent, but the event is added through
        // CalendarReminderUtils.saveContactEvent.
        JSONObject contactInfoJson = com.alibaba.fastjson.JSON.parseObject(contactInfo);
        final String callbackSuccess = contactInfoJson.getString("success");
        final String callbackFail = contactInfoJson.getString("fail");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String startTime = contactInfoJson.getString("startTime");
        String endTime = contactInfoJson.getString("endTime");
        try {
            Date beginDate = sdf.parse(startTime);
            Date endDate = sdf.parse(endTime);
            CalendarReminderUtils.saveContactEvent(mContext, contactInfoJson,
                    new CalendarReminderUtils.CalendarHandleCallback() {
                @Override
                public void result(boolean flag) {
                    if(flag){
                        // 加入日历成功
                        h5Callback(mWebView, callbackSuccess, null, NO_PARAMETER);
                    }else{
                        // 加入日历失败
                        h5Callback(mWebView, callbackFail, null, NO_PARAMETER);
                    }
                }
            });
        } catch (ParseException e) {
            Log.e("WebviewBridge", e.toString());
            h5Callback(mWebView, callbackFail, null, NO_PARAMETER);
        }
    }

    @JavascriptInterface
    public void scanQRCode(String params){
        // Sets the scan result listener, then requests camera permission, and once it is granted
        // starts CaptureActivity with request code 111.
        JSONObject paramJson = com.alibaba.fastjson.JSON.parseObject(params);
        if(paramJson == null){
            Log.e("scanQRCode", "invalid params");
            return;
        }

        String desc = AppManager.getRnActivity().getString(ResourceUtils.getStringId(AppManager.getRnActivity(), "WVB_scanQR_desc"));
        // A desc given by the page replaces the text from the WVB_scanQR_desc string resource.
        desc = paramJson.getString("desc") != null?  paramJson.getString("desc"): desc;

        boolean needResult = paramJson.getBoolean("needResult") != null? paramJson.getBoolean("needResult"): false;
        String successFunctionName = "", errorFunctionName = "";
        // Callback names are read only when needResult is true. Otherwise both stay empty, so a
        // denial reply becomes a bare string expression that calls nothing.
        if(needResult){
            successFunctionName = paramJson.getString("success");
            errorFunctionName = paramJson.getString("error");
        }

        final boolean finalNeedResult = needResult;
        final String finalSuccessFunctionName = successFunctionName;
        final String finalErrorFunctionName = errorFunctionName;

        // This listener is set before the permission request. It checks neither the request code
        // nor the result code and branches only on whether data is null.
        AppManager.getRnActivity().setActivityResultListener(new ActivityResultInterface() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if(data != null){
                    // The scanned text comes from the codedContent extra. With needResult it goes
                    // to success as a quoted string. Without it, text starting with http goes to
                    // the handler under the url key with code 4, and any other text is shown in a
                    // short toast.
                    String content = data.getStringExtra("codedContent");
                    if(finalNeedResult){
                        // 返回扫码的结果
                        h5Callback(mWebView, finalSuccessFunctionName, content, STR);
                    }else{
                        // 不用处理业务 直接做一个通用处理
                        if(content.startsWith("http")){
                            Message message = Message.obtain();
                            message.what = 4;
                            Bundle bundle = new Bundle();
                            bundle.putString("url", content);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }else{
                            Toast.makeText(AppManager.getRnActivity(), content, Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    // No data counts as a cancel. It reaches the error callback as the string
                    // cancel, but only when needResult is set.
                    if(finalNeedResult){
                        // 取消操作
                        h5Callback(mWebView, finalErrorFunctionName, "cancel", STR);
                    }
                }
            }
        });

        // The localized permission_denied text is the error argument for both denial paths below.
        final String failMsg = mContext.getString(ResourceUtils.getStringId(mContext, "permission_denied"));
        PermissionGrantManager pmManager = mPermissionGrantManager;
        final String permissionStr = Manifest.permission.CAMERA;
        pmManager.requestPermissions(0, new String[]{permissionStr});
        pmManager.setPermissionCallback(new PermissionClass() {
            @Override
            public void accept(String[] permissions) {
                // Proceeds only when the first granted permission is CAMERA.
                if(permissions.length <= 0 || !permissionStr.equals(permissions[0])){
                    return;
                }

                // The capture screen opens with the album and flashlight buttons and the bottom
                // layout hidden, and it scans only inside the frame.
                ZxingConfig zxingConfig = new ZxingConfig();
                zxingConfig.setShowAlbum(false);//是否显示相册按钮
                zxingConfig.setShowFlashLight(false);//是否显示闪光灯按钮
                zxingConfig.setFullScreenScan(false);//是否全屏扫描  默认为true  设为false则只会在扫描框中扫描
                zxingConfig.setShowbottomLayout(false);

                Intent intent = new Intent(AppManager.getRnActivity(), CaptureActivity.class);
                intent.putExtra("zxingConfig", zxingConfig);

                AppManager.getRnActivity().startActivityForResult(intent, 111);
            }

            @Override
            public void denied(String[] permissions) {
                // denied and allDenied send the same message, so the page cannot tell a one-time
                // denial from a permanent one.
                if(permissions.length > 0){
                    h5Callback(mWebView, finalErrorFunctionName, failMsg, STR);
                }
            }

            @Override
            public void allDenied(String[] permissions) {
                if(permissions.length > 0){
                    h5Callback(mWebView, finalErrorFunctionName, failMsg, STR);
                }
            }
        });
    }

    // 获取是否开启安全通道
    @JavascriptInterface
    public void securityChannelEnable(String params){
        // Reads enableSecurityChannel from the client config as text. Boolean.valueOf is true only
        // for true in any letter case. A missing config, a missing key or a value such as yes all
        // reply "false".
        JSONObject params_json = com.alibaba.fastjson.JSON.parseObject(params);
        String callback = params_json.getString("callback");
        JSONObject clientConfig = ConfigManager.getClientConfig();
        boolean isSecurity = false;
        if(clientConfig != null){
            String isSecurityStr = clientConfig.getString("enableSecurityChannel");
            if(isSecurityStr != null){
                isSecurity = Boolean.valueOf(isSecurityStr);
            }
        }
        h5Callback(mWebView, callback, String.valueOf(isSecurity), STR);
    }

    /**
     * 安全请求的接口
     * @param params
     */
    @JavascriptInterface
    public void securityRequest(String params){
        // Forwards a page request to SecurityRequest.h5Request. A success response goes through
        // handleH5RequestCallbackData, and a failure sends the error text to fail as a quoted
        // string.
        JSONObject paramsJson = com.alibaba.fastjson.JSON.parseObject(params);
        final String url = paramsJson.getString("url");
        final String method = paramsJson.getString("method");
        final String successCallback = paramsJson.getString("success");
        final String failCallback = paramsJson.getString("fail");
        JSONObject requestData = paramsJson.getJSONObject("data");
        JSONObject headers = paramsJson.getJSONObject("headers");

        // url and method are required; data and headers may be absent, and missing headers start
        // as an empty object.
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(method)){
            h5Callback(mWebView, failCallback, "key invalid!", STR);
            return;
        }

        // h5View, not the page, decides whether a token is attached.
        boolean needToken = h5View.isNeedToken();

        if(headers == null){
            headers = new JSONObject();
        }

        // These two headers are always set from h5View and replace any values the page sent under
        // the same names.
        headers.put("X-EOS-SourceAppId", h5View.getAppId());
        headers.put("X-EOS-ApiSubscriptionKey", h5View.getSubscribeKey());

        INetCallback callback = new INetCallback() {
            @Override
            public void success(Response response) {
                handleH5RequestCallbackData(response, successCallback);
            }

            @Override
            public void fail(String errMsg) {
                h5Callback(mWebView, failCallback, errMsg, STR);
            }
        };
        SecurityRequest.h5Request(method, url, headers, requestData, needToken, callback);
    }

    @JavascriptInterface
    public void securityRequestDecrypt(String params){
        // Decrypts content with the key and IV from SecurityRequest. Null content fails at once
        // with key invalid, and any exception from AesUtils goes to fail with a fixed message.
        JSONObject paramsJson = com.alibaba.fastjson.JSON.parseObject(params);
        final String oriContent = paramsJson.getString("content");
        final String successCallback = paramsJson.getString("success");
        final String failCallback = paramsJson.getString("fail");
        // 加密的数据 不能为null 否则程序崩溃
        if(oriContent == null){
            Log.e(TAG, "decrypt content is null!");
            h5Callback(mWebView, failCallback, "key invalid", STR);
        }else{
            // 默认的密钥以及初始向量
            try {
                String key = SecurityRequest.getSecurityKey();
                String iv = SecurityRequest.getSecurityIv();
                String decryptContent = AesUtils.decrypt(oriContent, key, iv);
                h5Callback(mWebView, successCallback, decryptContent, STR);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                h5Callback(mWebView, failCallback, "decry failed ", STR);
            }
        }
    }

    @JavascriptInterface
    public void securityRequestEncrypt(String params){
        // Mirror of securityRequestDecrypt that calls AesUtils.encrypt with the same key and IV
        // source, and the same null check and failure handling.
        JSONObject paramsJson = com.alibaba.fastjson.JSON.parseObject(params);
        final String oriContent = paramsJson.getString("content");
        final String successCallback = paramsJson.getString("success");
        final String failCallback = paramsJson.getString("fail");
        // 加密的数据 不能为null 否则程序崩溃
        if(oriContent == null){
            Log.e(TAG, "decrypt content is null!");
            h5Callback(mWebView, failCallback, "key invalid", STR);
        }else{
            // 默认的密钥以及初始向量
            try {
                String key = SecurityRequest.getSecurityKey();
                String iv = SecurityRequest.getSecurityIv();
                String encryptContent = AesUtils.encrypt(oriContent, key, iv);
                h5Callback(mWebView, successCallback, encryptContent, STR);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                h5Callback(mWebView, failCallback, "encry failed ", STR);
            }
        }
    }

    @JavascriptInterface
    public void sendRnEvent(String params){
        // Forwards an event to React Native. params is parsed as a JSON object and sent as a
        // native map, so {"a":1} arrives as a map with a set to 1. If parsing or conversion
        // throws, the raw string is sent instead under the same event name.
        JSONObject paramsJson = com.alibaba.fastjson.JSON.parseObject(params);
        final String eventName = paramsJson.getString("eventName");
        final String eventParams = paramsJson.getString("params");

        JSONObject paramsJSON;
        try {
            paramsJSON = com.alibaba.fastjson.JSON.parseObject(eventParams);
            WritableNativeMap eventObj = Arguments.makeNativeMap(paramsJSON.getInnerMap());
            RNEvent.sendEvent(eventName, eventObj);
        } catch (Exception e) {
            Log.e(TAG, "sendRnEvent: " + e.toString());
            RNEvent.sendEvent(eventName, eventParams);
        }
    }

    /**
     * 设置actionlet 的背景色
     * @param params 16进制颜色值
     */
    @JavascriptInterface
    public void setActionBarColor(String params){
        // The color string goes unchecked to the handler under the color key with code 3.
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("color", params);
        message.what = 3;
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    @JavascriptInterface
    public void setActionBarHeight(float height){
        // The height goes to the handler as a float under the height key with code 10.
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putFloat("height", height);
        message.what = 10;
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    @JavascriptInterface
    public void setClipboardData(String params){
        // Empty params, or params that parse to null, return with no reply. The data is placed on
        // the clipboard as plain text labelled Label, and success receives the string success.
        if(params == null || "".equals(params)){
            return;
        }
        JSONObject paramsJson = com.alibaba.fastjson.JSON.parseObject(params);
        if(paramsJson == null){
            return;
        }

        String data = paramsJson.getString("data");
        String functionName = paramsJson.getString("success");

        ClipboardManager clipboardManager =
                (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", data);
        clipboardManager.setPrimaryClip(clipData);
        h5Callback(mWebView, functionName, "success", STR);
    }

    /**
     * 设置全局缓存数据
     * @param params {
     *               "key": "保存到缓存的key【必填】",
     *               "value": "保存number | string类型的value【必填】"
     *          }
     */
    @JavascriptInterface
    public void setGlobalValue(String params){
        // Writes key and value through ValueUtils without replying to the page. getString turns
        // numbers into text, so 5 is stored as "5".
        if(params != null) {
            JSONObject paramsJson = com.alibaba.fastjson.JSON.parseObject(params);
            if(paramsJson != null){
                String key = paramsJson.getString("key");
                String value = paramsJson.getString("value");
                ValueUtils.setGlobalValue(mContext, key, value);
            }
        }
    }

    /**
     * 设置缓存数据
     * @param params {
     *               "appId": "用于区分不同应用的缓存数据【必填】",
     *               "key": "保存到缓存的key【必填】",
     *               "value": "保存number | string类型的value【必填】"
     *          }
     */
    @JavascriptInterface
    public void setValue(String params){
        // Same as setGlobalValue, with appId also passed to ValueUtils.setValue; there is no
        // reply.
        if(params != null){
            JSONObject paramsJson = com.alibaba.fastjson.JSON.parseObject(params);
            if(paramsJson != null){
                String key = paramsJson.getString("key");
                String value = paramsJson.getString("value");

                ValueUtils.setValue(paramsJson.getString("appId"), mContext, key, value);
            }
        }
    }

    @JavascriptInterface
    public void shareToTimeLine(String params){
        // The whole params string, not just the parsed fields, is handed to ShareUtils. success
        // and fail each receive the text ShareUtils reports, as a quoted string.
        JSONObject paramsJson = com.alibaba.fastjson.JSON.parseObject(params);
        final String successCallback = paramsJson.getString("success");
        final String failCallback = paramsJson.getString("fail");

        ShareUtils.getInstance(mContext).shareToTimeline(params, new WxShareInterface() {
            @Override
            public void onSuccess(String data) {
                h5Callback(mWebView, successCallback, data, STR);
            }

            @Override
            public void onError(String error) {
                h5Callback(mWebView, failCallback, error, STR);
            }
        });
    }

    @JavascriptInterface
    public void shareToWechat(String params){
        // Same as shareToTimeLine, except replies are tagged JSON_STR, which h5Callback delivers
        // in the same quoted form.
        JSONObject paramsJson = com.alibaba.fastjson.JSON.parseObject(params);
        final String successCallback = paramsJson.getString("success");
        final String failCallback = paramsJson.getString("fail");

        ShareUtils.getInstance(mContext).shareToWechat(params, new WxShareInterface() {
            @Override
            public void onSuccess(String data) {
                h5Callback(mWebView, successCallback, data, JSON_STR);
            }

            @Override
            public void onError(String error) {
                h5Callback(mWebView, failCallback, error, JSON_STR);
            }
        });
    }

    @JavascriptInterface
    public void showAllNonBaseMenuItem(){
        // Mode allShow with an empty name list.
        h5View.setMenuShowData(WebViewBridgeHelp.setMennItem("", "allShow", mContext));
    }

    /**
     * 显示规定的按钮
     * @param params 按钮名字数组
     */
    @JavascriptInterface
    public void showMenuItems(String params){
        // params, the list of menu names, is passed unparsed with mode showSome.
        h5View.setMenuShowData(WebViewBridgeHelp.setMennItem(params, "showSome", mContext));
    }
    @JavascriptInterface
    public void showOptionMenu(){
        // Posts code 2, the counterpart of hideOptionMenu's code 1.
        Message message = Message.obtain();
        message.what = 2;
        mHandler.sendMessage(message);
    }

    /**
     * 开启自动LBS
     * @param params {
     *               "success": "成功回调名称：函数是入参是JSON | STR【必填】",
     *          }
     */
    @JavascriptInterface
    public void startAutoLBS(String params){
        // Empty params, or params that parse to null, do nothing. Each location outcome rewrites
        // errCode in one shared object and sends it, so the page receives {"errCode":0} on success
        // and {"errCode":1} on failure, as strings.
        if(params != null && !"".equals(params)){
            JSONObject paramsJson = com.alibaba.fastjson.JSON.parseObject(params);
            if(paramsJson != null){
                final String successFunctionName = paramsJson.getString("success");
                final JSONObject jsonObjectCallback = new JSONObject();
                // Both callbacks overwrite this starting value before replying, so a reply never
                // carries it unchanged.
                jsonObjectCallback.put("errCode", 1);

                LocationUtils.getInstance(mContext).startAutoLBS(new LocInterface() {
                    @Override
                    public void onSuccess(String data) {
                        jsonObjectCallback.put("errCode", 0);
                        h5Callback(mWebView, successFunctionName, jsonObjectCallback.toJSONString(), JSON_STR);
                    }

                    @Override
                    public void onFailer(String msg) {
                        jsonObjectCallback.put("errCode", 1);
                        h5Callback(mWebView, successFunctionName, jsonObjectCallback.toJSONString(), JSON_STR);
                    }
                });
            }
        }
    }

    /**
     * 停止自动LBS
     * @param params {
     *               "success": "回调名称：函数是入参是JSON | STR【必填】"
     *          }
     */
    @JavascriptInterface
    public void stopAutoLBS(String params){
        // Unlike startAutoLBS, missing params still stop the service, and the reply then goes to
        // an empty name, which calls nothing. errCode is set only inside the callbacks.
        final String successFunctionName;
        if(params != null && !"".equals(params)){
            JSONObject paramsJson = com.alibaba.fastjson.JSON.parseObject(params);
            successFunctionName = paramsJson != null ? paramsJson.getString("success"): "";
        }else{
            successFunctionName = "";
        }
        final JSONObject jsonObjectCallback = new JSONObject();
        LocationUtils.getInstance(mContext).stopAutoLBS(new LocInterface() {
            @Override
            public void onSuccess(String data) {
                jsonObjectCallback.put("errCode", 0);
                h5Callback(mWebView, successFunctionName, jsonObjectCallback.toJSONString(), JSON_STR);
            }

            @Override
            public void onFailer(String msg) {
                jsonObjectCallback.put("errCode", 1);
                h5Callback(mWebView, successFunctionName, jsonObjectCallback.toJSONString(), JSON_STR);
            }
        });
    }

    @JavascriptInterface
    public void uploadFile(String params){
        // Calls WebViewBridgeHelp.uploadFile and uses its returned text directly, so this bridge
        // method does not return until the helper does. Replies go through h5CallbackWithStr, so
        // double quotes in the result or in the exception text reach the page as single quotes.
        JSONObject paramsJson = com.alibaba.fastjson.JSON.parseObject(params);
        if(paramsJson == null){
            Log.e("uploadFile", "params invalid!");
            return;
        }

        final String successCallback = paramsJson.getString("success");
        final String failCallback = paramsJson.getString("fail");

        String uploadUrl = paramsJson.getString("url");
        String filePath = paramsJson.getString("filePath");
        String localId = paramsJson.getString("localId");
        JSONObject header = paramsJson.getJSONObject("header");

        try{
            String result = WebViewBridgeHelp.uploadFile(mContext, uploadUrl, filePath, localId, header);
            h5CallbackWithStr(mWebView, successCallback, result);
        }catch(Exception e){
            h5CallbackWithStr(mWebView, failCallback, e.toString());
        }
    }

    /**
     * Media filter for chooseImage's gallery; ofAll() does not limit the gallery to one media
     * type.
     */
    private int chooseMode = SelectMimeType.ofAll();//全部

    @JavascriptInterface
    public void videoRecord(String params){
        // Requests camera and storage permissions, opens VideoRecord with request code 222, and
        // reports the recorded path or a failure message. maxSecond and storageMode become 0 when
        // absent, since getIntValue defaults to zero.
        JSONObject paramsJson = com.alibaba.fastjson.JSON.parseObject(params);
        final String videoQuality = paramsJson.getString("videoQuality");
        final int maxSecond = paramsJson.getIntValue("maxSecond");
        final int storageMode = paramsJson.getIntValue("storageMode");
        final String callbackSuccessName = paramsJson.getString("success");
        final String callbackFailName = paramsJson.getString("fail");

        // A new permission manager is created and installed on the activity here instead of
        // reusing mPermissionGrantManager.
        PermissionGrantManager pmManager = new PermissionGrantManager(AppManager.getRnActivity());
        AppManager.getRnActivity().setPermissionGrantManager(pmManager);

        pmManager.requestPermissions(0,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        pmManager.setPermissionCallback(new PermissionInterface() {
            @Override
            public void accept(String[] permissions) {
                // CAMERA anywhere in the granted list is enough to continue.
                if(permissions.length <= 0 || !Arrays.asList(permissions).contains(Manifest.permission.CAMERA)){
                    return;
                }

                // 跳转到录像的页面
                AppManager.getRnActivity().setActivityResultListener(new ActivityResultInterface() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // RESULT_OK with data sends the codedContent extra to success.
                        // RESULT_CANCELED sends the fail_msg extra, or cancel when no data came
                        // back. Other result codes send nothing.
                        if(resultCode == Activity.RESULT_OK){
                            if(data != null){
                                String path = data.getStringExtra("codedContent");
                                h5Callback(mWebView, callbackSuccessName, path, STR);
                                Log.d(TAG, "onActivityResult:1111 ");
                            }
                        }else if(resultCode == Activity.RESULT_CANCELED){
                            // 取消的情况
                            String fail = data != null ? data.getStringExtra("fail_msg") : "cancel";
                            h5Callback(mWebView, callbackFailName, fail, STR);
                        }
                    }
                });
                Intent intent = new Intent(AppManager.getRnActivity(), VideoRecord.class);
                intent.putExtra("videoQuality", videoQuality);
                intent.putExtra("storageMode", storageMode);
                intent.putExtra("maxSecond", maxSecond);

                AppManager.getRnActivity().startActivityForResult(intent, 222);
            }

            @Override
            public void denied(String[] permissions) {
                // Replies only when CAMERA is among the denied permissions; the two denial kinds
                // use different messages.
                if(permissions.length > 0 && Arrays.asList(permissions).contains(Manifest.permission.CAMERA)){
                    h5Callback(mWebView, callbackFailName, "camear 权限请求失败", STR);
                }
            }

            @Override
            public void allDenied(String[] permissions) {
                if(permissions.length > 0 && Arrays.asList(permissions).contains(Manifest.permission.CAMERA)){
                    h5Callback(mWebView, callbackFailName, "camear 权限被拒绝，请去设置页面开启", STR);
                }
            }
        });
    }
}
