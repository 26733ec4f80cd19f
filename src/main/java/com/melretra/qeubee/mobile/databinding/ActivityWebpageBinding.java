/*
 * Gives typed access to the webpage layout, whose LinearLayout root holds a WebView. bind looks up
 * only the web_view child; the root itself serves as both rootView and contentLayout, so those two
 * fields name the same view. inflate creates the tree detached and attaches it by hand when asked.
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

public final class ActivityWebpageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final WebView webView;

    public ActivityWebpageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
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
    public static ActivityWebpageBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attaching: the root is returned on its own.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebpageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so parent only supplies layout parameters; attachToParent true
        // needs a non-null parent for addView.
        View root = inflater.inflate(ResourceIdsLayout.activity_webpage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebpageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // contentLayout is the root itself, taken without an ID lookup; if the root is not a
            // LinearLayout this cast throws ClassCastException rather than the missing-view
            // exception.
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = ResourceIds2.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // rootView and contentLayout receive the same object.
            return new ActivityWebpageBinding((LinearLayout) rootView, contentLayout, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
