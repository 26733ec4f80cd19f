/*
 * View binding for the bond predict container layout: a LinearLayout root holding a tab strip and
 * a frame that hosts page content. bind checks the two required children in turn and builds the
 * binding only when both exist. inflate inflates detached, adds the root to the parent when asked,
 * and then binds it.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class FragmentBondPredictContainerBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final FrameLayout container;

    public final TabLayout tabLayout;

    /**
     * Stores the root, frame and tab strip without checks. bind is the path that guarantees they
     * are non-null.
     */
    public FragmentBondPredictContainerBinding(LinearLayout linearLayout, FrameLayout frameLayout, TabLayout tabLayout) {
        this.rootLayout = linearLayout;
        this.container = frameLayout;
        this.tabLayout = tabLayout;
    }

    /**
     * The lookups run in order. On the first miss control falls through to the throw, with id
     * still holding the failed lookup. If predictContainer is missing, tabLayout is never
     * searched.
     */
    public static FragmentBondPredictContainerBinding bind(View view) {
        int id = ResourceIds2.predictContainer;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (frameLayout != null) {
            // id is reassigned before each lookup so the exception below names the child that was
            // actually missing.
            id = ResourceIds2.tabLayout;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, id);
            if (tabLayout != null) {
                return new FragmentBondPredictContainerBinding((LinearLayout) view, frameLayout, tabLayout);
            }
        }
        // The message is built from getResourceName of the failing id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentBondPredictContainerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    public static FragmentBondPredictContainerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The third argument is false so the root is returned rather than the parent, and
        // attachment happens only through addView below.
        View inflate = layoutInflater.inflate(ResourceIdsLayout.fragmentBondPredictContainer, viewGroup, false);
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
