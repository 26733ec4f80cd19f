/*
 * Holds typed references to the local active deal screen: a tab strip inside a horizontal
 * scroller, a refreshable list, a second recycler, an empty text and a close icon. It also
 * supplies the static entry points that create the binding. All paths lead to ViewDataBinding.bind
 * or inflateInternal with layout ID activity_local_active_deal and cast the result to this type.
 * The overloads without a component first run the default-component lookup and then pass null.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class ActivityLocalActiveDealBinding extends ViewDataBinding {
    public final ImageView closeIcon;
    public final LinearLayout contentLayout;
    /**
     * dealRecyclerView is the second RecyclerView argument and listRecyclerView the first. The
     * Impl fills them from deal_recycler_view and list_recycler_view.
     */
    public final RecyclerView dealRecyclerView;
    public final TextView emptyText;
    public final RecyclerView listRecyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final TabLayout tabLayout;
    public final HorizontalScrollView tabScrollView;
    public final TitleBar titleBar;

    /**
     * Parameter order differs from field order. Because two arguments are RecyclerViews, swapping
     * them compiles and binds the two lists the wrong way round.
     */
    public ActivityLocalActiveDealBinding(Object bindingComponent, View view, int localFieldCount, HorizontalScrollView horizontalScrollView, LinearLayout linearLayout, SmartRefreshLayout smartRefreshLayout, RecyclerView recyclerView, RecyclerView recyclerView2, TabLayout tabLayout, TextView textView, TitleBar titleBar, ImageView imageView) {
        super(bindingComponent, view, localFieldCount);
        this.tabScrollView = horizontalScrollView;
        this.contentLayout = linearLayout;
        this.refreshLayout = smartRefreshLayout;
        this.listRecyclerView = recyclerView;
        this.dealRecyclerView = recyclerView2;
        this.tabLayout = tabLayout;
        // emptyText is the only TextView argument, and the Impl takes it from the view with ID
        // info_text.
        this.emptyText = textView;
        this.titleBar = titleBar;
        this.closeIcon = imageView;
    }

    public static ActivityLocalActiveDealBinding bind(View view) {
        // Only these convenience overloads call DataBindingUtil.getDefaultComponent(). The WithComponent variants do not.
        DataBindingUtil.getDefaultComponent();
        return bindWithComponent(view, null);
    }

    public static ActivityLocalActiveDealBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(inflater, parent, attachToParent, null);
    }

    public static ActivityLocalActiveDealBinding bindWithComponent(View view, Object bindingComponent) {
        // The cast succeeds only if the object returned for this layout ID extends this class.
        return (ActivityLocalActiveDealBinding) ViewDataBinding.bind(bindingComponent, view, ResourceIdsLayout.activity_local_active_deal);
    }

    public static ActivityLocalActiveDealBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return (ActivityLocalActiveDealBinding) ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_local_active_deal, parent, attachToParent, bindingComponent);
    }

    public static ActivityLocalActiveDealBinding inflateWithComponentNoParent(LayoutInflater inflater, Object bindingComponent) {
        // A null parent with attach set to false returns an unattached root.
        return (ActivityLocalActiveDealBinding) ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_local_active_deal, null, false, bindingComponent);
    }

    public static ActivityLocalActiveDealBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponentNoParent(inflater, null);
    }
}
