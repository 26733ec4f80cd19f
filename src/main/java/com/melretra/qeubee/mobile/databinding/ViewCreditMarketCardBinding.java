/*
 * Binds the view_credit_market_card layout, a LinearLayout card holding span icons, category and
 * group containers, frames and text views, to seventeen required children. bind looks each id up
 * in a fixed chain and throws a NullPointerException naming the first id it does not find.
 * Otherwise it passes the views to the constructor. Several constructor parameters are stored
 * under field names that differ from the parameter names, so the ids listed in bind are the only
 * guide to which view each field holds.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewCreditMarketCardBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final ImageView ivCategorySpanLeft;

    public final ImageView ivCategorySpanRight;

    public final ImageView ivTagSpanLeft;

    public final ImageView ivTagSpanRight;

    /**
     * Holds the view bind finds under iv_tag_view_span.
     */
    public final ImageView fifthIcon;

    public final LinearLayout vCategoryLayout;

    /**
     * Holds the frame found under v_category_frame.
     */
    public final FrameLayout thirdFrame;

    /**
     * Holds the frame found under v_tag_first_frame.
     */
    public final FrameLayout firstFrame;

    public final LinearLayout vGroupLayout;

    /**
     * Holds the frame found under v_group_frame.
     */
    public final FrameLayout fourthFrame;

    /**
     * Holds the frame found under v_tag_second_frame.
     */
    public final FrameLayout secondFrame;

    /**
     * Holds the text view found under v_text_category.
     */
    public final TextView secondText;

    /**
     * Holds the text view found under v_text_group.
     */
    public final TextView fourthText;

    public final TextView vTextImbalance;

    /**
     * Holds the text view found under v_text_tag.
     */
    public final TextView fifthText;

    public final TextView vTextImbalanceDelta;

    /**
     * bind fills this field with the view found under tv_more.
     */
    public final TextView vTextTagDelta;

    /**
     * The parameter order must match the argument order in bind, because several parameters share
     * a type. Swapping two FrameLayout or TextView arguments would compile but store the wrong
     * views.
     */
    public ViewCreditMarketCardBinding(LinearLayout rootView, ImageView ivCategorySpanLeft, ImageView ivCategorySpanRight, ImageView ivTagSpanLeft, ImageView ivTagSpanRight, ImageView ivTagViewSpan, LinearLayout vCategoryLayout, FrameLayout vCategoryFrame, FrameLayout vTagFirstFrame, LinearLayout vGroupLayout, FrameLayout vGroupFrame, FrameLayout vTagSecondFrame, TextView vTextCategory, TextView vTextGroup, TextView vTextImbalance, TextView vTextTag, TextView vTextImbalanceDelta, TextView vTextTagDelta) {
        this.rootView = rootView;
        this.ivCategorySpanLeft = ivCategorySpanLeft;
        this.ivCategorySpanRight = ivCategorySpanRight;
        this.ivTagSpanLeft = ivTagSpanLeft;
        this.ivTagSpanRight = ivTagSpanRight;
        this.fifthIcon = ivTagViewSpan;
        this.vCategoryLayout = vCategoryLayout;
        this.thirdFrame = vCategoryFrame;
        this.firstFrame = vTagFirstFrame;
        this.vGroupLayout = vGroupLayout;
        this.fourthFrame = vGroupFrame;
        this.secondFrame = vTagSecondFrame;
        this.secondText = vTextCategory;
        this.fourthText = vTextGroup;
        this.vTextImbalance = vTextImbalance;
        this.fifthText = vTextTag;
        this.vTextImbalanceDelta = vTextImbalanceDelta;
        this.vTextTagDelta = vTextTagDelta;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewCreditMarketCardBinding bind(@NonNull View rootView) {

        // id is set before every lookup and left unchanged once a lookup returns null, so the
        // error path reports the first id missing in this order.
        int id;
        id = ResourceIds2.iv_category_span_left;
        ImageView ivCategorySpanLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivCategorySpanLeft != null) {
            id = ResourceIds2.iv_category_span_right;
            ImageView ivCategorySpanRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCategorySpanRight != null) {
                id = ResourceIds2.iv_tag_span_left;
                ImageView ivTagSpanLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivTagSpanLeft != null) {
                    id = ResourceIds2.iv_tag_span_right;
                    ImageView ivTagSpanRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivTagSpanRight != null) {
                        id = ResourceIds2.iv_tag_view_span;
                        ImageView ivTagViewSpan = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivTagViewSpan != null) {
                            id = ResourceIds2.v_category_layout;
                            LinearLayout vCategoryLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (vCategoryLayout != null) {
                                id = ResourceIds2.v_category_frame;
                                FrameLayout vCategoryFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                if (vCategoryFrame != null) {
                                    id = ResourceIds2.v_tag_first_frame;
                                    FrameLayout vTagFirstFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (vTagFirstFrame != null) {
                                        id = ResourceIds2.v_group_layout;
                                        LinearLayout vGroupLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (vGroupLayout != null) {
                                            id = ResourceIds2.v_group_frame;
                                            FrameLayout vGroupFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (vGroupFrame != null) {
                                                id = ResourceIds2.v_tag_second_frame;
                                                FrameLayout vTagSecondFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (vTagSecondFrame != null) {
                                                    id = ResourceIds2.v_text_category;
                                                    TextView vTextCategory = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (vTextCategory != null) {
                                                        id = ResourceIds2.v_text_group;
                                                        TextView vTextGroup = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (vTextGroup != null) {
                                                            id = ResourceIds2.v_text_imbalance;
                                                            TextView vTextImbalance = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (vTextImbalance != null) {
                                                                id = ResourceIds2.v_text_tag;
                                                                TextView vTextTag = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (vTextTag != null) {
                                                                    id = ResourceIds2.v_text_imbalance_delta;
                                                                    TextView vTextImbalanceDelta = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (vTextImbalanceDelta != null) {
                                                                        // This lookup uses tv_more, and the result is passed
                                                                        // as the last constructor argument, vTextTagDelta.
                                                                        id = ResourceIds2.tv_more;
                                                                        TextView vTextTagDelta = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (vTextTagDelta != null) {
                                                                            // Runs only after all seventeen lookups succeed. The
                                                                            // root must also be a LinearLayout, or the cast
                                                                            // throws ClassCastException.
                                                                            return new ViewCreditMarketCardBinding((LinearLayout) rootView, ivCategorySpanLeft, ivCategorySpanRight, ivTagSpanLeft, ivTagSpanRight, ivTagViewSpan, vCategoryLayout, vCategoryFrame, vTagFirstFrame, vGroupLayout, vGroupFrame, vTagSecondFrame, vTextCategory, vTextGroup, vTextImbalance, vTextTag, vTextImbalanceDelta, vTextTagDelta);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if every view up to v_text_imbalance is present but v_text_tag is absent,
        // id is v_text_tag here and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewCreditMarketCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCreditMarketCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps the card's own LinearLayout as the returned view, and
        // bind needs that view for its cast.
        View root = inflater.inflate(ResourceIdsLayout.view_credit_market_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
