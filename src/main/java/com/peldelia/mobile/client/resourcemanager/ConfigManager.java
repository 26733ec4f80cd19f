/*
 * Holds the client configuration and the per-app configurations in static fields shared
 * process-wide. init reads clientConfig.json from the installed app directory, falls back to
 * bundled assets, and swaps in a custom copy from SharedPreferences when debugMode is true. It
 * then caches the result and rebuilds the app list by scanning the code directories for
 * config/config.json files. Lookups match entries on both appId and appType, and reloadAppConfig
 * and removeAppConfig edit that list in place. init must run first, because getBaseUrl and
 * getEntryAppId return null until clientConfig is set.
 */
package com.peldelia.mobile.client.resourcemanager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.utilsmanager.FileUtil;
import com.peldelia.mobile.client.utilsmanager.SharedPreferenceUtil;

import java.io.File;

public class ConfigManager {

    private static final String TAG = "ConfigManager";


    // 客户端配置项
    public static final String VERSION = "version";
    public static final String CLIENTVERSION = "clientVersion";
    public static final String MINCLIENTVERSION = "minCLientVersion";
    public static final String BUILDVERSION = "buildVersion";
    public static final String ENTRYAPPID = "entryAppId";
    public static final String ENTRYAPPTYPE = "entryAppType";
    public static final String LOGLEVEL = "logLevel";
    public static final String JSRANDOM = "jsRandom";
    public static final String DATE = "date";
    public static final String USERPROPERTY = "userProperty";
    public static final String DEPENDENCYINTERFACE = "dependencyInterface";
    public static final String ENTRYPAGE = "entryPage";
    public static final String DEBUGMODE = "debugMode";
    /**
     * A SharedPreferences key rather than a config field; getEntryAppId reads it in debug mode.
     */
    public static final String ENTRYAPPID_KEY = "entry_appId_key";
    public static final String AUTOSECURITYTOKEN = "autoSecurityToken";

    // APP 配置项
    public static final String APPID = "appId";
    public static final String APPNAME = "appName";
    public static final String APPTYPE = "appType";
    public static final String HOMEPAGE = "homepage";
    public static final String DESCRIPTION = "description";
    public static final String ICON = "icon";

    /**
     * Not final, so the file name can be reassigned before init reads it.
     */
    public static String CLIENT_CONFIG_FILE_NAME = "clientConfig.json";
    public static final String APP_CONFIG_FILE_NAME = "config/config.json";

    /**
     * Replaced on every init, possibly by the debug-mode override from preferences.
     */
    private static JSONObject clientConfig;
    /**
     * Refilled by loadAppsConfig in scan order; duplicates of one appId/appType pair are all kept.
     */
    private static JSONArray appConfigs = new JSONArray();

    /**
     * Relative directory set by init; the client config file is looked up under it both in the
     * installed app directory and in assets.
     */
    public static String configRootPath = "";

    /**
     * Stored by init and reused by getAppConfig and the file reads, which therefore depend on init
     * having run.
     */
    private static Context context = null;

    public static JSONObject getAppConfig(String appId, String appType) {
        // Re-runs init with the stored context and default directory, so each lookup rereads every
        // config file and resets configRootPath to peldelia/config.
        init(context);
        // Returns the first match, so the directory order in loadAppsConfig decides which
        // duplicate wins; returns null when nothing matches. appId and appType must be non-null.
        for (int i = 0; i < appConfigs.size(); i++) {
            if (appId.equals(appConfigs.getJSONObject(i).getString(APPID))
                    && appType.equals(appConfigs.getJSONObject(i).getString(APPTYPE))) {
                return appConfigs.getJSONObject(i);
            }
        }
        return null;
    }

    public static JSONArray getAppConfigs() {
        return appConfigs;
    }

    public static String getBaseUrl() {
        if (null == clientConfig) {
            Log.d(TAG, "app not init!");
            return null;
        }
        String address = clientConfig.getString("appServerAddress");
        String port = clientConfig.getString("appServerPort");
        String serverName = clientConfig.getString("appServerName");
        String baseUrl;
        // Example: address "host", port "8080" and serverName "api" give "host:8080/api"; an empty
        // serverName gives "host:8080".
        if ("".equals(serverName)) {
            baseUrl = address + ":" + port;
        } else {
            baseUrl = address + ":" + port + "/" + serverName;
        }
        Log.d(TAG, "Request BaseUrl is :" + baseUrl);
        return baseUrl;

    }

    public static String getCurrentEnv(Context context) {
        return "";
    }

    public static JSONObject getClientConfig() {
        return clientConfig;
    }

    private static String getDebugMode(String key) {
        return clientConfig.getString(DEBUGMODE);
    }

    public static String getEntryAppId(Context context) {
        if (null == clientConfig) {
            Log.d(TAG, "app not init!");
            return null;
        }
        // parseBoolean is true only for "true" in any letter case; a missing key reads as null and
        // means false.
        if (Boolean.parseBoolean(clientConfig.getString(DEBUGMODE))) {
            // In debug mode, an entry app id saved in preferences overrides the config; an empty
            // or absent value falls back to entryAppId.
            String entryAppId = SharedPreferenceUtil.getAppPreference(context).getString(ENTRYAPPID_KEY, "");
            entryAppId = "".equals(entryAppId) ? clientConfig.getString(ENTRYAPPID) : entryAppId;
            return entryAppId;
        } else {
            return clientConfig.getString(ENTRYAPPID);
        }
    }

    /**
     * Synchronized like the two-argument overload, so concurrent inits do not interleave writes to
     * the static fields.
     */
    public static synchronized void init(Context context) {
        init(context, "peldelia/config");
    }

    public static synchronized void init(Context context, String configDirName) {
        ConfigManager.context = context;
        // A null or empty name falls back to the default directory.
        if (TextUtils.isEmpty(configDirName)) {
            configRootPath = "peldelia/config";
        } else {
            configRootPath = configDirName;
        }

        // The installed copy takes precedence; assets are read only when this file read returns
        // null.
        String content = FileUtil.getStringFromFile(ResourceManager.getInstAppDir() + configRootPath + File.separator + CLIENT_CONFIG_FILE_NAME);
        if (content == null) {
            content = FileUtil.getStringFromAssetsFile(configRootPath + File.separator + CLIENT_CONFIG_FILE_NAME, context);
        }

        // Kept so the file text can be parsed again if the debug override is absent.
        final String config = content;
        clientConfig = JSONObject.parseObject(config);
        // The debug check uses the file's config. The copy under key clientConfig_custom then
        // replaces it wholesale, and if that yields null the file config is parsed again.
        if (Boolean.parseBoolean(clientConfig.getString(DEBUGMODE))) {
            clientConfig = JSONObject.parseObject(SharedPreferenceUtil.getInstance(context).get("clientConfig_custom"));
            if (clientConfig == null) {
                clientConfig = JSONObject.parseObject(config);
            }
        }
        // Runs after clientConfig is settled and before caching; it clears and refills appConfigs.
        loadAppsConfig();
        // 缓存到 SharedPreferences
        if (null != clientConfig) {
            // The cached copy is the effective config, which may be the debug override rather than
            // the file.
            SharedPreferenceUtil.getInstance(context).put("clientConfig", clientConfig.toString());
        }

    }

    public static void loadAppsConfig() {
        // Cleared first so repeated inits do not duplicate entries.
        appConfigs.clear();
        // Scan order is React Native, Cordova, HTML, offline HTML, then native; getAppConfig
        // returns the earliest match.
        loadConfigFromDir(ResourceManager.getAppTypeRootPath(AppType.REACTNATIVE));
        loadConfigFromDir(ResourceManager.getAppTypeRootPath(AppType.CORDOVA));
        loadConfigFromDir(ResourceManager.getHtmlCodeDir());
        loadConfigFromDir(ResourceManager.getHtmlOffineCodeDir());
        loadConfigFromDir(ResourceManager.getNativeCodeDir());
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static void loadConfigFromDir(String rootPath) {
        File root = new File(rootPath);
        String[] appPaths = root.list();
        // list returns null when the path does not exist or is not a directory.
        if (appPaths == null) {
            return;
        }
        JSONObject json;
        for (int i = 0; i < appPaths.length; i++) {
            // Only subdirectories count, each read for its own config/config.json.
            File appFile = new File(root + File.separator + appPaths[i]);
            if (appFile.isDirectory()) {
                String configPath = appFile.getPath() + File.separator + APP_CONFIG_FILE_NAME;
                String config = FileUtil.read(configPath, context);
                if ("".equals(config) || null == config) {
                    // 读取失败
                    continue;
                }
                // A malformed file is logged and skipped, so one bad app does not stop the scan.
                try {
                    json = JSONObject.parseObject(config);
                } catch (JSONException e) {
                    Log.e(TAG, "[loadConfigFromDir]" + configPath + " " + e.toString());
                    continue;
                }
                appConfigs.add(json);
            }
        }
    }

    public static void saveClientConfig(JSONObject config) {
    }

    public static void saveAppConfig(JSONObject config) {
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void reloadAppConfig(String appId, String appType, HandleAppConfigListener l) {

        try {
            // Reads only this app's config from its code directory instead of rescanning every
            // directory.
            String json = FileUtil.read(ResourceManager.getCodeDir(appType, appId) + APP_CONFIG_FILE_NAME, context);
            final JSONObject appConfig = JSONObject.parseObject(json);
            // When the text parses to null, the list is left untouched and the listener, if given,
            // gets false.
            if (appConfig == null) {
                if (l != null) {
                    l.onLoadFinish(false, "load config from config.json fail");
                }
                Log.d(TAG, "load config from config.json fail");
                return;
            }
            // The old entry is removed before the new config's ids are checked, so a config.json
            // whose appId or appType differs drops the old entry without adding a replacement.
            for (int i = 0; i < appConfigs.size(); i++) {
                if (appId.equals(appConfigs.getJSONObject(i).getString(APPID))
                        && appType.equals(appConfigs.getJSONObject(i).getString(APPTYPE))) {
                    appConfigs.remove(appConfigs.getJSONObject(i));
                    break;
                }
            }
            if (appId.equals(appConfig.getString(APPID))
                    && appType.equals(appConfig.getString(APPTYPE))) {
                // Appended at the end of the list rather than at the old entry's position.
                appConfigs.add(appConfig);
                if (l != null) {
                    l.onLoadFinish(true, "success");
                }
            } else {
                if (l != null) {
                    l.onLoadFinish(false, "the appId or appType is not match the config.json");
                }
                Log.d(TAG, "the appId or appType is not match the config.json");
            }
        } catch (JSONException e) {
            if (l != null) {
                l.onLoadFinish(false, e.toString());
            }
            Log.e(TAG, "[reloadAppConfig]" + e.toString());
        }
    }

    public static void removeAppConfig(String appId, String appType, HandleAppConfigListener l) {
        // Removes only the first matching entry; a duplicate from another directory stays in the
        // list.
        for (int i = 0; i < appConfigs.size(); i++) {
            if (appId.equals(appConfigs.getJSONObject(i).getString(APPID))
                    && appType.equals(appConfigs.getJSONObject(i).getString(APPTYPE))) {
                appConfigs.remove(appConfigs.getJSONObject(i));
                if (l != null) {
                    l.onLoadFinish(true, "remove success");
                }
                return;
            }
        }
        // Reached only when no entry matched.
        if (l != null) {
            l.onLoadFinish(false, "remove fail,canot find the appConfig");
        }
    }
}
