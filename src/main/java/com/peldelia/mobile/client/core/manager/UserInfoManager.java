/*
 * Keeps the logged-in user's data in SharedPreferenceUtil: the full user JSON, its tgc, token and
 * userName fields as separate entries, and a separate credentials string. Keys and values both
 * pass through encrypt before storage, and values pass through decrypt after reading, so each get
 * must encode its key exactly as the matching put did. setUserInfo writes the four user entries
 * together, or clears them along with the credentials. The getters parse the stored JSON again on
 * every call.
 */
package com.peldelia.mobile.client.core.manager;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peldelia.mobile.client.utilsmanager.Encryption;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.utilsmanager.SharedPreferenceUtil;

/**
 * 用户信息管理类
 */
public class UserInfoManager {
    /**
     * Process-wide instance; the first context passed to getInstance is the one kept.
     */
    private static UserInfoManager mUserInfoManager;

    private Context mContext;

    private final String TAG = "UserInfoManager";

    /**
     * Plain key names, encoded with encrypt before use, so the keys actually stored differ from
     * these strings.
     */
    private final String SHARE_USERINFO = "userInfo";
    private final String SHARE_TGC = "tgc";
    private final String SHARE_MICROTOKEN = "token";
    private final String SHARE_USERNAME = "userName";
    private final String CREDENTIALS = "credentials";

    private UserInfoManager(Context context) {
        mContext = context;
    }

    private String decrypt(String content) {
        return Encryption.decodeBase64String(content);
    }

    private String encrypt(String content) {
        return Encryption.codeStringToBase64(content);
    }

    public static UserInfoManager getInstance(Context context) {
        if (mUserInfoManager == null) {
            mUserInfoManager = new UserInfoManager(context);
        }

        return mUserInfoManager;
    }

    /**
     * Joins the orgTree array with dots, so ["a","b","c"] becomes "a.b.c"; a missing or empty
     * array gives null.
     */
    public String getAttachOrgTree() {
        String userInfo = getUserInfo();
        String attachOrgTree = null;

        if (userInfo != null) {
            JSONObject jsonObject = JSONObject.parseObject(userInfo);
            if (jsonObject != null) {
                JSONArray array = jsonObject.getJSONArray("orgTree");
                if (array != null && !array.isEmpty()) {
                    attachOrgTree = array.getString(0);
                    for (int i = 1; i < array.size(); i++) {
                        attachOrgTree += "." + array.getString(i);
                    }
                    return attachOrgTree;
                }
            }
        }

        return null;
    }

    /**
    * @Description:获取私信息
    * @Param: []
    * @return: java.lang.String
    */
    public String getCredentials() {
        // A null context is logged here, while the other getters return null silently.
        if (mContext == null) {
            Log.e(TAG, "context is null");
            return null;
        }

        String tgc = SharedPreferenceUtil.getInstance(mContext).get(encrypt(CREDENTIALS));

        // An empty stored value marks cleared credentials and is returned as null instead of being
        // decoded.
        if ("".equals(tgc)) {
            return null;
        } else {
            return decrypt(tgc);
        }
    }

    public String getEmployeeId() {
        String userInfo = getUserInfo();

        if (userInfo != null) {
            JSONObject jsonObject = JSONObject.parseObject(userInfo);
            if (jsonObject != null) {
                // Returns null when the stored JSON has no employeeId field.
                return jsonObject.getString("employeeId");
            }
        }

        return null;
    }

    public String getMicroToken() {
        if (mContext == null) {
            return null;
        }

        // Uses the same steps as getCredentials: encode the key, turn an empty value into null,
        // otherwise decode.
        String microToken = SharedPreferenceUtil.getInstance(mContext).get(encrypt(SHARE_MICROTOKEN));

        if ("".equals(microToken)) {
            return null;
        }

        return decrypt(microToken);
    }

    /**
     * Returns the array from a freshly parsed object, so changes made to it are not saved.
     */
    public JSONArray getOrgTree() {
        String userInfo = getUserInfo();

        if (userInfo != null) {
            JSONObject jsonObject = JSONObject.parseObject(userInfo);
            if (jsonObject != null) {
               return jsonObject.getJSONArray("orgTree");
            }
        }

        return null;
    }

    public String getTGC() {
        if (mContext == null) {
            return null;
        }

        String tgc = SharedPreferenceUtil.getInstance(mContext).get(encrypt(SHARE_TGC));

        if ("".equals(tgc)) {
            return null;
        }

        return decrypt(tgc);
    }

    public String getUserId() {
        String userInfo = getUserInfo();
        if (userInfo != null) {
            JSONObject jsonObject = JSONObject.parseObject(userInfo);
            if (jsonObject != null) {
               return jsonObject.getString("id");
            }
        }

        return null;
    }

    /**
     * The user id, employee id and orgTree getters all parse the decoded string returned here.
     */
    public String getUserInfo() {
        if (mContext == null) {
            return null;
        }

        String userInfo = SharedPreferenceUtil.getInstance(mContext).get(encrypt(SHARE_USERINFO));

        if ("".equals(userInfo)) {
            return null;
        }

        return decrypt(userInfo);
    }

    public String getUserName() {
        if (mContext == null) {
            return null;
        }

        String userName = SharedPreferenceUtil.getInstance(mContext).get(encrypt(SHARE_USERNAME));

        if ("".equals(userName)) {
            return null;
        }

        return decrypt(userName);
    }

    /**
    * @Description:存储私信息
    * @Param: [content]
    * @return: void
    */
    public void setCredentials(String content) {
        // Stored apart from setUserInfo's entries; only the clearing branch of setUserInfo resets
        // it.
        SharedPreferenceUtil.getInstance(mContext).put(encrypt(CREDENTIALS), encrypt(content));
    }

    public void setUserInfo(String content) {
        JSONObject jsonObject = JSONObject.parseObject(content);
        // An object with no fields, such as "{}", takes the clearing branch, as does content that
        // parses to null.
        if (jsonObject != null && jsonObject.size() != 0) {
            // Fields missing from the JSON come back as null and are passed to encrypt as they
            // are.
            String tgc = jsonObject.getString("tgc");
            String token = jsonObject.getString("token");
            String userName = jsonObject.getString("userName");

            SharedPreferenceUtil.getInstance(mContext).put(encrypt(SHARE_TGC), encrypt(tgc));
            // Stores the whole object serialized again; it is the JSON that the other user getters
            // read back.
            SharedPreferenceUtil.getInstance(mContext).put(encrypt(SHARE_USERINFO), encrypt(jsonObject.toJSONString()));
            SharedPreferenceUtil.getInstance(mContext).put(encrypt(SHARE_USERNAME), encrypt(userName));
            SharedPreferenceUtil.getInstance(mContext).put(encrypt(SHARE_MICROTOKEN), encrypt(token));
        } else {
            // Clearing writes empty strings under the encoded keys, which the getters return as
            // null; credentials are cleared here too, although the other branch leaves them
            // untouched.
            SharedPreferenceUtil.getInstance(mContext).put(encrypt(SHARE_TGC), "");
            SharedPreferenceUtil.getInstance(mContext).put(encrypt(SHARE_USERINFO), "");
            SharedPreferenceUtil.getInstance(mContext).put(encrypt(SHARE_USERNAME), "");
            SharedPreferenceUtil.getInstance(mContext).put(encrypt(SHARE_MICROTOKEN), "");
            SharedPreferenceUtil.getInstance(mContext).put(encrypt(CREDENTIALS), "");
        }
    }
}
