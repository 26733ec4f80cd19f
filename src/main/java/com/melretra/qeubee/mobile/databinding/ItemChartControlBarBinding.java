/*
 * Binds item_chart_control_bar to typed fields: a RelativeLayout holding a time text, an icon
 * image and a LinearLayout. bind resolves those three children by id, and the inflate overloads
 * create the layout and send it through bind. A binding is returned only when every child is
 * present; otherwise a NullPointerException names the missing id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemChartControlBarBinding implements ViewBinding {
    public final LinearLayout llShowAll;
    public final RelativeLayout rootView;
    public final TextView tvTime;
    /**
     * Typed as ImageView and read from the img_icon id.
     */
    public final ImageView tvTimeIcon;

    public ItemChartControlBarBinding(RelativeLayout rootView, TextView tvTime, ImageView tvTimeIcon, LinearLayout llShowAll) {
        this.rootView = rootView;
        this.tvTime = tvTime;
        this.tvTimeIcon = tvTimeIcon;
        this.llShowAll = llShowAll;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * The lookup order is tv_time, img_icon, ll_show_all. id tracks the lookup in progress, so the
     * exception names the first id not found; for example, it names img_icon when tv_time exists
     * but the icon does not.
     */
    public static ItemChartControlBarBinding bind(View rootView) {
        int id = ResourceIds.tv_time;
        TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvTime != null) {
            id = ResourceIds.img_icon;
            ImageView tvTimeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (tvTimeIcon != null) {
                id = ResourceIds.ll_show_all;
                LinearLayout llShowAll = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (llShowAll != null) {
                    return new ItemChartControlBarBinding((RelativeLayout) rootView, tvTime, tvTimeIcon, llShowAll);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemChartControlBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParentp is true, parent must be non-null, since addView is called on it
     * directly.
     */
    public static ItemChartControlBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParentp) {
        View root = inflater.inflate(ResourceIdsLayout.item_chart_control_bar, parent, false);
        if (attachToParentp) {
            parent.addView(root);
        }
        return bind(root);
    }
}
