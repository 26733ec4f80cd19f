/*
 * Hosts the React Native root component and publishes the host and instance manager to RNManage;
 * once React is ready, it also publishes the context and catalyst instance there. onCreate
 * registers the activity with AppManager and may show a splash screen, which is hidden five
 * seconds later. In debug mode every resume starts DeployService. Destroy detaches the listener,
 * shuts down the services and clears global values. Permission and activity results go to
 * listeners installed through the two setters.
 */
package com.peldelia.mobile.client.reactandroid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.peldelia.mobile.client.reactandroid.manager.AppManager;
import com.peldelia.mobile.client.reactandroid.manager.GlobalManager;
import com.peldelia.mobile.client.reactandroid.manager.RNManage;
import com.peldelia.mobile.client.reactandroid.service.DeployService;
import com.peldelia.mobile.client.reactandroid.service.LogService;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;
import com.peldelia.mobile.client.resourcemanager.utils.ResourceUtils;

public class RnActivity extends ReactActivity {

    private static final String TAG = "MainActivity";

    private DeployService deployService = null;    // 界面部署Service，调试模式下使用；

    private LogService logService = null;

    /**
     * Optional receiver of permission results; while it is null, results reach only the
     * superclass.
     */
    private com.peldelia.permissiongrant.PermissionGrantManager permissionGrantManager;

    private ActivityResultInterface activityResultInterface;

    /**
     * Kept as a field so that onDestroy removes exactly the listener added in initRnManage.
     */
    private ReactInstanceManager.ReactInstanceEventListener reactInstanceEventListener;

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "emp62";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.setRnActivity(this);
        // The context and catalyst instance in RNManage stay unset until onReactContextInitialized
        // fires on the listener registered here.
        initRnManage();
        initSplashScreen();
    }

    private void initRnManage() {
        //初始化ReactNativeHost
        RNManage.setmReactNativeHost(getReactNativeHost());
        //初始化ReactInstanceManager
        RNManage.setmReactInstanceManager(getReactInstanceManager());

        //创建监听
        reactInstanceEventListener = new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext reactContext) {
                //初始化ReactContext
                RNManage.setmReactContext(reactContext);
                //初始化CatalystInstance
                RNManage.setmCatalystInstance(reactContext.getCatalystInstance());
            }
        };
        // onDestroy removes this same listener.
        getReactInstanceManager().addReactInstanceEventListener(reactInstanceEventListener);
    }

    /**
     * Shows the splash only when the client config's showSplash value reads as the string "true";
     * the hide is scheduled in every case.
     */
    private void initSplashScreen(){

        JSONObject clientConfig = ConfigManager.getClientConfig();
        if (clientConfig.containsKey("showSplash")) {
            String showSplash = clientConfig.getString("showSplash");
            if ("true".equals(showSplash)) {
                SplashScreen.show(this);
            }
        }
        // Handler() binds to the calling thread's looper, here the main thread, so the hide runs
        // on the UI thread 5000 ms after onCreate even when no splash was shown.
        Handler handler=new Handler();
        Runnable runnable=new Runnable(){
            @Override
            public void run() {
                SplashScreen.hide(RnActivity.this);
            }
        };
        handler.postDelayed(runnable,5000);
    }

    private void initView() {
        // Translucent status bar only on API 19 and above, and only when the platform defines a
        // status_bar_height dimension.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (getResources().getIdentifier(
                    "status_bar_height", "dimen", "android") > 0) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    private void setTransitionBackground() {
        Drawable drawable = getResources().getDrawable(ResourceUtils.getMipmapId(this, "welcome"));
        // Falls back to a plain white background when the welcome drawable is null.
        if (drawable != null) {
            getWindow().getDecorView().setBackground( drawable );
        } else {
            getWindow().getDecorView().setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets content lay out behind the status bar with stable insets; this is reapplied on
        // every resume.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // In debug mode the deploy service is created once and then reused, but startup is called
        // on every resume.
        if (GlobalManager.isDebugMode) {
            if (null == deployService) {
                deployService = new DeployService(this.getApplication());
            }
            deployService.startup();
        }

    }

    @Override
    protected void onDestroy() {
        // Nulling the field after removal means the removal happens only once.
        if (reactInstanceEventListener != null) {
            getReactInstanceManager().removeReactInstanceEventListener(reactInstanceEventListener);
            reactInstanceEventListener = null;
        }
        super.onDestroy();
        // Each service is shut down only if it exists; deployService exists only after a resume in
        // debug mode.
        if (null != deployService) {
            deployService.shutdown();
        }
        if (null != logService) {
            logService.shutdown();
        }
        // 应用程序被杀死的时候，需要将所有相关的全局变量值清空。
        GlobalManager.cleanGlobalValueData(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The superclass sees the result first, then the registered manager if one is set.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionGrantManager != null) {
            permissionGrantManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees the result first, then the registered listener if one is set.
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultInterface != null) {
            activityResultInterface.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A later call replaces the previous manager, and null stops the forwarding.
     */
    public void setPermissionGrantManager(com.peldelia.permissiongrant.PermissionGrantManager permissionGrantManager) {
        this.permissionGrantManager = permissionGrantManager;
    }

    /**
     * A later call replaces the previous listener, and null stops the forwarding.
     */
    public void setActivityResultListener(ActivityResultInterface activityResultInterface) {
        this.activityResultInterface = activityResultInterface;
    }

}
