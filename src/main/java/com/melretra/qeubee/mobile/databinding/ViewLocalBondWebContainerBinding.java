/*
 * Binds the view_local_bond_web_container layout, a FrameLayout root wrapping one
 * ScrollConflictWebView. inflate creates the layout and hands it to bind. bind stores the web view
 * or throws a NullPointerException naming the missing id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretra.qeubee.mobile.market.ui.bond.newcard.ScrollConflictWebView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewLocalBondWebContainerBinding implements ViewBinding {

    public final FrameLayout rootView;

    public final ScrollConflictWebView webView;

    /**
     * The web view is passed in as wvBroker and stored in the field webView.
     */
    public ViewLocalBondWebContainerBinding(FrameLayout rootView, ScrollConflictWebView wvBroker) {
        this.rootView = rootView;
        this.webView = wvBroker;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewLocalBondWebContainerBinding bind(@NonNull View rootView) {

        String missingId;

        // The web view is the only required child, so a failed lookup can only refer to wv_broker.
        int id = ResourceIds2.wv_broker;
        ScrollConflictWebView wvBroker = (ScrollConflictWebView) ViewBindings.findChildViewById(rootView, id);
        if (wvBroker != null) {
            return new ViewLocalBondWebContainerBinding((FrameLayout) rootView, wvBroker);
        }

        // The resource name, not the number, goes into the message, so the thrown error reads as
        // the id as written in the layout.
        missingId = rootView.getResources().getResourceName(id);

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewLocalBondWebContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewLocalBondWebContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the FrameLayout root itself. It is attached to parent only
        // afterwards, and only when attachToParent is true.
        View root = inflater.inflate(ResourceIdsLayout.view_local_bond_web_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
