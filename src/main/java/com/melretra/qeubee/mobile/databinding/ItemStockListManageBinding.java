/*
 * Binds the item_stock_list_manage layout, a LinearLayout row holding a CheckBoxView, a
 * ConstraintLayout content area, four FrameLayout containers, three icons, a LinearLayout footer
 * and three texts. inflate creates the views and bind fetches each of the thirteen children by id
 * in declaration order, building the holder only when all of them exist. getRoot and the final
 * cast in bind use LinearLayout, so the layout's top element must be a LinearLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melretra.qeubee.mobile.option.ui.CheckBoxView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemStockListManageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Typed as the app's own CheckBoxView, so the view under check_box must be that class or a
     * subclass for the cast in bind to succeed.
     */
    @NonNull
    public final CheckBoxView checkBox;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final FrameLayout leftContainer;

    @NonNull
    public final FrameLayout centerContainer;

    @NonNull
    public final FrameLayout rightContainer;

    @NonNull
    public final FrameLayout extraContainer;

    @NonNull
    public final ImageView iconFirst;

    @NonNull
    public final ImageView iconSecond;

    @NonNull
    public final ImageView iconThird;

    @NonNull
    public final LinearLayout footerLayout;

    /**
     * Taken from the view with id primary_text rather than any title id.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView valueText;

    /**
     * Takes views already resolved; calling it directly skips the id checks in bind, so arguments
     * must be non-null as annotated.
     */
    public ItemStockListManageBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBoxView checkBox, @NonNull ConstraintLayout contentLayout,
            @NonNull FrameLayout leftContainer, @NonNull FrameLayout centerContainer,
            @NonNull FrameLayout rightContainer, @NonNull FrameLayout extraContainer,
            @NonNull ImageView iconFirst, @NonNull ImageView iconSecond,
            @NonNull ImageView iconThird, @NonNull LinearLayout footerLayout,
            @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull TextView valueText) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.contentLayout = contentLayout;
        this.leftContainer = leftContainer;
        this.centerContainer = centerContainer;
        this.rightContainer = rightContainer;
        this.extraContainer = extraContainer;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }

    /**
     * Returns the LinearLayout root; the other fields are all views found beneath it.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so layout params declared on the root element are not applied
     * until the view is added somewhere.
     */
    @NonNull
    public static ItemStockListManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStockListManageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given for layout params only; attach stays false so inflate returns this
        // row's root, which is what bind must receive.
        View root = inflater.inflate(ResourceIdsLayout.item_stock_list_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing child throws NullPointerException and a wrong widget type throws
     * ClassCastException, so mismatched layouts fail here instead of later in use.
     */
    @NonNull
    public static ItemStockListManageBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing is reported by its id.
        int id;
        // Thirteen lookups share one id variable; each break leaves it at the id that returned
        // null. Example: if the first nine lookups succeed and footer_layout is absent, the
        // message names footer_layout and primary_text, subtitle_text and value_text are never
        // searched.
        missingId: {
            id = ResourceIds2.check_box;
            CheckBoxView checkBox = (CheckBoxView) ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = ResourceIds2.content_layout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds2.left_container;
            FrameLayout leftContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (leftContainer == null) {
                break missingId;
            }

            id = ResourceIds2.center_container;
            FrameLayout centerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (centerContainer == null) {
                break missingId;
            }

            id = ResourceIds2.right_container;
            FrameLayout rightContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (rightContainer == null) {
                break missingId;
            }

            // extra_container is required like the other three containers; no view in this binding
            // is optional.
            id = ResourceIds2.extra_container;
            FrameLayout extraContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (extraContainer == null) {
                break missingId;
            }

            id = ResourceIds2.icon_first;
            ImageView iconFirst = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconFirst == null) {
                break missingId;
            }

            id = ResourceIds2.icon_second;
            ImageView iconSecond = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconSecond == null) {
                break missingId;
            }

            id = ResourceIds2.icon_third;
            ImageView iconThird = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconThird == null) {
                break missingId;
            }

            id = ResourceIds2.footer_layout;
            LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ResourceIds2.primary_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds2.subtitle_text;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds2.value_text;
            TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            // Casts the root last, after all children are found, so a missing child is reported
            // before a wrong root type.
            return new ItemStockListManageBinding((LinearLayout) rootView, checkBox, contentLayout,
                    leftContainer, centerContainer, rightContainer, extraContainer, iconFirst,
                    iconSecond, iconThird, footerLayout, titleText, subtitleText, valueText);
        }
        // getResourceName yields the package:type/name text for the id, making the message
        // readable rather than numeric.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
