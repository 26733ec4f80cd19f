/*
 * View binding for the bond market layout: a ConstraintLayout root holding one scroll-bridging
 * recycler list. Both inflate overloads inflate detached and then call bind. bind looks up the
 * required child by id and throws if it is missing, so any binding that is returned has a non-null
 * list.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.ui.gesture.AppBarPreScrollBridgeRecyclerView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class FragmentBondMarketBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final AppBarPreScrollBridgeRecyclerView recyclerView;

    public FragmentBondMarketBinding(ConstraintLayout constraintLayout, AppBarPreScrollBridgeRecyclerView appBarPreScrollBridgeRecyclerView) {
        this.rootLayout = constraintLayout;
        this.recyclerView = appBarPreScrollBridgeRecyclerView;
    }

    /**
     * The view passed in must itself be the ConstraintLayout root. Only the child is searched by
     * id.
     */
    public static FragmentBondMarketBinding bind(View view) {
        int id = ResourceIds2.marketRecyclerView;
        AppBarPreScrollBridgeRecyclerView appBarPreScrollBridgeRecyclerView = (AppBarPreScrollBridgeRecyclerView) ViewBindings.findChildViewById(view, id);
        if (appBarPreScrollBridgeRecyclerView != null) {
            return new FragmentBondMarketBinding((ConstraintLayout) view, appBarPreScrollBridgeRecyclerView);
        }
        // The exception message carries the resource name of the id that was not found, for
        // example the entry name for marketRecyclerView.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentBondMarketBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    public static FragmentBondMarketBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Always inflates with attachToParent false so viewGroup only supplies layout params. The
        // root is added by hand below, so bind sees the inflated root and not the parent. With
        // attachToParent true and a null viewGroup, addView throws.
        View inflate = layoutInflater.inflate(ResourceIdsLayout.fragmentBondMarket, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the same root that bind was given.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
