/*
 * Gives typed access to the webview sample layout: a LinearLayout root with an image, a
 * PageStateLayout, a RelativeLayout, a title text, a WebView and a footer text. inflate creates
 * the tree detached, attaches it by hand when asked, and passes the root to bind. bind looks up
 * the six children in a fixed order and builds the holder only if all are present. Otherwise it
 * throws a NullPointerException naming the resource of the first ID that was not found.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.ui.page.state.PageStateLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ActivityWebviewSampleBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final PageStateLayout pageState;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final WebView webview;

    @NonNull
    public final TextView footerText;

    public ActivityWebviewSampleBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
            @NonNull PageStateLayout pageStateLayout, @NonNull RelativeLayout headerLayout,
            @NonNull TextView titleText, @NonNull WebView webView, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.imageView = imageView;
        // Field names differ from the parameters: pageStateLayout is stored as pageState and
        // webView as webview, with a lowercase v.
        this.pageState = pageStateLayout;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.webview = webView;
        this.footerText = footerText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebviewSampleBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attaching: the root comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebviewSampleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false lets parent supply layout parameters while attaching
        // happens by hand below; attachToParent true needs a non-null parent.
        View root = inflater.inflate(ResourceIdsLayout.activity_webview_sample, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebviewSampleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each lookup first updates id: if sample_image is found but page_state_layout is not,
            // id holds page_state_layout at the break and the message names it.
            id = ResourceIds2.sample_image;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds2.page_state_layout;
            // findChildViewById is generic, so the found view is cast to PageStateLayout on
            // assignment; a view of another class under this ID throws ClassCastException here.
            PageStateLayout pageStateLayout = ViewBindings.findChildViewById(rootView, id);
            if (pageStateLayout == null) {
                break missingId;
            }

            // headerLayout is found under the relative_layout ID, the same ID the verify-mobile
            // binding uses for rowTwo; each lookup searches only its own root, so the two do not
            // interfere.
            id = ResourceIds2.relative_layout;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ResourceIds2.sample_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds2.sample_web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            id = ResourceIds2.sample_footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new ActivityWebviewSampleBinding((LinearLayout) rootView, imageView, pageStateLayout, headerLayout,
                    titleText, webView, footerText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
