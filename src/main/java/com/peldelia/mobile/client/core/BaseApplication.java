/*
 * Application entry point that starts the client in a fixed order and provides the React Native
 * host. onCreate registers the application globally and resets debug mode. It then prepares
 * storage and config, sets the log level, starts the security handshake and builds the React
 * Native container. Last, it installs crash capture and plugins and links activity start and stop
 * to duration tracking. The ReactNativeHost handed to React Native comes from the container built
 * in initContainer. A successful handshake stores the outcome in app preferences and starts
 * login-config loading, analytics and the app store.
 */
package com.peldelia.mobile.client.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.peldelia.mobile.client.AppStore.AppStoreManager;
import com.peldelia.mobile.client.analystics.AnalysticsManager;
import com.peldelia.mobile.client.common.android.SecurityRequestUtils.SecurityRequest;
import com.peldelia.mobile.client.common.android.SecurityRequestUtils.SecurityRequestCallback;
import com.peldelia.mobile.client.common.pluginhelper.PluginUtils;
import com.peldelia.mobile.client.core.component.analystics.AnalysticsUtil;
import com.peldelia.mobile.client.core.component.analystics.CrashHandler;
import com.peldelia.mobile.client.core.component.analystics.DurationHandler;
import com.peldelia.mobile.client.core.component.reactnative.AnalysticsPackage;
import com.peldelia.mobile.client.core.component.reactnative.AppStorePackage;
import com.peldelia.mobile.client.core.component.reactnative.CommonBridgePackage;
import com.peldelia.mobile.client.core.component.reactnative.ComponentsManager;
import com.peldelia.mobile.client.core.component.reactnative.CustomConstantPackage;
import com.peldelia.mobile.client.core.component.reactnative.H5ViewPackage;
import com.peldelia.mobile.client.core.component.reactnative.MicroAppBridgePackage;
import com.peldelia.mobile.client.core.component.reactnative.PortalBridgePackage;
import com.peldelia.mobile.client.core.component.reactnative.ReactPackageHandle;
import com.peldelia.mobile.client.core.component.reactnative.SecurityBridgePackage;
import com.peldelia.mobile.client.core.component.reactnative.ThirdBridgePackage;
import com.peldelia.mobile.client.core.component.reactnative.TimerPackage;
import com.peldelia.mobile.client.core.manager.AppManager;
import com.peldelia.mobile.client.core.manager.BatchNetRequestManager;
import com.peldelia.mobile.client.core.manager.DebugModeManager;
import com.peldelia.mobile.client.core.netrequest.LoginConfigManager;
import com.peldelia.mobile.client.core.utils.CommonUtils;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.logtools.LogTools;
import com.peldelia.mobile.client.reactandroid.manager.GlobalManager;
import com.peldelia.mobile.client.reactandroid.reactnative.RNContainerBean;
import com.peldelia.mobile.client.reactandroid.reactnative.RNContainerImpl;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;
import com.peldelia.mobile.client.resourcemanager.ResourceManager;
import com.peldelia.mobile.client.utilsmanager.SharedPreferenceUtil;

import java.util.ArrayList;

public class BaseApplication extends Application implements ReactApplication {

    private static final String TAG = "BaseApplication";
    private ReactNativeHost reactNativeHost;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext, before onCreate touches any class from
        // a secondary dex file.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because both handshake callbacks read the application back through
        // AppManager.getApplication().
        AppManager.setApplication(this);
        // 应用启动后，重置加载模式
        DebugModeManager.resetDebugMode(this);
        ResourceManager.initInternalStorageDirectory(getPackageName());
        // Config must be loaded before the logLevel lookup below and before the connectServer
        // check in SecurityRequestInit.
        ConfigManager.init(this, "peldelia/config");
        String logLevel = ConfigManager.getClientConfig().getString("logLevel");
        LogTools.initLog(CommonUtils.changelogLevelToNum(logLevel));
        // Runs before initContainer, which reads GlobalManager.isDebugMode to pick the container's
        // debug environment.
        GlobalManager.init();
        SecurityRequestInit();
        initContainer();
        CrashHandler.initXCrash(this);
        // Runs after initContainer, so reactNativeHost has already been assigned when the plugin
        // onCreate hooks run.
        PluginUtils.onCreate(this);
        Log.e(TAG, "onCreate: " + ConfigManager.getClientConfig().toJSONString());

        initBackgroundCallBack();
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        // Null if React Native asks for it before onCreate has reached initContainer.
        return reactNativeHost;
    }

    private void SecurityRequestInit() {
        // 配置中明确不连接服务时，跳过安全握手
        JSONObject jsonObject = ConfigManager.getClientConfig();
        // Boolean.valueOf ignores case and treats null as false. The handshake therefore runs for
        // "true" or "TRUE" and for a null config. It is skipped when connectServer is absent or
        // holds any other value.
        if (jsonObject == null || Boolean.valueOf(jsonObject.getString("connectServer"))) {
            SecurityRequest.init(this, new SecurityRequestCallback() {
                @Override
                public void onError(String code, String message) {
                    // 握手失败
                    SharedPreferences appPreference
                            = SharedPreferenceUtil.getAppPreference(AppManager.getApplication());
                    SharedPreferences.Editor edit = appPreference.edit();
                    edit.putBoolean("Handshake_Success", false);
                    // commit writes synchronously, so the false flag is stored before the callback
                    // returns.
                    edit.commit();
                }

                @Override
                public void onSuccess(String code, String message) {
                    ArrayList list = new ArrayList();
                    // Batch requests start only after a successful handshake: the login config,
                    // which WelcomeActivity waits for (request code 10).
                    list.add(LoginConfigManager.getObservalbe(BaseApplication.this.getApplicationContext()));
                    BatchNetRequestManager.getInstance().startRequest(list, 10);

                    // 握手成功
                    SharedPreferences appPreference
                            = SharedPreferenceUtil.getAppPreference(AppManager.getApplication());
                    SharedPreferences.Editor edit = appPreference.edit();
                    edit.putBoolean("Handshake_Success", true);
                    // Also a synchronous write, which records success before analytics and the app
                    // store start.
                    edit.commit();

                    // Analytics is initialised before the app start event is traced and before
                    // duration tracking begins.
                    AnalysticsManager.init();
                    // 记录app启动事件
                    AnalysticsUtil.traceAppStartEvent(BaseApplication.this.getApplicationContext());
                    DurationHandler.initDuration(BaseApplication.this.getApplicationContext());

                    AppStoreManager.init();
                }
            });

        }

    }

    private void initBackgroundCallBack() {
        // These callbacks fire for every activity, not only when the whole app changes state.
        // Moving from one activity to another therefore also sends a started call and a stopped
        // call to the duration handler.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // 进入前台
                Log.d(TAG, "onSuccess: 恢复前台");
                // Called on each activity start, including returns from the background.
                DurationHandler.MicroDurationBecomeActive();
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // 进入后台
                Log.d(TAG, "onSuccess: 进入后台");
                // Called on each activity stop. It is paired with the start call above.
                DurationHandler.MicroDurationDidEnterBackground();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * 初始化bundle容器
     */
    private void initContainer() {
        // Builds one package list in a fixed order: built-in bridge packages first, then the extra
        // packages the application class supplies, then registered components.
        RNContainerBean container = new RNContainerBean();

        ArrayList packages = new ArrayList();
        packages.add(new AppStorePackage());
        packages.add(new AnalysticsPackage());
        packages.add(new CommonBridgePackage());
        packages.add(new PortalBridgePackage());
        packages.add(new ThirdBridgePackage());
        packages.add(new H5ViewPackage());
        packages.add(new SecurityBridgePackage());
        packages.add(new MicroAppBridgePackage());
        packages.add(new TimerPackage());
        packages.add(new CustomConstantPackage());

        // 添加额外的react package
        ReactPackageHandle reactPackageHandle = (ReactPackageHandle)this;
        // The cast just above needs the running application class to implement ReactPackageHandle.
        // Otherwise it throws ClassCastException during onCreate and startup stops.
        ArrayList<ReactPackage> reactPackages = (ArrayList<ReactPackage>)reactPackageHandle.getReackPackageList();
        // A null or empty list from the application class adds nothing.
        if (reactPackages != null && !reactPackages.isEmpty()) {
            packages.addAll(reactPackages);
        }

        // 添加容器外部设置的额外RN组件
        ArrayList<ReactPackage> components = ComponentsManager.getComponentPackages();
        // A null or empty list of registered components is likewise skipped.
        if (components != null && !components.isEmpty()) {
            packages.addAll(components);
        }

        // The JS bundle is loaded from the asset named base.android.jsbundle.
        container.setBundleAssetName("base" + ".android.jsbundle");
        container.setReactPackageList(packages);
        container.setbuildDebugEnv(GlobalManager.isDebugMode);

        // The container is built with this application as its context. The host it produces
        // becomes the one getReactNativeHost returns.
        RNContainerImpl rnContainer = new RNContainerImpl(this);
        rnContainer.initContainer(container);

        reactNativeHost = rnContainer.getReactNativeHost();

    }


}
