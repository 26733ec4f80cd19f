/*
 * Binds the profile term row layout to typed fields. Its ConstraintLayout root holds a spacer and
 * two mirrored groups, each with a separator, icon, label, barrier and value. inflate creates the
 * view and passes it to bind, which looks up eleven children in a fixed order, start group before
 * end group, and throws a NullPointerException naming the first id it cannot find. The constructor
 * takes those children by position, so the argument order in bind decides which view each field
 * holds.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTorteMexProfileTermRowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Found under term_spacer. It is the first lookup, so its absence is reported ahead of any
     * other.
     */
    @NonNull
    public final Space spacer;

    /**
     * startSeparator through startValue come from the term_start ids, and endSeparator through
     * endValue from the matching term_end ids. Both separators are typed as plain View, so any
     * view class under those ids is accepted.
     */
    @NonNull
    public final View startSeparator;

    @NonNull
    public final ImageView startIcon;

    @NonNull
    public final TextView startLabel;

    @NonNull
    public final Barrier startBarrier;

    @NonNull
    public final TextView startValue;

    @NonNull
    public final View endSeparator;

    @NonNull
    public final ImageView endIcon;

    @NonNull
    public final TextView endLabel;

    @NonNull
    public final Barrier endBarrier;

    @NonNull
    public final TextView endValue;

    /**
     * Parameters are positional and several share a type: four are TextView and two are Barrier.
     * Exchanging startLabel and endLabel at the call site would still compile but would swap which
     * label each field exposes.
     */
    public ItemTorteMexProfileTermRowBinding(@NonNull ConstraintLayout rootView,
            @NonNull Space spacer, @NonNull View startSeparator, @NonNull ImageView startIcon,
            @NonNull TextView startLabel, @NonNull Barrier startBarrier,
            @NonNull TextView startValue, @NonNull View endSeparator, @NonNull ImageView endIcon,
            @NonNull TextView endLabel, @NonNull Barrier endBarrier, @NonNull TextView endValue) {
        this.rootView = rootView;
        this.spacer = spacer;
        this.startSeparator = startSeparator;
        this.startIcon = startIcon;
        this.startLabel = startLabel;
        this.startBarrier = startBarrier;
        this.startValue = startValue;
        this.endSeparator = endSeparator;
        this.endIcon = endIcon;
        this.endLabel = endLabel;
        this.endBarrier = endBarrier;
        this.endValue = endValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTorteMexProfileTermRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTorteMexProfileTermRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attachment is a separate addView call, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(ResourceIdsLayout.item_overseas_bond_profile_term_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTorteMexProfileTermRowBinding bind(@NonNull View rootView) {
        int id;
        // Each null result stores its id and breaks out of this block, so later lookups and the
        // constructor are skipped. For example, if every start child is present but term_end_icon
        // is absent, id holds term_end_icon and the message names it. term_end_label and the
        // children after it are never looked up.
        missingId: {
            Space spacer = ViewBindings.findChildViewById(rootView, ResourceIds2.term_spacer);
            if (spacer == null) {
                id = ResourceIds2.term_spacer;
                break missingId;
            }
            View startSeparator = ViewBindings.findChildViewById(rootView, ResourceIds2.term_start_separator);
            if (startSeparator == null) {
                id = ResourceIds2.term_start_separator;
                break missingId;
            }
            ImageView startIcon = ViewBindings.findChildViewById(rootView, ResourceIds2.term_start_icon);
            if (startIcon == null) {
                id = ResourceIds2.term_start_icon;
                break missingId;
            }
            TextView startLabel = ViewBindings.findChildViewById(rootView, ResourceIds2.term_start_label);
            if (startLabel == null) {
                id = ResourceIds2.term_start_label;
                break missingId;
            }
            Barrier startBarrier = ViewBindings.findChildViewById(rootView, ResourceIds2.term_start_barrier);
            if (startBarrier == null) {
                id = ResourceIds2.term_start_barrier;
                break missingId;
            }
            TextView startValue = ViewBindings.findChildViewById(rootView, ResourceIds2.term_start_value);
            if (startValue == null) {
                id = ResourceIds2.term_start_value;
                break missingId;
            }
            // The end group is looked up in the same order as the start group: separator, icon,
            // label, barrier, value.
            View endSeparator = ViewBindings.findChildViewById(rootView, ResourceIds2.term_end_separator);
            if (endSeparator == null) {
                id = ResourceIds2.term_end_separator;
                break missingId;
            }
            ImageView endIcon = ViewBindings.findChildViewById(rootView, ResourceIds2.term_end_icon);
            if (endIcon == null) {
                id = ResourceIds2.term_end_icon;
                break missingId;
            }
            TextView endLabel = ViewBindings.findChildViewById(rootView, ResourceIds2.term_end_label);
            if (endLabel == null) {
                id = ResourceIds2.term_end_label;
                break missingId;
            }
            Barrier endBarrier = ViewBindings.findChildViewById(rootView, ResourceIds2.term_end_barrier);
            if (endBarrier == null) {
                id = ResourceIds2.term_end_barrier;
                break missingId;
            }
            TextView endValue = ViewBindings.findChildViewById(rootView, ResourceIds2.term_end_value);
            if (endValue == null) {
                id = ResourceIds2.term_end_value;
                break missingId;
            }
            // The cast to ConstraintLayout happens only after all eleven children exist, so an
            // absent child is reported before a wrong root type.
            return new ItemTorteMexProfileTermRowBinding((ConstraintLayout) rootView, spacer, startSeparator, startIcon, startLabel, startBarrier, startValue, endSeparator, endIcon, endLabel, endBarrier, endValue);
        }
        // getResourceName gives the id's package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
