/*
 * Declares the data-binding view holder for the fragment_market_drive layout. It exposes a
 * RecyclerView and a SmartRefreshLayout as final fields. The inflate and bind overloads without a
 * component pass null on to their WithComponent variants. Those variants give the
 * fragment_market_drive id to ViewDataBinding and cast the result to this type. The concrete
 * subclass sets both fields once in the constructor.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIdsLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentElroLioBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView driveList;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * Hands the component, root and observable field count to ViewDataBinding before storing the
     * list and the refresh layout, which are the only two views this type exposes.
     */
    public FragmentElroLioBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            RecyclerView driveList,
            SmartRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.driveList = driveList;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    public static FragmentElroLioBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // Detached inflation: no parent, no attaching, no binding component.
        return inflateDetachedWithComponent(inflater, null);
    }

    @NonNull
    public static FragmentElroLioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        // Lets the caller choose the parent and whether the root is attached to it.
        return inflateWithComponent(inflater, parent, attachToParent, null);
    }

    @NonNull
    public static FragmentElroLioBinding bind(@NonNull View rootView) {
        DataBindingUtil.getDefaultComponent();
        // Wraps a view that is already inflated, without a binding component.
        return bindWithComponent(rootView, null);
    }

    @NonNull
    public static FragmentElroLioBinding inflateWithComponent(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent,
                                                           @Nullable Object bindingComponent) {
        // The cast holds only if the binding built for fragment_market_drive is this class or a
        // subclass; otherwise a ClassCastException is thrown.
        return (FragmentElroLioBinding) ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.fragment_market_drive, parent, attachToParent, bindingComponent);
    }

    @NonNull
    public static FragmentElroLioBinding inflateDetachedWithComponent(@NonNull LayoutInflater inflater,
                                                           @Nullable Object bindingComponent) {
        // Same call as inflateWithComponent, but with the parent fixed to null and attachToParent
        // fixed to false.
        return (FragmentElroLioBinding) ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.fragment_market_drive, null, false, bindingComponent);
    }

    @NonNull
    public static FragmentElroLioBinding bindWithComponent(@NonNull View rootView,
                                                        @Nullable Object bindingComponent) {
        // rootView must come from fragment_market_drive, because ViewDataBinding picks the binding
        // class by that layout id.
        return (FragmentElroLioBinding) ViewDataBinding.bind(bindingComponent, rootView, ResourceIdsLayout.fragment_market_drive);
    }
}
