/*
 * Binds the popup_bond_group_select_compact layout, whose root is itself the RecyclerView. bind
 * looks up no ids; it stores the one root view in both fields, so rootView and recyclerView are
 * the same object. Both inflate overloads go through bind.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIdsLayout;

public final class PopupBondGroupSelectCompactBinding implements ViewBinding {
    @NonNull
    public final RecyclerView rootView;

    @NonNull
    public final RecyclerView recyclerView;

    public PopupBondGroupSelectCompactBinding(@NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerView2) {
        this.rootView = recyclerView;
        this.recyclerView = recyclerView2;
    }

    @NonNull
    public static PopupBondGroupSelectCompactBinding bind(@NonNull View view) {
        // The only check is for null, which throws NullPointerException with the message rootView.
        // A non-null root of another class fails the RecyclerView cast instead.
        if (view != null) {
            return new PopupBondGroupSelectCompactBinding((RecyclerView) view, (RecyclerView) view);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static PopupBondGroupSelectCompactBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return this.rootView;
    }

    /**
     * attachToParent true requires a non-null viewGroup, and the view is added before bind casts
     * it.
     */
    @NonNull
    public static PopupBondGroupSelectCompactBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(ResourceIdsLayout.popup_bond_group_select_compact, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
