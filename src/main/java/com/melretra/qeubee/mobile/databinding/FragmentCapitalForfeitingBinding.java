/*
 * View binding for the forfeiting page: a PageStateLayout root containing a gesture host and a
 * WebView. bind uses the root for two fields at once, rootLayout and stateLayout. It requires the
 * gesture host and the web view, and throws with the name of whichever is missing first. inflate
 * inflates detached, optionally attaches, and binds.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.mobile.market.ui.capital.ForfeitingWebGestureHost;
import com.melretra.qeubee.ui.page.state.PageStateLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class FragmentCapitalForfeitingBinding implements ViewBinding {
    /**
     * Root returned by getRoot. bind passes the same object as stateLayout.
     */
    public final PageStateLayout rootLayout;

    public final ForfeitingWebGestureHost gestureHost;

    /**
     * Same view as rootLayout when built through bind. The root itself serves as the page-state
     * layout, with no separate child looked up.
     */
    public final PageStateLayout stateLayout;

    public final WebView webview;

    /**
     * Accepts rootLayout and stateLayout separately, though bind passes one view for both.
     */
    public FragmentCapitalForfeitingBinding(PageStateLayout pageStateLayout, ForfeitingWebGestureHost forfeitingWebGestureHost, PageStateLayout pageStateLayout2, WebView webView) {
        this.rootLayout = pageStateLayout;
        this.gestureHost = forfeitingWebGestureHost;
        this.stateLayout = pageStateLayout2;
        this.webview = webView;
    }

    /**
     * The gesture host is looked up first. Only after it is found is the root cast to
     * PageStateLayout, so a wrong root type is not hit until then.
     */
    public static FragmentCapitalForfeitingBinding bind(View view) {
        int id = ResourceIds2.gestureHost;
        ForfeitingWebGestureHost forfeitingWebGestureHost = (ForfeitingWebGestureHost) ViewBindings.findChildViewById(view, id);
        if (forfeitingWebGestureHost != null) {
            PageStateLayout pageStateLayout = (PageStateLayout) view;
            id = ResourceIds2.webView;
            WebView webView = (WebView) ViewBindings.findChildViewById(view, id);
            if (webView != null) {
                // pageStateLayout appears twice because the root is both the binding root and the
                // state layout.
                return new FragmentCapitalForfeitingBinding(pageStateLayout, forfeitingWebGestureHost, pageStateLayout, webView);
            }
        }
        // id holds gestureHost or webView, whichever lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentCapitalForfeitingBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    public static FragmentCapitalForfeitingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflation never attaches on its own. The root is added to viewGroup below only when
        // attachToParent is true.
        View inflate = layoutInflater.inflate(ResourceIdsLayout.fragmentCapitalForfeiting, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public PageStateLayout getRoot() {
        return this.rootLayout;
    }
}
