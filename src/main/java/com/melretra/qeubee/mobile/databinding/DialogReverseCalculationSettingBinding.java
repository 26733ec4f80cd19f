/*
 * Wraps the dialog_reverse_calculation_setting layout in typed fields: a ConstraintLayout root, an
 * icon, two SwitchButtonView toggles and five text views. Either inflate overload builds the tree
 * and passes it to bind, which resolves the eight children by id in constructor order and either
 * returns a fully set holder or throws naming the first absent id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.ui.view.SwitchButtonView;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class DialogReverseCalculationSettingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Resolved from ResourceIds.leftIcon, the same id DialogNcdDetailBinding uses for its
     * leftIcon; each lookup searches only its own root, so the two layouts do not interfere.
     */
    @NonNull
    public final ImageView iconView;

    /**
     * Must be a SwitchButtonView at runtime, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final SwitchButtonView firstSwitch;

    @NonNull
    public final SwitchButtonView secondSwitch;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final TextView thirdLabel;

    @NonNull
    public final TextView fourthLabel;

    /**
     * Resolved from ResourceIds.confirmText rather than from an id of its own name; the other four
     * labels use ids matching their names.
     */
    @NonNull
    public final TextView fifthLabel;

    public DialogReverseCalculationSettingBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView iconView, @NonNull SwitchButtonView firstSwitch,
            @NonNull SwitchButtonView secondSwitch, @NonNull TextView firstLabel,
            @NonNull TextView secondLabel, @NonNull TextView thirdLabel,
            @NonNull TextView fourthLabel, @NonNull TextView fifthLabel) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogReverseCalculationSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns the root unattached, with no parent to derive layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogReverseCalculationSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout's root, which bind needs; the parent is
        // passed only for layout params.
        View root = inflater.inflate(ResourceIdsLayout.dialog_reverse_calculation_setting, parent, false);
        // Needs a non-null parent when attachToParent is true, as addView runs on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogReverseCalculationSettingBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = ResourceIds.leftIcon;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            // The two switches share a type, so only their ids keep firstSwitch and secondSwitch
            // apart; swapped ids would bind without error.
            id = ResourceIds.firstSwitch;
            SwitchButtonView firstSwitch = ViewBindings.findChildViewById(rootView, id);
            if (firstSwitch == null) {
                break missingId;
            }

            id = ResourceIds.secondSwitch;
            SwitchButtonView secondSwitch = ViewBindings.findChildViewById(rootView, id);
            if (secondSwitch == null) {
                break missingId;
            }

            id = ResourceIds.firstLabel;
            TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = ResourceIds.secondLabel;
            TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            id = ResourceIds.thirdLabel;
            TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
            if (thirdLabel == null) {
                break missingId;
            }

            id = ResourceIds.fourthLabel;
            TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
            if (fourthLabel == null) {
                break missingId;
            }

            id = ResourceIds.confirmText;
            TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
            if (fifthLabel == null) {
                break missingId;
            }

            // The cast fails with ClassCastException unless the layout's top element is a
            // ConstraintLayout.
            return new DialogReverseCalculationSettingBinding((ConstraintLayout) rootView, iconView, firstSwitch, secondSwitch, firstLabel, secondLabel, thirdLabel, fourthLabel, fifthLabel);
        }
        // For example, if fourthLabel is the only absent view, seven lookups run, the last returns
        // null and the message names fourthLabel.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
