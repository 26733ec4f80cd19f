/*
 * Builds and sends WeChat share requests from a JSON parameter string. A caller gets the shared
 * instance through getInstance, which swaps in the given context and re-registers the app id read
 * from the wx_key manifest meta-data, then calls shareToTimeline or shareToWechat. Those store the
 * callback in WXEntryActivity.callBack, parse the JSON into instance fields with setShareParams,
 * check that WeChat is installed, pick the media object by type, and send the request for the
 * chosen scene after the is_share preference check. Because parsed fields live on the single
 * instance, each share overwrites the previous one's values.
 */
package com.peldelia.mobile.client.core.component.wx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableNativeMap;
import com.peldelia.mobile.client.core.utils.ImageUtils;
import com.peldelia.mobile.client.core.wxapi.WXEntryActivity;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.resourcemanager.utils.ResourceUtils;
import com.peldelia.mobile.client.utilsmanager.SharedPreferenceUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ShareUtils {
    /**
     * Values accepted in the JSON "type" field; getWXObject treats anything other than image or
     * text, including link or an unknown value, as a web page.
     */
    public static class ShareType{
        public static final String TEXT = "text";
        public static final String IMAGE = "image";
        public static final String LINK = "link";
    }

    /**
     * Single shared instance created lazily by getInstance; its context field is replaced on every
     * getInstance call.
     */
    @SuppressLint("StaticFieldLeak")
    public static ShareUtils weChatShareUtil;
    private Context context;
    private IWXAPI api;
    /**
     * Thumbnail for the message; set by setShareParams and cleared once it has been recycled into
     * thumbData.
     */
    private Bitmap bit;
    private String shareTitle;
    private String shareDesc;
    private String shareLink;
    private String type;
    private String text;
    private Bitmap image;

    /**
     * Builds a React Native map whose "status" and "msg" keys take the first and second arguments.
     */
    public static WritableNativeMap CreateWritableNativeMap(String s, String s1) {
        WritableNativeMap writableNativeMap = (WritableNativeMap) Arguments.createMap();
        writableNativeMap.putString("status", s);
        writableNativeMap.putString("msg", s1);
        return writableNativeMap;
    }
    // 将Bitmap转换成字节数组
    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            Log.e("ShareUtils",e.toString());
        }
        // Once recycled, the caller's Bitmap is unusable, which is why both senders clear bit
        // after this call.
        if (needRecycle) {
            bmp.recycle();
        }
        return result;
    }
    public static String getApplicationMetaData(Context context, String key) {
        // Stays empty if the lookup throws, for instance when the application has no meta-data
        // bundle; a present bundle without the key yields null instead.
        String value = "";
        try {
            value = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (Exception e) {
            Log.e("ShareUtils",e.toString());
        }
        return value;
    }
    /**
     * 实例化微信相关类
     *
     * @param context 上下文
     * @return WeChatShareUtil
     */
    public static ShareUtils getInstance(Context context) {
        if (weChatShareUtil == null) {
            weChatShareUtil = new ShareUtils();
        }
        weChatShareUtil.context = context;
        // Runs on every call, so api is rebuilt with the current context each time.
        weChatShareUtil.regToWx();
        return weChatShareUtil;
    }
    private WXMediaMessage.IMediaObject getWXObject() {
        //检查数据
        if(ShareType.IMAGE.equals(type)){
            if(image == null){
                WXEntryActivity.callBack.onError("image is invalid,please check it! ");
                return null;
            }
            return new WXImageObject(image);
        }else if(ShareType.TEXT.equals(type)){
            if(TextUtils.isEmpty(text)){ WXEntryActivity.callBack.onError("text is invalid,please check it! "); return null;  }
            WXTextObject textObj = new WXTextObject();
            textObj.text = text == null ?"":text;
            return textObj;
        }else{
            if(TextUtils.isEmpty(shareLink)){ WXEntryActivity.callBack.onError("link is invalid,please check it! ");return null; }
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareLink;
            return webpage;
        }
    }

    /**
     * h5调用上面share封装的分享方法.(分享到朋友圈)
     */
    private void h5ShareToTimeline(String params, WxShareInterface callBack){
        WXEntryActivity.callBack = callBack;
        setShareParams(params);
        weChatShareUtil.shareWXSceneTimeline(shareLink, shareTitle, bit);
    }

    /**
     * h5调用上面share封装的分享方法.(分享给朋友)
     */
    private  void h5ShareWechat(String params, WxShareInterface callBack){
        WXEntryActivity.callBack = callBack;
        setShareParams(params);
        weChatShareUtil.shareWx(shareLink, shareTitle, bit, shareDesc);
    }
    private boolean isAllowShare(Context context){
        SharedPreferences pref = SharedPreferenceUtil.getAppPreference(context);
        // Sharing is allowed unless "is_share" was stored as false; then a toast shows
        // "share_info", or the share_denied string resource when that is unset.
        boolean isShare = pref.getBoolean("is_share",true);
        if(!isShare){
            String info  = pref.getString("share_info",context.getString(ResourceUtils.getStringId(context,"share_denied")));
            Toast.makeText(context,info,Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    private boolean isInstall(){
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    /**
     * 注册到微信
     */
    private void regToWx() {
        // Taken as-is from the wx_key meta-data; an empty or null id is passed on to the factory
        // unchanged.
        String APP_ID = getApplicationMetaData(context,"wx_key");  //填应用AppId
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        //将应用的appId注册到微信
        api.registerApp(APP_ID);
    }

    /**
     * 设置分享信息
     */
    private void setShareParams(String params){
        JSONObject json = JSON.parseObject(params);
        //分享的标题
        shareTitle = json.getString("title");
        //分享描述
        shareDesc = null;
        if(json.getString("desc") != null){
            shareDesc = json.getString("desc");
        }
        //分享内容类型(文本，链接，图片)
        type = json.getString("type");
        // An empty or absent type falls back to link, so a JSON object holding only a link field
        // produces a web page share.
        if(TextUtils.isEmpty(type)){
            type = ShareType.LINK;
        }
        //打开网页的链接地址
        shareLink = json.getString("link");

        //分享图片本地地址
        String imagePath = json.getString("image");
        try {
            // On IOException, image is cleared so an image share reports an error.
            image = ImageUtils.getBitmapFromLocalPath(imagePath);
        } catch (IOException e) {
            image = null;
            Log.e("ShareUtils",e.toString());
        }

        //要分享的文本（分享类型时text）
        text = json.getString("text");
        //显示的缩略图imgUrl 的http路径或者imgUrl本地路径  如果缩略图为null则显示app的默认图标
        String imgUrl = json.getString("imgUrl") != null ? json.getString("imgUrl") : null;
        // bit is rebuilt on every call because the previous thumbnail was recycled when it was
        // sent.
        bit = LocalOrNetBitmap.getLocalOrNetBitmap(imgUrl);
        // Falls back to the app's "icon" mipmap when nothing loads or the Bitmap was already
        // recycled.
        if (bit == null || bit.isRecycled()) {
            bit = BitmapFactory.decodeResource(context.getResources(), ResourceUtils.getMipmapId(context,"icon"));
        }
    }

    /**
     * 发送到微信朋友
     * @param webpageUrl 网址
     * @param title 分享的标题
     * @param bitmap 缩略图
     * @param description 描述
     * @return true--分享成功；false--分享失败
     */
    private boolean shareWx(String webpageUrl, String title, Bitmap bitmap, String description) {
        if (!isInstall()) { return false; }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        return shareWXSceneSession(webpage, title, bitmap, description);
    }

    /**
     * 发送到微信朋友圈
     * @param webpageUrl 网址
     * @param title 分享的标题
     * @param bitmap 缩略图
     * @return true--分享成功；false--分享失败.
     */
    private boolean shareWXSceneTimeline(String webpageUrl, String title, Bitmap bitmap) {
        if (!isInstall()) { return false; }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        return shareWXSceneTimeline(webpage, title, bitmap);
    }

    /**
     * 发送到微信朋友圈
     *
     * @param mediaObject IMediaObject对象
     * @param title       分享的标题
     * @param bitmap      缩略图
     * @return true--分享成功；false--分享失败.
     */
    private boolean shareWXSceneTimeline(WXMediaMessage.IMediaObject mediaObject, String title, Bitmap bitmap) {
        // Runs before the message is built, so a denied share shows only the toast and returns
        // false without notifying callBack.
        if(!isAllowShare(context)){return false;}
        WXMediaMessage msg = new WXMediaMessage(mediaObject);
        if (title != null) {
            msg.title = title;
        }
        if (bitmap != null) {
            // thumbData takes the PNG bytes and the source Bitmap is recycled, so bit is cleared
            // to drop the dead reference.
            msg.thumbData = bmpToByteArray(bitmap, true);
            bit = null;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds, as a string, serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        // Returns sendReq's boolean directly; the public share methods do not use it.
        return api.sendReq(req);
    }

    /**
     * 发送到微信朋友
     * @param mediaObject IMediaObject对象
     * @param title       分享的标题
     * @param bitmap      缩略图
     * @param description     描述
     * @return true--分享成功；false--分享失败.
     */
    private boolean shareWXSceneSession(WXMediaMessage.IMediaObject mediaObject, String title, Bitmap bitmap, String description) {
        if(!isAllowShare(context)){ return false; }
        WXMediaMessage msg = new WXMediaMessage(mediaObject);
        if (title != null) {
            msg.title = title;
        }
        if (description != null) {
            msg.description = description;
        }
        if (bitmap != null) {
            // Unlike the timeline variant, this message also carries the description copied above.
            msg.thumbData = bmpToByteArray(bitmap, true);
            bit = null;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }

    /**
     * 分享到朋友圈
     */
    public void shareToTimeline(String params, WxShareInterface callBack){
        // Set before the null check, so even a call with null params replaces the previous
        // callback.
        WXEntryActivity.callBack = callBack;
        if(params == null){ return; }
        setShareParams(params);
        // Installation is checked after parsing, so images and thumbnails are loaded even when
        // WeChat is missing.
        if (!isInstall()) { return; }
        WXMediaMessage.IMediaObject mediaObject =  getWXObject();
        if(mediaObject == null){ return; }
        shareWXSceneTimeline(mediaObject, shareTitle, bit);
    }

    /**
     * 分享给朋友
     */
    public void shareToWechat(String params, WxShareInterface callBack){
        WXEntryActivity.callBack = callBack;
        if(params == null){ return; }
        setShareParams(params);
        if (!isInstall()) { return; }
        WXMediaMessage.IMediaObject mediaObject =  getWXObject();
        if(mediaObject == null){ return; }
        // Same steps as shareToTimeline, but sends to WXSceneSession and includes shareDesc.
        shareWXSceneSession(mediaObject, shareTitle, bit, shareDesc);
    }
}
