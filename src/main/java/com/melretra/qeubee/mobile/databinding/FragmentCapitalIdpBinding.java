/*
 * View binding for the capital IDP page: a LinearLayout root with a title, a frame, a
 * refresh-state wrapper and a tab strip. bind searches for each of the four required children in
 * turn, builds the binding only when all exist, and otherwise throws naming the first missing id.
 * inflate inflates without attaching, adds the root to the parent if asked, and then binds.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.melretra.qeubee.ui.page.state.PageRefreshStateLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class FragmentCapitalIdpBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final TextView titleText;

    /**
     * Found by the frameLayout id. It is a child of the root, not the root itself.
     */
    public final FrameLayout frameLayout;

    /**
     * Found by the shared refreshLayout id and cast to PageRefreshStateLayout.
     */
    public final PageRefreshStateLayout refresh;

    public final TabLayout tabLayout;

    /**
     * Stores the views as passed. Argument order matches the lookup order in bind.
     */
    public FragmentCapitalIdpBinding(LinearLayout linearLayout, TextView textView, FrameLayout frameLayout, PageRefreshStateLayout pageRefreshStateLayout, TabLayout tabLayout) {
        this.rootLayout = linearLayout;
        this.titleText = textView;
        this.frameLayout = frameLayout;
        this.refresh = pageRefreshStateLayout;
        this.tabLayout = tabLayout;
    }

    /**
     * Order is title, frame, refresh layout, tab strip. A null at any step skips the later steps
     * and leaves id on the failed child for the exception.
     */
    public static FragmentCapitalIdpBinding bind(View view) {
        int id = ResourceIds2.titleText;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = ResourceIds2.frameLayout;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (frameLayout != null) {
                // id is reassigned before each lookup. Without this the message would name an
                // earlier child that was in fact found.
                id = ResourceIds2.refreshLayout;
                PageRefreshStateLayout pageRefreshStateLayout = (PageRefreshStateLayout) ViewBindings.findChildViewById(view, id);
                if (pageRefreshStateLayout != null) {
                    id = ResourceIds2.tabLayout;
                    TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, id);
                    if (tabLayout != null) {
                        return new FragmentCapitalIdpBinding((LinearLayout) view, textView, frameLayout, pageRefreshStateLayout, tabLayout);
                    }
                }
            }
        }
        // The exception text joins a fixed prefix with getResourceName of the failing id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentCapitalIdpBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    public static FragmentCapitalIdpBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing false returns this layout's root rather than viewGroup, so bind below gets the
        // right view.
        View inflate = layoutInflater.inflate(ResourceIdsLayout.fragmentCapitalIdp, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootLayout;
    }
}
