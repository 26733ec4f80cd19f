/*
 * Exposes H5View to React Native JavaScript as the native component "H5View", creating one view
 * per mounted component. JS props arrive through the @ReactProp setters, and most of them pass
 * their value straight to the view. The "options" prop also registers the view's WebView with
 * WebViewManager under the resolved app id. JS can request a back navigation with the "goBack"
 * command, which getCommandsMap maps to an id and receiveCommand dispatches on.
 */
package com.peldelia.mobile.client.core.component.reactnative;

import android.text.TextUtils;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.peldelia.mobile.client.core.manager.AppManager;
import com.peldelia.mobile.client.core.manager.WebViewManager;
import com.peldelia.mobile.client.core.view.H5View;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * The type H5 view manager.
 */
public class H5ViewManager extends SimpleViewManager<H5View> {

    /**
     * Command id sent over the bridge for "goBack"; getCommandsMap and receiveCommand must use the
     * same value.
     */
    private static final int COMMAND_GO_BACK = 1;

    @Override
    @Nullable
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("goBack", COMMAND_GO_BACK);
    }

    @Override
    protected H5View createViewInstance(ThemedReactContext reactContext) {
        return new H5View(reactContext);
    }

    @Override
    public void receiveCommand(H5View root, int commandId, @Nullable ReadableArray args) {
        // Any id other than COMMAND_GO_BACK reaches the default branch and is ignored; args are
        // never read.
        switch (commandId) {
            case COMMAND_GO_BACK:
                root.goBack();
                break;
            default:
                break;
        }
    }

    @Override
    public String getName() {
        return "H5View";
    }

    @ReactProp(name = "options")
    public void setOptions(H5View h5View, ReadableMap options) {
        String subscribeKey = options.getString("subscribeKey");
        String appId = options.getString("appId");
        // An empty or missing appId falls back to the entry app id from ConfigManager, so the
        // registration and the view both get that id.
        if (TextUtils.isEmpty(appId)) {
            appId = ConfigManager.getEntryAppId(AppManager.getApplication());
        }
        boolean needToken = options.getBoolean("needToken");
        boolean enableScale = options.getBoolean("enableScale");
        String url = options.getString("url");
        // The WebView is registered under the final appId, after the fallback, before any of the
        // view's own fields are set.
        WebViewManager.getInstance().addWebView(appId, h5View.getWebView());
        h5View.setSubscribeKey(subscribeKey);
        h5View.setAppId(appId);
        h5View.setNeedToken(needToken);
        h5View.setUrl(url);
        h5View.setEnableScale(enableScale);
    }

    @ReactProp(name = "miniProgramUI")
    public void setMiniProgramUI(H5View h5View, boolean miniProgramUI) {
        h5View.setMiniProgramUI(miniProgramUI);
    }


    @ReactProp(name = "title")
    public void setTitle(H5View h5View, String title) {
        // React Native passes null when the prop is unset or removed, so the view then gets the
        // fixed default title instead of null.
        if (title == null) {
            h5View.setTitle("我的页面");
        } else {
            h5View.setTitle(title);
        }
    }

    @ReactProp(name = "actionBarColor")
    public void setActionBarColor(H5View h5View, String actionBarColor) {
        // Same null handling as setTitle, with a fixed default colour.
        if (actionBarColor == null) {
            h5View.setActionBarColor("#5376AB");
        } else {
            h5View.setActionBarColor(actionBarColor);
        }
    }

    /**
     * Repeats the appId steps of setOptions without the empty-id fallback: it registers the
     * WebView under appId, then stores appId on the view.
     */
    public void setAppId(H5View h5View, String appId) {
        WebViewManager.getInstance().addWebView(appId,h5View.getWebView());
        h5View.setAppId(appId);
    }

    public void setUrl(H5View h5View, String url) {
        h5View.setUrl(url);
    }

    public void setNeedToken(H5View h5View, boolean needToken) {
        h5View.setNeedToken(needToken);
    }

    public void setSubscribeKey(H5View h5View, String subscribeKey) {
        h5View.setSubscribeKey(subscribeKey);
    }

    /**
     * defaultBoolean = true means the action bar is shown when JS omits or removes this prop.
     */
    @ReactProp(name = "showActionBar", defaultBoolean = true)
    public void setShowActionBar(H5View h5View, boolean showActionBar) {
        h5View.setShowActionBar(showActionBar);
    }

    @ReactProp(name = "autoTitle", defaultBoolean = true)
    public void setAutoTitle(H5View h5View, boolean autoTitle) {
        h5View.setAutoTitle(autoTitle);
    }

}
