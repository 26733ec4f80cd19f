/*
 * Gives typed access to the webview layout: a LinearLayout root that also serves as contentLayout,
 * plus a WebView found under the web_view ID. inflate creates the tree detached, adds it to the
 * parent by hand when asked, and passes it to bind. bind fails with a NullPointerException naming
 * web_view when that child is absent.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ActivityWebviewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final WebView webView;

    public ActivityWebviewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.webView = webView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attaching, so the caller receives a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches; parent is used only for layout parameters, and
        // attachToParent true with a null parent fails in addView.
        View root = inflater.inflate(ResourceIdsLayout.activity_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root doubles as contentLayout with no lookup, so a root of another type fails on
            // this cast with ClassCastException before any ID is checked.
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = ResourceIds2.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The same root object fills both the rootView and contentLayout fields.
            return new ActivityWebviewBinding((LinearLayout) rootView, contentLayout, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
