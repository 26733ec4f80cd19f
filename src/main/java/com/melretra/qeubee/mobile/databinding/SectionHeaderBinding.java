/*
 * Binds the section_header layout: one text view for the title and one for the tv_more link, both
 * held in final fields beside the ConstraintLayout root. inflate creates the layout and hands its
 * root to bind. bind requires both children and throws a NullPointerException naming whichever id
 * it could not find first.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SectionHeaderBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final TextView tvHeaderTitle;

    public final TextView tvMore;

    public SectionHeaderBinding(ConstraintLayout rootView, TextView tvHeaderTitle, TextView tvMore) {
        this.rootView = rootView;
        this.tvHeaderTitle = tvHeaderTitle;
        this.tvMore = tvMore;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SectionHeaderBinding bind(@NonNull View rootView) {

        // The title is checked before tv_more. If both are absent, the message therefore names
        // tv_header_title.
        int id;
        id = ResourceIds2.tv_header_title;
        TextView tvHeaderTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvHeaderTitle != null) {
            id = ResourceIds2.tv_more;
            TextView tvMore = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMore != null) {
                return new SectionHeaderBinding((ConstraintLayout) rootView, tvHeaderTitle, tvMore);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and only then added to parent, so the binding is always
        // built from the layout root and never from parent.
        View root = inflater.inflate(ResourceIdsLayout.section_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
