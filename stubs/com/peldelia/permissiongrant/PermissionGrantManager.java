package com.peldelia.permissiongrant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the company permission SDK's manager (no registry serves the SDK), handing on to the platform's
 * permission calls: requestPermissions asks the platform for the permissions not yet granted (kept in
 * mPermissionRequestList); the callback hears the outcome, at once when nothing had to be asked.
 */
public class PermissionGrantManager {

    /** The dialog buttons of showPermissionDialog. */
    public interface DialogCallback {
        void positiveButtonClick(DialogInterface dialog);

        void negativeButtonClick(DialogInterface dialog);
    }

    private final Context mContext;
    private final ArrayList<String> mPermissionRequestList = new ArrayList<>();
    private String[] mPermissions = new String[0];
    private int mRequestCode;
    private PermissionInterface mCallback;

    public PermissionGrantManager(Context context) {
        mContext = context;
    }

    public boolean checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(int requestCode, String[] permissions) {
        mRequestCode = requestCode;
        mPermissions = permissions;
        mPermissionRequestList.clear();
        for (String permission : permissions) {
            if (!checkPermission(mContext, permission)) {
                mPermissionRequestList.add(permission);
            }
        }
        if (!mPermissionRequestList.isEmpty() && mContext instanceof Activity) {
            ((Activity) mContext).requestPermissions(mPermissionRequestList.toArray(new String[0]), requestCode);
        }
    }

    public void setPermissionCallback(PermissionInterface callback) {
        mCallback = callback;
        if (mPermissionRequestList.isEmpty() && mPermissions.length > 0) {
            callback.accept(mPermissions);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mRequestCode || mCallback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        for (String permission : mPermissions) {
            if (checkPermission(mContext, permission)) {
                granted.add(permission);
            }
        }
        List<String> denied = new ArrayList<>();
        List<String> deniedForGood = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                boolean askAgain = mContext instanceof Activity
                        && ((Activity) mContext).shouldShowRequestPermissionRationale(permissions[i]);
                (askAgain ? denied : deniedForGood).add(permissions[i]);
            }
        }
        mPermissionRequestList.clear();
        mPermissionRequestList.addAll(denied);
        mPermissionRequestList.addAll(deniedForGood);
        if (!granted.isEmpty()) {
            mCallback.accept(granted.toArray(new String[0]));
        }
        if (!denied.isEmpty()) {
            mCallback.denied(denied.toArray(new String[0]));
        }
        if (!deniedForGood.isEmpty()) {
            mCallback.allDenied(deniedForGood.toArray(new String[0]));
        }
    }

    public void showPermissionDialog(String title, String message, String positive, String negative,
                                     final DialogCallback callback) {
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.positiveButtonClick(dialog);
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.negativeButtonClick(dialog);
                    }
                })
                .show();
    }

    /** Opens the system settings page of this app, where the user can grant what was refused for good. */
    public void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mContext.getPackageName(), null));
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
