/*
 * Keeps a JSON map from generated or caller-given ids to local file paths in the private
 * SharedPreferences file "LOCALS_IMAGE_JSON" under key "LOCALS_IMAGE", so a web page can refer to
 * picked images by id. The save methods merge new entries into that map and commit it. The getters
 * parse it again on each call and turn an id back into a path, or into a Base64 string via
 * ImageUtils. uploadFile resolves an id through the same map before posting the file as multipart
 * with OkHttp. setMennItem builds a Boolean visibility map for a fixed set of share menu keys.
 */
package com.peldelia.mobile.client.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.entity.LocalMedia;
import com.peldelia.mobile.client.logtools.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class WebViewBridgeHelp {

    /**
     * Ids are the current time in milliseconds followed by the list index, so with a clock value
     * of 5000 the third media gets "50002". Nothing is stored for a null or empty list, and the
     * returned list is then empty.
     */
    public static List<String> SaveImageLocalId(Context context, List<LocalMedia> dataList) {
        JSONObject data = new JSONObject();
        List<String> imageIds = new ArrayList<String>();
        if(dataList != null && !dataList.isEmpty()) { // 如果是null或者list为空都返回
            int index = 0;
            for (LocalMedia media : dataList) {
                String id = System.currentTimeMillis() + "" + index;
                imageIds.add(id);
                // Each id maps to the media's real path; at this point data holds only the new
                // entries.
                data.put(id, media.getRealPath());
                index++;
            }
            SharedPreferences preferences = context.getSharedPreferences("LOCALS_IMAGE_JSON", Context.MODE_PRIVATE);
            String old = preferences.getString("LOCALS_IMAGE", "");
            if(!"".equals(old)) {
                JSONObject oldData = JSON.parseObject(old);
                // putAll runs after the new entries are added, so if a stored id equals a new one,
                // the stored path wins.
                data.putAll(oldData);
            }
            // commit writes synchronously, so the new ids can be looked up as soon as this
            // returns.
            preferences.edit().putString("LOCALS_IMAGE", data.toJSONString()).commit();
        }
        return imageIds;
    }

    /**
     * Returns null for a null or empty id list, and an empty list when nothing is stored.
     * Otherwise it returns one Base64 string per id that could be read, in id order. Ids whose
     * read throws IOException are logged and left out, so positions can shift against the input
     * list.
     */
    public static List<String> getBase64List(Context context, List<String> ids) {
        List<String> base64List = new ArrayList<String>();
        if(ids != null && !ids.isEmpty()) {
            SharedPreferences preferences = context.getSharedPreferences("LOCALS_IMAGE_JSON", Context.MODE_PRIVATE);
            String line = preferences.getString("LOCALS_IMAGE", "");
            if(!"".equals(line)) {
                JSONObject data = JSON.parseObject(line);
                for (String id : ids) {
                    String path = data.getString(id);
                    try {
                        base64List.add(ImageUtils.getImageStr(path));
                    } catch (IOException e) {
                        Log.e("WebViewBridgeHelp", e.toString());
                    }
                }
            }
            return base64List;
        }else {
            return null;
        }
    }

    /**
     * 根据图片的filepath获取bitmap
     */
    public static Bitmap getBitmapFromImagePath(String filePath) throws IOException {
        // try-with-resources closes the stream whether decoding succeeds or throws; BitmapFactory
        // gives null for data it cannot decode.
        try (final InputStream inputStream = new FileInputStream(filePath)) {
            return BitmapFactory.decodeStream(inputStream);
        }
    }

    /**
     * Looks the id up in the stored map and reads that file as Base64; a blank id, no stored map,
     * an empty result or an IOException all give null.
     */
    public static String getLocalImageBase64(Context context, String id) {
        if(id == null || "".equals(id)) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences("LOCALS_IMAGE_JSON", Context.MODE_PRIVATE);
        String line = preferences.getString("LOCALS_IMAGE", "");
        if(!"".equals(line)) {
            JSONObject data = JSON.parseObject(line);
            String path = data.getString(id);
            try {
                String img = ImageUtils.getImageStr(path);
                return "".equals(img) ? null:img;
            } catch (IOException e) {
                return null;
            }
        }else {
            return null;
        }
    }

    /**
     * 根据id取出路径
     */
    public static String getLocalImagePath(Context context, String id) {
        // Returns the path stored for the id, or null for a blank id or when nothing has been
        // saved yet.
        if(id == null || "".equals(id)) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences("LOCALS_IMAGE_JSON", Context.MODE_PRIVATE);
        String line = preferences.getString("LOCALS_IMAGE", "");
        if(!"".equals(line)) {
            JSONObject data = JSON.parseObject(line);
            String path = data.getString(id);
            return path;
        }else {
            return null;
        }
    }

    /**
     * 微信的menu栏目控制, 返回各个menuItem是否显示
     */
    public static JSONObject setMennItem(String param, String method, Context context) {
        // The seven keys every non-null result holds.
        String menuItem[] = new String[]{"menuItem:share:wechat","menuItem:share:timeline",
            "menuItem:openWithSafari","menuItem:share:email",
            "menuItem:appInfo","menuItem:copyUrl","menuItem:collection"};
        // 默认设置
        boolean isAll = true;
        // isAll is the value every key starts with, and isShow is the value given to keys named in
        // menuList. For example, "showSome" with {"menuList":["menuItem:copyUrl"]} yields copyUrl
        // true and the other six false.
        boolean isShow = true;
        // "allShow" leaves both flags true, so listed items stay shown as well.
        if("allShow".equals(method)) {
            // 默认已经是全显示了
        }else if("allHide".equals(method)) {
            isAll = false;
            isShow = false;
        } else if("showSome".equals(method)) {
            isAll = false;
            isShow = true;
        } else if("hideSome".equals(method)) {
            isAll = true;
            isShow = false;
        } else {
            // 不是这几个参数直接返回空
            return null;
        }
        JSONObject result = new JSONObject();
        for (int i = 0; i < menuItem.length; i++) {
            result.put(menuItem[i], isAll);
        }
        if(param == null || "".equals(param)) {
            // 不传参数, 按照全定义的规则来
        }else {
            // 有参数时修改menuList中列出的item
            JSONObject menuList = JSON.parseObject(param);
            // Entries in menuList that match none of the seven keys are ignored, since only
            // existing entries are changed; a missing "menuList" array leaves the defaults.
            if(menuList != null) {
                JSONArray raws = menuList.getJSONArray("menuList");
                for (int i = 0; raws != null && i < raws.size(); i++) {
                    String item = raws.getString(i);
                    for (Map.Entry<String, Object> entry : result.entrySet()) {
                        // 需要改的key
                        if(item.equals(entry.getKey())) {
                            // Setting the value through the entry changes result in place; no key
                            // is added or removed during the iteration.
                            entry.setValue(isShow);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Content type given to the single file part.
     */
    private static final MediaType MEDIA_TYPE_MARKDOWN
            = MediaType.parse("multipart/form-data");

    /**
     * Posts the file at path as one multipart part named "file" with the given file name, adding
     * each header entry as strings. execute blocks until the response arrives, so this must run
     * off the main thread. On a non-2xx status the body text goes into the thrown IOException;
     * otherwise the open body is returned, and the caller must read or close it.
     */
    public static ResponseBody upload(String url, String path, String fileName, JSONObject heads) throws Exception {
        // A new client is built on every call.
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName,
                        RequestBody.create(MEDIA_TYPE_MARKDOWN, new File(path)))
                .build();

        Request.Builder builder = new Request.Builder();
        if(heads != null) {
            for (Map.Entry<String, Object> head : heads.entrySet()) {
                // String.valueOf turns a null header value into "null".
                builder.addHeader(String.valueOf(head.getKey()), String.valueOf(head.getValue()));
            }
        }

        Request request = builder.url(url).post(requestBody)
                .build();

        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) throw new IOException("Unexpected code " + response.body().string());
        return response.body();
    }

    /**
     * A non-empty id that is found in the stored map replaces path; otherwise path is used as
     * given and must be non-null. The response body is read fully into a string, which also closes
     * it.
     */
    public static String uploadFile(Context context, String urlStr, String path, String id, JSONObject heads) throws Exception {
        if(!TextUtils.isEmpty(id)) {
            String localPath = getLocalImagePath(context, id);
            if(localPath != null) {
                path = localPath;
            }
        }
        // 文件名解析时将可能的分割符替换为 /
        String[] arr = path.replaceAll("\\\\", "/").split("/");
        String fileName = "";
        if(arr.length > 0) {
            fileName = arr[arr.length - 1];
        }
        ResponseBody result = upload(urlStr, path, fileName, heads);
        String varlue = result.string();
        return varlue;
    }

    /**
     * 保存id与实际本地路径的映射关系
     */
    public static void SaveImageLocalId(Context context, String path, String userId) {
        // No-op when either argument is null.
        if(path == null || userId == null) {
            return;
        }
        JSONObject data = new JSONObject();
        SharedPreferences preferences = context.getSharedPreferences("LOCALS_IMAGE_JSON", Context.MODE_PRIVATE);
        String old = preferences.getString("LOCALS_IMAGE", "");
        if(!"".equals(old)) {
            JSONObject oldData = JSON.parseObject(old);
            data.putAll(oldData);
        }
        // Put after the stored entries are loaded, so this path replaces any earlier one for the
        // same id, unlike the list overload.
        data.put(userId, path);
        preferences.edit().putString("LOCALS_IMAGE", data.toJSONString()).commit();
    }

    /**
     * Returns the given path unchanged.
     */
    public static String getFileNameDeleteExtension(String filePath) {
        return filePath;
    }

}
