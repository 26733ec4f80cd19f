/*
 * Binds the issuer tag layout, a ChipGroup root holding four Chip children, to typed fields.
 * inflate builds the view and delegates to bind. bind looks up each chip by id in a fixed order,
 * stops at the first one absent and reports its resource name in a NullPointerException. The root
 * ChipGroup is stored twice, as rootView and as chipGroup.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTorteMexIssuerTagsBinding implements ViewBinding {
    @NonNull
    public final ChipGroup rootView;

    @NonNull
    public final Chip firstTag;

    @NonNull
    public final Chip secondTag;

    @NonNull
    public final Chip thirdTag;

    /**
     * This is the same object as rootView, because bind passes the cast root for both.
     */
    @NonNull
    public final ChipGroup chipGroup;

    @NonNull
    public final Chip fourthTag;

    public ItemTorteMexIssuerTagsBinding(@NonNull ChipGroup rootView, @NonNull Chip firstTag,
            @NonNull Chip secondTag, @NonNull Chip thirdTag, @NonNull ChipGroup chipGroup,
            @NonNull Chip fourthTag) {
        this.rootView = rootView;
        this.firstTag = firstTag;
        this.secondTag = secondTag;
        this.thirdTag = thirdTag;
        this.chipGroup = chipGroup;
        this.fourthTag = fourthTag;
    }

    @Override
    @NonNull
    public ChipGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTorteMexIssuerTagsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTorteMexIssuerTagsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent passed to the inflater only shapes layout params. Attaching is done
        // separately by addView, so a true attachToParent with a null parent fails at that call.
        View root = inflater.inflate(ResourceIdsLayout.item_overseas_bond_issuer_tags, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTorteMexIssuerTagsBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup records its id and breaks out of this labeled block. That skips the
        // constructor and falls through to the throw below, and lookups after the first absent id
        // are never attempted. For example, if issuer_tag_first is found but issuer_tag_second is
        // not, id holds issuer_tag_second and the exception names it.
        missingId: {
            Chip firstTag = ViewBindings.findChildViewById(rootView, ResourceIds2.issuer_tag_first);
            if (firstTag == null) {
                id = ResourceIds2.issuer_tag_first;
                break missingId;
            }
            Chip secondTag = ViewBindings.findChildViewById(rootView, ResourceIds2.issuer_tag_second);
            if (secondTag == null) {
                id = ResourceIds2.issuer_tag_second;
                break missingId;
            }
            Chip thirdTag = ViewBindings.findChildViewById(rootView, ResourceIds2.issuer_tag_third);
            if (thirdTag == null) {
                id = ResourceIds2.issuer_tag_third;
                break missingId;
            }
            // The cast comes after three lookups, so an absent chip is reported before a wrong
            // root type causes a ClassCastException.
            ChipGroup root = (ChipGroup) rootView;
            Chip fourthTag = ViewBindings.findChildViewById(rootView, ResourceIds2.issuer_tag_fourth);
            if (fourthTag == null) {
                id = ResourceIds2.issuer_tag_fourth;
                break missingId;
            }
            return new ItemTorteMexIssuerTagsBinding(root, firstTag, secondTag, thirdTag,
                    root, fourthTag);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
