/*
 * Hot-installs app resources pushed from a debug server. getComponentInfo posts the bundled
 * components.json to the server's /compareComponents endpoint and passes the reply to a callback.
 * hotInstallFile downloads one file into the installed app tree and reloads the app config when
 * that file is a config.json. hotInstallZipFile downloads a zip, installs it through
 * MicroAppManager, and then compares components, opening ComponentInfoActivity when errors or
 * warnings come back. installApp unzips an archive into a staging directory and copies it into the
 * install directory. The download URL comes from DeployServiceHelp, whose parameters are set just
 * before the URL is read, so those two calls must stay in that order.
 */
package com.peldelia.mobile.client.reactandroid.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.reactandroid.activity.ComponentInfoActivity;
import com.peldelia.mobile.client.reactandroid.service.DeployServiceHelp;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;
import com.peldelia.mobile.client.resourcemanager.HandleAppConfigListener;
import com.peldelia.mobile.client.resourcemanager.ResourceManager;
import com.peldelia.mobile.client.utilsmanager.DownloadUtil;
import com.peldelia.mobile.client.utilsmanager.FileUtil;
import com.peldelia.mobile.client.utilsmanager.SharedPreferenceUtil;
import com.peldelia.mobile.client.utilsmanager.ZipUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 *
 * 热安装
 */
public class HotInstallManager {

    /**
     * 请求调试服务器，获取组件差异信息
     * @param callback 成功时接收校验信息
     */
    public static void getComponentInfo(final Context context, final IGetComponentInfoCallback callback) {
        SharedPreferences pref = SharedPreferenceUtil.getDebugPreference(context);
        // These defaults apply only when no debug address was saved through
        // EMPBridgeAddition.saveDebugConfig.
        String debugIp = pref.getString("debugIp", "192.168.7.24");
        String debugPort = pref.getString("debugPort", "3005");

        String requestUrl = "http://" + debugIp + ":" + debugPort + "/compareComponents";
        String components = FileUtil.getStringFromAssetsFile("peldelia/components/components.json",context);


        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, components);
        Request request = builder.url(requestUrl)
                .post(body)
                .build();
        // enqueue runs the request asynchronously, and its callbacks arrive on an OkHttp
        // background thread, not the main thread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are only logged; the caller's callback is never invoked.
                Log.e(TAG, e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read before the status check; a non-200 reply is dropped and the
                // callback is not called.
                final String resBody = response.body().string();
                if (response.code() == 200) {
                    callback.onGetSuccess(resBody);
                }
            }
        });

    }

    public interface IGetComponentInfoCallback {
        void onGetSuccess(String components);
    }

    /**
     * 热安装文件
     * @param context
     * @param filePath
     */
    public static void hotInstallFile(Context context,final String appID,final String appType, String filePath) {
        // 完整路径：/appType + filePath
        final String fullPath = File.separator + appType + filePath;
        Log.d(TAG,"hotInstallFile : " + fullPath);

        // For appType "reactnative" and filePath "/@s/mod/1.0/bin/a.js", fullPath is
        // "/reactnative/@s/mod/1.0/bin/a.js", target is "a.js", and moduleKey is
        // "/reactnative/@s/mod/1.0/".
        String[] files = fullPath.split("/");
        // 文件所在的相对目录
        String moduleKey = getFilePath(fullPath);
        // 文件名
        String target = files[files.length - 1];
        // The download parameters use filePath without the appType prefix, while the destination
        // uses the prefixed moduleKey.
        DeployServiceHelp.setDownloadParams(filePath, target);
        String url = DeployServiceHelp.getDownloadUrl(context);
        Log.e(TAG, "url is :" + url);
        String destDir = ResourceManager.getInstAppDir();
        destDir += moduleKey;

        // 下载并覆盖目标文件
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(destDir , target) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e(TAG,e.toString());
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // Reached once the file has been written to destDir/target.
                        Log.d(TAG,"replace file success");
                        // This is a substring test, so any path containing "config.json", such as
                        // "app.config.json", triggers a config reload.
                        if(fullPath.indexOf("config.json") != -1){
                            ConfigManager.reloadAppConfig(appID, appType, new HandleAppConfigListener() {
                                @Override
                                public void onLoadFinish(boolean isTrue, String errorMsg) {
                                    // errorMsg is logged whatever isTrue reports.
                                    Log.d(TAG, errorMsg);

                                }
                            });
                        }
                    }
                });
    }

    /**
     * 获取文件的相对目录
     *
     * @param serverPath @scope/moduleName/version/target
     * @return moduleKey : /xxx/xxx/xxx/
     */
    public static String getFilePath(String serverPath) {
        StringBuilder moduleKey = new StringBuilder();
        // "/reactnative/a/bin/x.js" splits to "", "reactnative", "a", "bin", "x.js". The loop
        // drops the empty and "bin" segments and the last one, giving "/reactnative/a/". A path
        // with no "/" yields "/".
        String[] resultArray = serverPath.split("/");
        //跳过空段、"bin" 段以及最后的文件名
        for (int i = 0; i < resultArray.length - 1; i++) {
            if (!"".equals(resultArray[i])&&!"bin".equals(resultArray[i])) {
                moduleKey.append("/");
                moduleKey.append(resultArray[i]);
            }
        }
        return moduleKey.append("/").toString();
    }


    public interface ZipInstallListener {
        public void onInstallSuccess();

        public void onInstallFailed();
    }

    /**
     * 热安装zip文件包
     * @param filePath
     * @param context
     * @param appId
     * @param appType
     */
    public static void hotInstallZipFile(final Context context,final String appId, final String appType, String filePath) {
        // Here target is the last segment of filePath itself, with no appType prefix as in
        // hotInstallFile.
        String[] files = filePath.split("/");
        String target = files[files.length - 1];
        DeployServiceHelp.setDownloadParams(filePath, target);

        String url = DeployServiceHelp.getDownloadUrl(context);
        Log.d(TAG, url);

        final String destFileDir = ResourceManager.getDownLoadDir();
        // Adding the current time in milliseconds to appId gives each download its own file name,
        // e.g. "app1" plus the millis plus ".zip".
        final String destFileName = appId+System.currentTimeMillis()+".zip";
        DownloadUtil.downloadFile(context,
                url,
                destFileDir + destFileName,
                new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int pendingCurrentLength, int totalLength) {
                        Log.d(TAG, "Task with url [" + task.getUrl() + "] is pending.");
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Log.e(TAG, "Task with url [" + task.getUrl() + "] has error:" + e.toString());
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The archive is installed first; the component comparison below runs only
                        // after that call returns.
                        MicroAppManager.install(destFileDir + destFileName, appType, appId, false, null);
                        getComponentInfo(context,new IGetComponentInfoCallback() {
                            @Override
                            public void onGetSuccess(final String components) {
                                JSONObject jsonObject = JSONObject.parseObject(components);
                                final JSONArray error = jsonObject.getJSONArray("error");
                                JSONArray warn = jsonObject.getJSONArray("warn");
                                // The dialog opens only when both arrays are present and at least
                                // one is non-empty; a reply with only "error" shows nothing.
                                if(error != null && warn != null &&(error.size() != 0 || warn.size() != 0)){
                                    // The comparison reply arrives on a background thread, so the
                                    // activity is started on the UI thread of the RnActivity held
                                    // in AppManager, which must have been set.
                                    AppManager.getRnActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent();
                                            intent.setClass(AppManager.getRnActivity(), ComponentInfoActivity.class);
                                            intent.putExtra("componentInfo", components);
                                            AppManager.getRnActivity().startActivity(intent);
                                        }
                                    });
                                }
                            }
                        });

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int pausedCurrentLength, int totalLength) {
                        Log.d(TAG, "Task with url [" + task.getUrl() + "] is paused.");
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int progress, int totalLength) {
                        // totalLength can be zero or unknown, so it is checked to avoid dividing
                        // by zero. The cast to long keeps progress*100 from overflowing int on
                        // large files, e.g. 512 of 2048 bytes logs 25%.
                        if (totalLength > 0) {
                            Log.d(TAG, "已下载 " + (long) progress * 100 / totalLength + "%");
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                        Log.d(TAG, "Task with url[" + task.getUrl() + "] has warning!");
                    }
                });
    }

    /**
     * 安装zip文件中的component及文件
     * @param appId
     * @param appType
     * @param filePath
     */
    public static void installApp(String appId,final String appType,String filePath){
        try {
            // Staging directory, e.g. updateDir + "reactnative/app1_dir", separate from the live
            // install.
            String targetDir = ResourceManager.getUpdateDir() + appType + File.separator+appId + "_dir";
            ZipUtil.unzip(filePath, targetDir);
            // The archive is deleted right after unzipping, before the copy, so a failed copy
            // leaves only the staging directory.
            FileUtil.deleteFile(filePath);
            //copyTo
            FileUtil.copyFile(targetDir,ResourceManager.getInstAppDir() + appType + File.separator +appId);
            FileUtil.deleteFile(targetDir);
        } catch (Exception e) {
            // Any failure in unzip, delete or copy is logged, and the remaining steps are skipped.
            Log.e(HotInstallManager.class.getName(), "[installApp]" + e.toString());
        }
    }

    private static final String TAG = "HotInstallManager";
}
