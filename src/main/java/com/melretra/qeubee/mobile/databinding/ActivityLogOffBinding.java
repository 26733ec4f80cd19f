/*
 * Provides view binding for the log-off layout without data binding. bind finds six required
 * children under a RelativeLayout root and wraps them, with the root, in an immutable holder.
 * inflate creates the layout and then delegates to bind. Lookups run in a fixed order: title,
 * description, secondary text, action text, title bar, then hint. The first absent one throws a
 * NullPointerException carrying that view's resource name.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityLogOffBinding implements ViewBinding {
    public final TextView cancelText;
    public final TextView confirmText;
    public final TextView hintText;
    public final TextView logOffDescText;
    public final TextView logOffTitleText;
    public final RelativeLayout rootLayout;
    public final TitleBar titleBar;

    /**
     * textView2 and textView3 become cancelText and confirmText. bind passes the views found under
     * secondary_text and action_text in those positions, so these two TextView arguments must not
     * be swapped.
     */
    public ActivityLogOffBinding(RelativeLayout root, TextView titleText, TextView textView, TextView textView2, TextView textView3, TitleBar titleBar, TextView hintText) {
        this.rootLayout = root;
        this.logOffTitleText = titleText;
        this.logOffDescText = textView;
        this.cancelText = textView2;
        this.confirmText = textView3;
        this.titleBar = titleBar;
        this.hintText = hintText;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * Same as the three-argument form with a null parent and no attach.
     */
    public static ActivityLogOffBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLogOffBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is always false in this call, and the explicit addView below does the attaching.
        // A null parent with attachToParent true fails at that addView.
        View root = inflater.inflate(ResourceIdsLayout.activity_log_off, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Because the checks are nested, a layout missing several views reports only the first in
     * lookup order. For example, if both title_bar and hint_text are absent, the error names
     * title_bar.
     */
    public static ActivityLogOffBinding bind(View rootView) {
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, ResourceIds2.log_off_title_text);
        if (textView != null) {
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, ResourceIds2.log_off_desc_text);
            if (textView2 != null) {
                TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, ResourceIds2.secondary_text);
                if (textView3 != null) {
                    TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, ResourceIds2.action_text);
                    if (textView4 != null) {
                        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, ResourceIds2.title_bar);
                        if (titleBar != null) {
                            TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, ResourceIds2.hint_text);
                            if (textView5 != null) {
                                // rootView is cast to RelativeLayout only after all six lookups
                                // succeed, so a root of another type fails with ClassCastException
                                // at this point.
                                return new ActivityLogOffBinding((RelativeLayout) rootView, textView, textView2, textView3, textView4, titleBar, textView5);
                            }
                            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ResourceIds2.hint_text));
                        }
                        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ResourceIds2.title_bar));
                    }
                    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ResourceIds2.action_text));
                }
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ResourceIds2.secondary_text));
            }
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ResourceIds2.log_off_desc_text));
        }
        // The first lookup's failure path, reached when log_off_title_text is absent, before any
        // other view is checked.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ResourceIds2.log_off_title_text));
    }
}
