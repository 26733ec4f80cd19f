/*
 * Holds typed references to the issue screen's header, back and menu icons, recycler list and text
 * views. It also provides the static bind and inflate entry points for layout activity_issue. Each
 * entry point ends in ViewDataBinding.bind or inflateInternal with that layout ID and casts the
 * result to this type, while the subclass constructor supplies the views. Overloads without a
 * component run the default-component lookup and then pass null.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class ActivityIssueBinding extends ViewDataBinding {
    public final ImageView backIcon;
    public final RelativeLayout headerLayout;
    public final RecyclerView issueRecyclerView;
    public final ImageView menuIcon;
    public final TextView emptyText;
    public final TextView moreText;
    public final TextView titleText;

    /**
     * Arguments arrive in the order title, back icon, menu icon, header, list, empty text and more
     * text, which differs from the field order. textView3 and textView4 become emptyText and
     * moreText. Swapping two TextView or two ImageView arguments still compiles but binds the
     * wrong views.
     */
    public ActivityIssueBinding(Object bindingComponent, View view, int localFieldCount, TextView textView, ImageView imageView, ImageView imageView2, RelativeLayout relativeLayout, RecyclerView recyclerView, TextView textView3, TextView textView4) {
        super(bindingComponent, view, localFieldCount);
        this.backIcon = imageView;
        this.menuIcon = imageView2;
        this.headerLayout = relativeLayout;
        this.issueRecyclerView = recyclerView;
        this.emptyText = textView3;
        this.moreText = textView4;
        this.titleText = textView;
    }

    public static ActivityIssueBinding bind(View view) {
        // As in the other bindings, only the overloads without a component call DataBindingUtil.getDefaultComponent().
        DataBindingUtil.getDefaultComponent();
        return bindWithComponent(view, null);
    }

    public static ActivityIssueBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(inflater, parent, attachToParent, null);
    }

    /**
     * The cast requires the object returned for activity_issue to extend ActivityIssueBinding.
     */
    public static ActivityIssueBinding bindWithComponent(View view, Object bindingComponent) {
        return (ActivityIssueBinding) ViewDataBinding.bind(bindingComponent, view, ResourceIdsLayout.activity_issue);
    }

    public static ActivityIssueBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return (ActivityIssueBinding) ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_issue, parent, attachToParent, bindingComponent);
    }

    /**
     * No parent and no attach, so the root comes back detached.
     */
    public static ActivityIssueBinding inflateWithComponentNoParent(LayoutInflater inflater, Object bindingComponent) {
        return (ActivityIssueBinding) ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_issue, null, false, bindingComponent);
    }

    public static ActivityIssueBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponentNoParent(inflater, null);
    }
}
