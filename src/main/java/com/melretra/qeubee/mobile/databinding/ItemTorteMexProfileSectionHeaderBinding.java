/*
 * Binds the profile section header layout, a LinearLayout root with one title TextView, to typed
 * fields. inflate creates the view and calls bind. bind returns a binding when
 * profile_section_title is found and otherwise throws a NullPointerException naming that id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTorteMexProfileSectionHeaderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView sectionTitle;

    public ItemTorteMexProfileSectionHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull TextView sectionTitle) {
        this.rootView = rootView;
        this.sectionTitle = sectionTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTorteMexProfileSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTorteMexProfileSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView below, so a true attachToParent needs a non-null parent.
        // The parent given to the inflater only provides layout params.
        View root = inflater.inflate(ResourceIdsLayout.item_overseas_bond_profile_section_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTorteMexProfileSectionHeaderBinding bind(@NonNull View rootView) {
        int id;
        // The single lookup returns directly on success. id is assigned only on the failure path,
        // so the throw after this block runs only when the title is absent.
        missingId: {
            int sectionTitle = ResourceIds2.profile_section_title;
            TextView sectionTitleId = ViewBindings.findChildViewById(rootView, sectionTitle);
            if (sectionTitleId != null) {
                // The LinearLayout cast runs only once the title has been found.
                return new ItemTorteMexProfileSectionHeaderBinding((LinearLayout) rootView, sectionTitleId);
            }
            id = sectionTitle;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
