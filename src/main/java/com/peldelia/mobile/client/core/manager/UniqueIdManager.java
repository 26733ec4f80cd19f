/*
 * Gives the client an id that stays stable across calls by checking stores in a fixed order: a
 * hidden file on external storage, then private shared preferences, then the device's Android ID,
 * then a new random UUID. An id taken from the Android ID or a UUID is saved to shared preferences
 * and, when write permission is granted, to the file, so later calls find it in one of the first
 * two stores. The singleton keeps the first context it was given.
 */
package com.peldelia.mobile.client.core.manager;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.resourcemanager.ResourceManager;
import com.peldelia.permissiongrant.PermissionGrantManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * 客户端唯一id管理类
 */
public class UniqueIdManager {

    private static String TAG = "UniqueIdManager";

    private static final String UNIQUE_FILE_NAME = ".unique_id";
    private static final String UNIQUE_SHARE_NAME = "unique_share_name";
    private static final String UNIQUE_KEY = "unique_key";
    /**
     * Computed once, when the class loads, from ResourceManager's external storage directory.
     */
    private static final String UNIQUE_FILE = ResourceManager.getSdcarDir() + "/" + UNIQUE_FILE_NAME;

    private static UniqueIdManager mUniqueIdManagerInstance;

    private PermissionGrantManager mPermissionGrantManager;
    private Context mContext;

    private UniqueIdManager(Context context) {
        mContext = context;
        mPermissionGrantManager = new PermissionGrantManager(mContext);
    }

    /**
     * Reads the whole file into a string, sizing the buffer with in.available() and decoding with
     * the platform default charset; a missing file throws, which the caller treats as no value.
     */
    private String getFileStr() throws Exception {
        String path = UNIQUE_FILE;
        String content = "";
        try (InputStream in = new FileInputStream(path);) {
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            content = new String(bytes);
        } catch (Throwable t) {
            throw t;
        }
        return content;
    }

    /**
     * Not synchronized; the first context passed in decides the instance.
     */
    public static UniqueIdManager getInstance(Context context) {
        if (mUniqueIdManagerInstance == null) {
            mUniqueIdManagerInstance = new UniqueIdManager(context);
        }

        return mUniqueIdManagerInstance;
    }

    private String getUniqueIdFromAndroidID() {
        if (mContext != null) {
            // Returns null only when no context is set; otherwise the value is read through the
            // context's content resolver.
            String android_Id = android.provider.Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            return android_Id;
        }

        return null;
    }

    private String getUniqueIdFromSdCard() {
        // Without read permission, or when the file cannot be read, the file store counts as
        // empty.
        if (mPermissionGrantManager.checkPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            try {
                return getFileStr();
            } catch (Exception e) {
            }
        }

        return null;
    }

    private String getUniqueIdFromShare() {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(UNIQUE_SHARE_NAME, Context.MODE_PRIVATE);
            String uniqueId = sharedPreferences.getString(UNIQUE_KEY, null);
            return uniqueId;
        }

        return null;
    }

    private String getUniqueIdFromUUID() {
        // Never returns null, so getClientUniqueId reaches the UUID branch whenever the three
        // earlier stores all give null.
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        return str;
    }

    private void saveStrToFile(String content) throws Exception {
        File file = new File(UNIQUE_FILE);
        // A failed create is only logged; FileWriter then opens or creates the file itself and
        // throws if it cannot.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Log.e(TAG,e.toString());
            }
        }
        // FileWriter opens the file without append, so it ends up holding exactly one id.
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(file));) {
            bw.write(content);
            bw.flush();
        } catch (Throwable t) {
            throw t;
        }
    }

    private void saveUniqueId(String uniqueId) {
        // Shared preferences are always written first, so the id survives to the next call even
        // without storage permission.
        saveUniqueIdToShare(uniqueId);
        if (mPermissionGrantManager.checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            try {
                saveUniqueIdToSdCard(uniqueId);
            } catch (Exception e) {
                Log.e("saveUniqueId", e.toString());
            }
        }
    }

    private void saveUniqueIdToSdCard(String uniqueId) throws Exception {
        saveStrToFile(uniqueId);
    }

    private void saveUniqueIdToShare(String uniqueId) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(UNIQUE_SHARE_NAME, Context.MODE_PRIVATE);
            // commit writes synchronously, so the id is persisted before getClientUniqueId
            // returns.
            sharedPreferences.edit().putString(UNIQUE_KEY, uniqueId).commit();
        }
    }

    public String getClientUniqueId() {
        // Each store is read twice, once to test and once to return the value. The file is checked
        // first, so its content is returned even when shared preferences hold a different id, and
        // an empty file yields an empty string because only null moves on.
        if (getUniqueIdFromSdCard() != null) {
            return getUniqueIdFromSdCard();
        } else if (getUniqueIdFromShare() != null) {
            return getUniqueIdFromShare();
        } else if (getUniqueIdFromAndroidID() != null) {
            // For example, with no file and empty preferences, the Android ID is saved and then
            // read again for the return value.
            saveUniqueId(getUniqueIdFromAndroidID());
            return getUniqueIdFromAndroidID();
        } else if (getUniqueIdFromUUID() != null){
            // each call yields a new random UUID, so save and return the same one
            String uuid = getUniqueIdFromUUID();
            saveUniqueId(uuid);
            return uuid;
        } else {
            return null;
        }
    }
}
