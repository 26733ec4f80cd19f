/*
 * Declares the data-binding view holder for the fragment_marginal_broadcast layout. It keeps eight
 * final view references: three TextViews, a RecyclerView, a ConstraintLayout, two SwitchButtonView
 * toggles and a SmartRefreshLayout. Its static factories either inflate that layout or bind a view
 * that is already inflated. The overloads without a component pass null on to the WithComponent
 * variants. Those variants give the layout id to ViewDataBinding and cast the binding it returns
 * to this type. A concrete subclass fills every field through the constructor, so all eight are
 * set before any caller gets the binding.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIdsLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.ui.view.SwitchButtonView;

public abstract class FragmentCyviVanBinding extends ViewDataBinding {
    @NonNull
    public final TextView broadcastTitle;

    @NonNull
    public final RecyclerView broadcastList;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final SwitchButtonView firstSwitch;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final SwitchButtonView secondSwitch;

    @NonNull
    public final TextView secondaryText;

    /**
     * Passes the binding component, root and observable field count up to ViewDataBinding, then
     * stores each view. Three parameters are TextViews and two are SwitchButtonViews, so a swapped
     * argument in a caller would still compile. It would leave the wrong view in a field.
     */
    public FragmentCyviVanBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            TextView broadcastTitle,
            RecyclerView broadcastList,
            ConstraintLayout contentLayout,
            SwitchButtonView firstSwitch,
            TextView subtitleText,
            SmartRefreshLayout refreshLayout,
            SwitchButtonView secondSwitch,
            TextView secondaryText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.broadcastTitle = broadcastTitle;
        this.broadcastList = broadcastList;
        this.contentLayout = contentLayout;
        this.firstSwitch = firstSwitch;
        this.subtitleText = subtitleText;
        this.refreshLayout = refreshLayout;
        this.secondSwitch = secondSwitch;
        this.secondaryText = secondaryText;
    }

    @NonNull
    public static FragmentCyviVanBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // Inflates detached, with no parent and nothing attached, and no binding component.
        return inflateDetachedWithComponent(inflater, null);
    }

    @NonNull
    public static FragmentCyviVanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        // Same as the detached form, except that the caller decides the parent and whether the
        // root is attached to it.
        return inflateWithComponent(inflater, parent, attachToParent, null);
    }

    @NonNull
    public static FragmentCyviVanBinding bind(@NonNull View rootView) {
        DataBindingUtil.getDefaultComponent();
        // Wraps an existing view with no binding component.
        return bindWithComponent(rootView, null);
    }

    @NonNull
    public static FragmentCyviVanBinding inflateWithComponent(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent,
                                                           @Nullable Object bindingComponent) {
        // The cast assumes that the binding built for fragment_marginal_broadcast is this class or
        // a subclass. Otherwise a ClassCastException is thrown here.
        return (FragmentCyviVanBinding) ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.fragment_marginal_broadcast, parent, attachToParent, bindingComponent);
    }

    @NonNull
    public static FragmentCyviVanBinding inflateDetachedWithComponent(@NonNull LayoutInflater inflater,
                                                           @Nullable Object bindingComponent) {
        // Same lookup as inflateWithComponent, but with the parent fixed to null and
        // attachToParent fixed to false.
        return (FragmentCyviVanBinding) ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.fragment_marginal_broadcast, null, false, bindingComponent);
    }

    @NonNull
    public static FragmentCyviVanBinding bindWithComponent(@NonNull View rootView,
                                                        @Nullable Object bindingComponent) {
        // rootView must come from fragment_marginal_broadcast, because that layout id decides
        // which binding class ViewDataBinding creates for it.
        return (FragmentCyviVanBinding) ViewDataBinding.bind(bindingComponent, rootView, ResourceIdsLayout.fragment_marginal_broadcast);
    }
}
