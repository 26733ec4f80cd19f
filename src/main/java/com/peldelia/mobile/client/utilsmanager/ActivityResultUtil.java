/*
 * A transparent Activity with no animations that acts as a go-between for startActivityForResult
 * and runtime permission requests. The static entry methods store the request in static fields,
 * raise a sequence counter and start this Activity. Because onCreate reads those fields, they must
 * be set before startActivity is called. Depending on flag, onCreate either launches the target
 * class or hands the permissions to PermissionGrantManager. The result comes back through
 * onActivityResult or onRequestPermissionsResult, which forward it and finish. onDestroy clears
 * the static references only when no newer request has been made since this instance was created.
 */
package com.peldelia.mobile.client.utilsmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peldelia.permissiongrant.PermissionGrantManager;
import com.peldelia.permissiongrant.PermissionInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 *
 * 1. 用于调用 ActivityForResult 和 requestPermission
 * 2.  使用没有任何动画的 Activity
 */

public class ActivityResultUtil extends Activity {
    private static final String TAG = ActivityResultUtil.class.getSimpleName();
    /**
     * Shared by both modes: it is passed as the request code to startActivityForResult or to
     * PermissionGrantManager.requestPermissions.
     */
    private static int requestCode;

    // 判断是否调用的 ActivityResult （true） ，还是RequestPermission (false)
    private static boolean flag = true;
    // 用于接收 requestPermission
    private static String[] permissions;
    private static PermissionInterface permissionInterface;
    private PermissionGrantManager permissionGrantManager;
    private static ActivityResultListener activityResultListener;
    private static Class<?> mCls;
    // 每次发起请求时递增，用于判断静态变量是否属于当前 Activity
    private static int sRequestSeq;
    /**
     * Snapshot of sRequestSeq taken in onCreate. It tells onDestroy whether the static fields
     * still belong to this instance.
     */
    private int mRequestSeq;

    /**
     * 申请权限
     */
    public static void requestPermissionForResult(Context context, int code, String[] permissions, PermissionInterface permissionInterface) {

        // 静态变量，长期占用内存，所以在 Activity 销毁的时候需要清空它们
        requestCode = code;
        ActivityResultUtil.permissions = permissions;
        flag = false;
        ActivityResultUtil.permissionInterface = permissionInterface;
        // Raised after the fields are stored, so the snapshot the new instance takes in onCreate
        // matches this request.
        sRequestSeq++;
        context.startActivity(new Intent(context, ActivityResultUtil.class));
    }


    public static void setActivityResultListener(ActivityResultListener listener) {
        activityResultListener = listener;
    }

    /**
     * 调用 startActivityForResult
     */
    public static void startActivityForResult(Context context, Class<?> cls, int resultCode, ActivityResultListener listener) {
        // The listener is kept statically because the callback arrives in a different object, the
        // instance of this Activity.
        setActivityResultListener(listener);
        requestCode = resultCode;
        mCls = cls;
        flag = true;
        sRequestSeq++;
        context.startActivity(new Intent(context, ActivityResultUtil.class));
    }

    /**
     * activity result 接口
     */
    public interface ActivityResultListener {

        /**
         * activity回调
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be taken before any request is dispatched so that it identifies the request this
        // instance serves.
        mRequestSeq = sRequestSeq;
        // From Lollipop on, the window draws its own system bar background with a status bar
        // colour of alpha 0, so the bar is fully transparent. KitKat can only mark the bar
        // translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.argb(0, 0xFF, 0xFF, 0xFF));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (flag) {
            startActivityForResult(new Intent(this, mCls), requestCode);
        } else {
            // In permission mode the manager is created per instance. onRequestPermissionsResult
            // needs it to forward results, and it stays null in activity-result mode.
            permissionGrantManager = new PermissionGrantManager(this);
            permissionGrantManager.requestPermissions(requestCode, permissions);
            permissionGrantManager.setPermissionCallback(permissionInterface);
            // If the manager has no pending request after requestPermissions, the Activity
            // finishes at once. Otherwise it stays open until onRequestPermissionsResult.
            closeCurrentActivity(permissionGrantManager);
        }

    }

    /**
     * 关闭当前 Activity（当待处理的权限请求列表为空时）
     */
    public void closeCurrentActivity(PermissionGrantManager mpermissionGrantManager) {

        // Reads the manager's private mPermissionRequestList through reflection. A null list, a
        // missing field or an access error all leave the Activity open.
        Class c = mpermissionGrantManager.getClass();
        try {
            Field mPermissionRequestList = c.getDeclaredField("mPermissionRequestList");
            mPermissionRequestList.setAccessible(true);
            ArrayList aList = (ArrayList) mPermissionRequestList.get(mpermissionGrantManager);
            if (aList != null && aList.isEmpty()) {
                // Passing 0 for both animations suppresses the exit transition.
                overridePendingTransition(0, 0);
                finish();
            }
        } catch (NoSuchFieldException ne) {
            Log.e(TAG, ne.toString());
        } catch (IllegalAccessException ie) {
            Log.e(TAG, ie.toString());
        }
    }

    @Override
    public void finish() {
        Log.d(TAG, "finish()");
        super.finish();
    }


    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        return super.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionGrantManager != null) {
            permissionGrantManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        overridePendingTransition(0, 0);

        // Finishes after the first permission result arrives, whatever was granted.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // When no listener is set the result is only logged, and the Activity still finishes.
        if (activityResultListener != null) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "activityResultListener is null ,");
        }
        overridePendingTransition(0, 0);
        finish();
    }


    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()");

        // Example: request A sets the sequence to 1 and request B raises it to 2 before A's
        // instance is destroyed. A's onDestroy then sees 1 != 2 and leaves B's fields in place.
        if (mRequestSeq == sRequestSeq) {
            permissionInterface = null;
            activityResultListener = null;
            mCls = null;
            permissions = null;
        }
        super.onDestroy();
    }

}
