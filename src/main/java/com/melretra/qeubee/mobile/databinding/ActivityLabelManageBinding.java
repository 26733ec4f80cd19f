/*
 * Provides view binding for the label management layout without data binding. bind looks up four
 * required children by ID and builds an immutable holder, and inflate creates the layout first and
 * then calls bind. Lookups happen in a fixed order: divider, title, add text, then list. The first
 * one that is absent stops with a NullPointerException naming its resource. The root must be a
 * LinearLayout, because bind casts it without checking.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityLabelManageBinding implements ViewBinding {
    public final TextView addText;
    public final View dividerView;
    public final RecyclerView labelRecyclerView;
    public final LinearLayout rootLayout;
    public final TextView titleText;

    /**
     * Stores the root and the four children exactly as given.
     */
    public ActivityLabelManageBinding(LinearLayout root, View dividerView, TextView titleText, TextView addText, RecyclerView labelRecyclerView) {
        this.rootLayout = root;
        this.dividerView = dividerView;
        this.titleText = titleText;
        this.addText = addText;
        this.labelRecyclerView = labelRecyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * Inflates with no parent and without attaching.
     */
    public static ActivityLabelManageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLabelManageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater take layout parameters from
        // parent while leaving the add to the step below. parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(ResourceIdsLayout.activity_label_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup searches rootView's descendants with ViewBindings.findChildViewById. A null
     * result at any step ends in the matching throw further down.
     */
    public static ActivityLabelManageBinding bind(View rootView) {
        View dividerView = ViewBindings.findChildViewById(rootView, ResourceIds2.divider_view);
        if (dividerView != null) {
            // The title comes from manage_title_text, not from a generic title ID.
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, ResourceIds2.manage_title_text);
            if (titleText != null) {
                TextView addText = (TextView) ViewBindings.findChildViewById(rootView, ResourceIds2.add_text);
                if (addText != null) {
                    RecyclerView labelRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, ResourceIds2.label_recycler_view);
                    if (labelRecyclerView != null) {
                        return new ActivityLabelManageBinding((LinearLayout) rootView, dividerView, titleText, addText, labelRecyclerView);
                    }
                    // getResourceName turns the integer ID into its resource name for the message.
                    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ResourceIds2.label_recycler_view));
                }
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ResourceIds2.add_text));
            }
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ResourceIds2.manage_title_text));
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ResourceIds2.divider_view));
    }
}
