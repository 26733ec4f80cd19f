/*
 * Launch screen that shows a splash image, saves any deep-link URI, checks the license and then
 * opens the React Native app. onCreate sets the layout and splash image, sets up micro apps and
 * storage folders, and posts a message that fires 500 ms later. The handler then registers a
 * completion listener on the batch request manager. Either completion or error calls goToRnAPP,
 * which polls every 100 ms until the global app flag is set, then opens the RN container and
 * finishes. onDestroy clears pending messages and the lifecycle callbacks that were registered
 * through reflection.
 */
package com.peldelia.mobile.client.core.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.PermissionUtils;
import com.peldelia.mobile.client.common.pluginhelper.PluginUtils;
import com.peldelia.mobile.client.core.component.license.LicenseManager;
import com.peldelia.mobile.client.core.manager.AppManager;
import com.peldelia.mobile.client.core.manager.BatchNetRequestManager;
import com.peldelia.mobile.client.core.utils.CommonUtils;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.reactandroid.manager.GlobalManager;
import com.peldelia.mobile.client.reactandroid.manager.MicroAppManager;
import com.peldelia.mobile.client.reactandroid.reactnative.RNContainerImpl;
import com.peldelia.mobile.client.resourcemanager.ResourceManager;
import com.peldelia.mobile.client.resourcemanager.utils.ResourceUtils;
import com.peldelia.mobile.client.utilsmanager.SharedPreferenceUtil;

import java.lang.reflect.InvocationTargetException;

/**
 * 启动页
 */
public class WelcomeActivity extends AppCompatActivity {
    private final String TAG = "WelcomeActivity";
    /**
     * Kept so onDestroy can unregister the same callback object; it stays null when the reflective
     * lookup fails, and is set back to null after destroy.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;


    /**
     * Only message 0 is handled, and initPermission sends it. Both outcomes of the batch requests
     * lead to goToRnAPP, so a request failure still opens the app.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    BatchNetRequestManager.getInstance().setCompleteListener(new BatchNetRequestManager.CompleteListener() {
                        @Override
                        public void onCompleted() {
                            Log.d(TAG, "onCompleted");
                            goToRnAPP();
                        }

                        @Override
                        public void onError() {
                            Log.d(TAG, "onError");
                            goToRnAPP();
                        }
                    }, 10);
                    break;
            }
        }
    };

    /**
     * Example: if the flag turns true 250 ms after the first call, the check runs at 0, 100, 200
     * and 300 ms, and the app opens on the fourth check.
     */
    private void goToRnAPP() {
        // Polled through the handler, so the UI thread is never blocked while waiting; the
        // pending poll is dropped with the handler's messages when the activity is destroyed.
        if (!GlobalManager.appInited) {
            Log.i(WelcomeActivity.class.getName(), "waiting...");
            // handler is null after onDestroy, so no further poll is scheduled once the activity
            // is gone.
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToRnAPP();
                    }
                }, 100);
            }
            return;
        }

        RNContainerImpl.openRNApp(WelcomeActivity.this);
        // Zero for both animations replaces the default transition, so the splash gives way to the
        // RN screen with no visible animation.
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved by name at run time. This call must come before initView, which
        // looks up the image view inside this layout.
        setContentView(ResourceUtils.getLayoutId(this, "activity_welcome"));
        // Lets the layout draw behind the status bar, so the splash fills the screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        initView();

        showHandshakeToast();

        // Micro app setup runs before initPermission, which may create the micro app install
        // folder on external storage.
        MicroAppManager.init(this);

        initPermission();
        // 接收deeplink数据
        handleScheme();
        // Verification reports back through a callback. An error may arrive off the UI thread,
        // hence runOnUiThread around the toast. Neither outcome changes the startup path.
        LicenseManager.init();
        LicenseManager.verify(new LicenseManager.ILicenseCallback() {
            @Override
            public void error(String errorMsg) {
                Log.e("WelcomeActivity", "error: ");
                WelcomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showMyToast(Toast.makeText(AppManager.getApplication(), "您的应用未经过合法授权，请联系开发商", Toast.LENGTH_LONG), 5000);
                    }
                });
            }

            @Override
            public void success() {
                Log.e("WelcomeActivity", "success: ");
            }
        });
        PluginUtils.activityOnCreate(this, savedInstanceState);

        Application application = null;
        try {
            // Gets the Application through ActivityThread.currentApplication by reflection. Any of
            // the four caught reflection failures is printed and leaves lifecycleCallbacks null,
            // so onDestroy skips unregistering.
            application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null, (Object[]) null);
            // While registered, these callbacks fire for every activity in the application, not
            // only this one. They only write to the log.
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    android.util.Log.e(TAG, "onActivityCreated: ");
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    android.util.Log.e(TAG, "onActivityStarted: ");
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    android.util.Log.e(TAG, "onActivityResumed: ");
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    android.util.Log.e(TAG, "onActivityPaused: ");
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves the launch Intent's data URI as a string under scheme_data. With no URI an empty
     * string is written, so a deep link from an earlier launch does not linger. commit writes
     * synchronously, so the value is stored before the method returns.
     */
    private void handleScheme() {
        String protocol = "";
        Intent intent = getIntent();
        if (null != intent) {
            protocol = intent.getScheme();
        }
        String data = "";

        Uri uri = getIntent().getData();
        if (null != uri) {
            String host = uri.getHost();
            String path = uri.getPath();
            int port = uri.getPort();
            String query = uri.getQuery();
            data = uri.toString();
        }
        SharedPreferences sp = SharedPreferenceUtil.getAppPreference(this);
        sp.edit().putString("scheme_data", data).commit();

    }


    /**
     * Folder setup happens only if storage write permission is already granted. The delayed start
     * message is queued either way.
     */
    private void initPermission() {
        // Created here so that onRequestPermissionsResult can forward results to it; it must exist
        // before any permission result arrives.
        permissionGrantManager = new com.peldelia.permissiongrant.PermissionGrantManager(this);

        if (PermissionUtils.isGranted(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            //修改ResourceManager的SD卡目录
            ResourceManager.initExternalStorageDirectory();
            MicroAppManager.createProInstallAppSDDir(WelcomeActivity.this);
        }
        Message msg = Message.obtain();
        msg.what = 0;
        handler.sendMessageDelayed(msg, 500);
    }

    private void initView() {
        int welcomeId = ResourceUtils.getMipmapId(this, "welcome");
        // A mipmap id of 0 means no resource named welcome exists. In that case welcome_default is
        // put into welcome_imageView. When the app supplies welcome, the image view is left as the
        // layout defines it.
        Drawable drawable = welcomeId != 0 ? getResources().getDrawable(welcomeId) : null;
        if(drawable!=null){
            Log.d(TAG, "get drawable form app!");
        }else{
            Log.d(TAG, "get drawable form core default!");
            ImageView iv = findViewById(ResourceUtils.getId(this,"welcome_imageView"));
            iv.setImageDrawable(getResources().getDrawable(ResourceUtils.getMipmapId(this, "welcome_default")));
        }
    }

    private void showHandshakeToast() {
        SharedPreferences sp = SharedPreferenceUtil.getAppPreference(AppManager.getApplication());
        // A missing key counts as success, so the toast appears only after false has been stored.
        boolean b = sp.getBoolean("Handshake_Success", true);
        if (!b) {
            Toast.makeText(this, getString(ResourceUtils.getStringId(this,"handshake_fail")), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the pending start message and polling runnables, then nulls the handler so
        // goToRnAPP stops rescheduling.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (lifecycleCallbacks != null) {
            getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards only the extras to the plugin layer; handleScheme is not run again for a new
        // intent.
        PluginUtils.activityOnNewIntent(this, intent.getExtras());
    }

    private com.peldelia.permissiongrant.PermissionGrantManager permissionGrantManager;

    /**
     * Confirm calls permissionGrantManager.startAppSettings() and then finishes the activity. Cancel ends the
     * whole process.
     */
    private void showNoticeDialog() {
        permissionGrantManager.showPermissionDialog("请打开权限", "应用使用需要存储权限，否则无法运行，请点击确定到设置页面打开权限！"
                , "确定", "退出", new com.peldelia.permissiongrant.PermissionGrantManager.DialogCallback() {
                    @Override
                    public void positiveButtonClick(DialogInterface dialog) {
                        permissionGrantManager.startAppSettings();
                        finish();
                    }

                    @Override
                    public void negativeButtonClick(DialogInterface dialog) {
                        System.exit(0);
                    }

                });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to the manager created in initPermission so it can handle the results of
        // requests it started.
        permissionGrantManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
