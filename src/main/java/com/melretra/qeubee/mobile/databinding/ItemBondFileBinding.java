/*
 * Binds the item_bond_file layout, a LinearLayout root holding three TextViews. bind looks up the
 * three TextViews by id and passes them to the constructor. inflate builds the tree and delegates
 * to bind. The field names differ from the layout ids, so the constructor is where the two are
 * matched.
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

public final class ItemBondFileBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView sizeText;

    @NonNull
    public final TextView dateText;

    /**
     * nameText receives the bond_file_title view, sizeText bond_file_subtitle and dateText
     * bond_file_extra.
     */
    public ItemBondFileBinding(@NonNull LinearLayout rootView, @NonNull TextView bondFileTitle,
            @NonNull TextView bondFileSubtitle, @NonNull TextView bondFileExtra) {
        this.root = rootView;
        this.nameText = bondFileTitle;
        this.sizeText = bondFileSubtitle;
        this.dateText = bondFileExtra;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemBondFileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBondFileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false a non-null parent still supplies layout params; attachToParent
        // true needs that parent to be non-null for addView.
        View root = inflater.inflate(ResourceIdsLayout.item_bond_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBondFileBinding bind(@NonNull View rootView) {
        int id;
        // Lookups go title, subtitle, extra; the first null result keeps its id for the message,
        // so a missing bond_file_subtitle is reported even when bond_file_extra is also absent.
        missingId: {
            id = ResourceIds2.bond_file_title;
            TextView bondFileTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bondFileTitle == null) {
                break missingId;
            }

            id = ResourceIds2.bond_file_subtitle;
            TextView bondFileSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bondFileSubtitle == null) {
                break missingId;
            }

            id = ResourceIds2.bond_file_extra;
            TextView bondFileExtra = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bondFileExtra == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ItemBondFileBinding((LinearLayout) rootView, bondFileTitle, bondFileSubtitle,
                    bondFileExtra);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
