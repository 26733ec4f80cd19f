/*
 * Gives typed access to the mobile verification layout: a ConstraintLayout root and sixteen
 * children, including two text inputs, three form containers, two rows and several text views.
 * inflate creates the tree detached, optionally adds it to a parent by hand, and hands it to bind.
 * bind looks up the sixteen children by ID in the same order as the constructor's parameters and
 * constructs the holder only when all are found. The first failed lookup ends the method with a
 * NullPointerException whose message names that ID's resource.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ActivityVerifyMobileBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View dividerTop;

    @NonNull
    public final View dividerBottom;

    @NonNull
    public final EditText etMobile;

    @NonNull
    public final EditText etCode;

    @NonNull
    public final LinearLayout phoneForm;

    @NonNull
    public final LinearLayout codeForm;

    @NonNull
    public final LinearLayout submitForm;

    @NonNull
    public final RelativeLayout rowOne;

    @NonNull
    public final RelativeLayout rowTwo;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView phoneLabel;

    @NonNull
    public final TextView codeLabel;

    @NonNull
    public final TextView tvObtain;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView footerText;

    /**
     * Arguments are matched by position, not by name, and several fields carry names other than
     * their parameters, so the argument order in bind must stay aligned with this list.
     */
    public ActivityVerifyMobileBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerTop,
            @NonNull View dividerBottom, @NonNull EditText phoneInput, @NonNull EditText codeInput,
            @NonNull LinearLayout phoneForm, @NonNull LinearLayout codeForm, @NonNull LinearLayout submitForm,
            @NonNull RelativeLayout rowOne, @NonNull RelativeLayout rowTwo, @NonNull TextView titleText,
            @NonNull TextView hintText, @NonNull TextView phoneLabel, @NonNull TextView codeLabel,
            @NonNull TextView errorText, @NonNull TextView actionText, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        // The phone_input view is exposed as etMobile and the code_input view below as etCode.
        this.etMobile = phoneInput;
        this.etCode = codeInput;
        this.phoneForm = phoneForm;
        this.codeForm = codeForm;
        this.submitForm = submitForm;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.titleText = titleText;
        this.hintText = hintText;
        this.phoneLabel = phoneLabel;
        this.codeLabel = codeLabel;
        // The view looked up under error_text is exposed as tvObtain, so code reading tvObtain
        // works on that view.
        this.tvObtain = errorText;
        this.actionText = actionText;
        this.footerText = footerText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVerifyMobileBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attaching, so the root comes back detached without layout
        // parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVerifyMobileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so parent only supplies layout parameters; when attachToParent
        // is true the root is added by hand, which needs a non-null parent.
        View root = inflater.inflate(ResourceIdsLayout.activity_verify_mobile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVerifyMobileBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so at a break it holds the ID that failed and the
        // message after the block can name it.
        int id;
        missingId: {
            // Lookups stop at the first missing view: a layout lacking both dividers reports
            // divider_top, never divider_bottom.
            id = ResourceIds2.divider_top;
            View dividerTop = ViewBindings.findChildViewById(rootView, id);
            if (dividerTop == null) {
                break missingId;
            }

            id = ResourceIds2.divider_bottom;
            View dividerBottom = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottom == null) {
                break missingId;
            }

            id = ResourceIds2.phone_input;
            EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }

            id = ResourceIds2.code_input;
            EditText codeInput = ViewBindings.findChildViewById(rootView, id);
            if (codeInput == null) {
                break missingId;
            }

            id = ResourceIds2.phone_form;
            LinearLayout phoneForm = ViewBindings.findChildViewById(rootView, id);
            if (phoneForm == null) {
                break missingId;
            }

            id = ResourceIds2.code_form;
            LinearLayout codeForm = ViewBindings.findChildViewById(rootView, id);
            if (codeForm == null) {
                break missingId;
            }

            id = ResourceIds2.submit_form;
            LinearLayout submitForm = ViewBindings.findChildViewById(rootView, id);
            if (submitForm == null) {
                break missingId;
            }

            id = ResourceIds2.row_one;
            RelativeLayout rowOne = ViewBindings.findChildViewById(rootView, id);
            if (rowOne == null) {
                break missingId;
            }

            // rowTwo is found under the ID relative_layout rather than a row-specific ID; renaming
            // that ID in the layout makes this lookup fail.
            id = ResourceIds2.relative_layout;
            RelativeLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
            if (rowTwo == null) {
                break missingId;
            }

            id = ResourceIds2.verify_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds2.verify_hint_text;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = ResourceIds2.phone_label;
            TextView phoneLabel = ViewBindings.findChildViewById(rootView, id);
            if (phoneLabel == null) {
                break missingId;
            }

            id = ResourceIds2.code_label;
            TextView codeLabel = ViewBindings.findChildViewById(rootView, id);
            if (codeLabel == null) {
                break missingId;
            }

            id = ResourceIds2.error_text;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = ResourceIds2.action_text;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            id = ResourceIds2.verify_footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Every child is non-null here; the root cast still throws ClassCastException if the
            // layout's root is not a ConstraintLayout.
            return new ActivityVerifyMobileBinding((ConstraintLayout) rootView, dividerTop, dividerBottom, phoneInput,
                    codeInput, phoneForm, codeForm, submitForm, rowOne, rowTwo, titleText, hintText, phoneLabel,
                    codeLabel, errorText, actionText, footerText);
        }
        // getResourceName turns the numeric ID into its package:type/entry form for the message;
        // if the ID is unknown it throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
