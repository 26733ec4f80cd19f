// Stand-in for JiGuang verification (cn.jiguang.verifysdk), a sign-in service no registry serves: written from the
// callers. It answers as an unavailable service would (init and pre-login fail, login fails with a message), so
// the app falls back to its own login.
package cn.jiguang.verifysdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.json.JSONObject;

import java.util.List;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
