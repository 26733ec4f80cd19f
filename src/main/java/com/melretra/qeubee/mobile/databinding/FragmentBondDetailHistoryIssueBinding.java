/*
 * Declares five view fields for the history-issue layout and the static factories that inflate or
 * bind it, casting each result to this type. A subclass finds the views and hands them to the
 * constructor, which copies them into final fields. Several fields have different names from the
 * parameters that fill them. Inflating without a parent gives a detached view.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class FragmentBondDetailHistoryIssueBinding extends ViewDataBinding {

    /**
     * Holds the scrollView constructor argument.
     */
    public final com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView hs;
    /**
     * Filled from the headerLayout argument, not from contentLayout, which has its own field
     * below.
     */
    public final android.widget.LinearLayout llContent;
    public final android.widget.LinearLayout contentLayout;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.TextView titleView;

    public FragmentBondDetailHistoryIssueBinding(Object _bindingComponent, View _root, int _localFieldCount
, com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView scrollView
, android.widget.LinearLayout headerLayout
, android.widget.LinearLayout contentLayout
, androidx.recyclerview.widget.RecyclerView recyclerView
, android.widget.TextView titleView
) {
        // _localFieldCount goes to ViewDataBinding. The subclass shown passes 0 because no
        // observable fields are tracked.
        super(_bindingComponent, _root, _localFieldCount);
        this.hs = scrollView;
        this.llContent = headerLayout;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }

    /**
     * As with the other bindings, only the overloads without a bindingComponent call
     * DataBindingUtil.getDefaultComponent() before forwarding null.
     */
    public static FragmentBondDetailHistoryIssueBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static FragmentBondDetailHistoryIssueBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return (FragmentBondDetailHistoryIssueBinding)inflateInternal(inflater, ResourceIdsLayout.fragment_bond_detail_history_issue, null, false, bindingComponent);
    }

    public static FragmentBondDetailHistoryIssueBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static FragmentBondDetailHistoryIssueBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // With attachToRoot false, a non-null root only supplies layout parameters. With true,
        // LayoutInflater also adds the view to root.
        return (FragmentBondDetailHistoryIssueBinding)inflateInternal(inflater, ResourceIdsLayout.fragment_bond_detail_history_issue, root, attachToRoot, bindingComponent);
    }

    public static FragmentBondDetailHistoryIssueBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    public static FragmentBondDetailHistoryIssueBinding bind(View view, Object bindingComponent) {
        // Binds an existing view instead of inflating one. The layout id tells ViewDataBinding
        // which binding class to create.
        return (FragmentBondDetailHistoryIssueBinding)bind(bindingComponent, view, ResourceIdsLayout.fragment_bond_detail_history_issue);
    }

}
