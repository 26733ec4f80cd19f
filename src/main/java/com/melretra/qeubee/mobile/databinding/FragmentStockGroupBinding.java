/*
 * Declares the data binding base type for the fragment_stock_group layout, holding its content
 * LinearLayout, an optional included action view, a PageRefreshStateLayout and a RecyclerView. The
 * static factories all use fragment_stock_group, either through inflateInternal or through
 * ViewDataBinding.bind, with a binding component that may be null. They cast the library's result
 * to this type. FragmentStockGroupBindingImpl is the subclass whose constructor fills these
 * fields.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melretra.qeubee.ui.page.state.PageRefreshStateLayout;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class FragmentStockGroupBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Null when the layout holds no view in the slot the subclass reads for this include.
     */
    @Nullable
    public final LayoutOptionAddActionBinding optionAddAction;

    @NonNull
    public final PageRefreshStateLayout pageRefreshState;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * _localFieldCount tells the base class how many observable fields to track; the subclass
     * passes 0.
     */
    public FragmentStockGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout contentLayout, LayoutOptionAddActionBinding optionAddAction,
            PageRefreshStateLayout refreshStateLayout, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.optionAddAction = optionAddAction;
        this.pageRefreshState = refreshStateLayout;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static FragmentStockGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(inflater, parent, attachToParent, null);
    }

    @NonNull
    public static FragmentStockGroupBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bindWithComponent(view, null);
    }

    @NonNull
    public static FragmentStockGroupBinding inflateStandalone(@NonNull LayoutInflater inflater,
            @Nullable Object dataBindingComponent) {
        // Inflates with no parent and without attaching, so the root gets no layout params from a
        // container.
        return (FragmentStockGroupBinding) ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.fragment_stock_group,
                null, false, dataBindingComponent);
    }

    @NonNull
    public static FragmentStockGroupBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflateStandalone(inflater, null);
    }

    @NonNull
    public static FragmentStockGroupBinding bindWithComponent(@NonNull View view,
            @Nullable Object dataBindingComponent) {
        // Binds a view that is already inflated; the cast throws ClassCastException if the result
        // for this layout is not this type.
        return (FragmentStockGroupBinding) ViewDataBinding.bind(dataBindingComponent, view,
                ResourceIdsLayout.fragment_stock_group);
    }

    @NonNull
    public static FragmentStockGroupBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable Object dataBindingComponent) {
        return (FragmentStockGroupBinding) ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.fragment_stock_group,
                parent, attachToParent, dataBindingComponent);
    }
}
