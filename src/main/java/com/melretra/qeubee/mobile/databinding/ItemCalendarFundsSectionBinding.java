/*
 * Gives typed access to the children of the item_calendar_funds_section layout: a LinearLayout for
 * content, a divider, a PageStateLayout, a section icon and a section title. Both inflate
 * overloads produce the root from the layout resource and pass it to bind. bind resolves five
 * children by id and returns a binding only when all are found; otherwise it throws. The binding
 * keeps no other state, since its fields are final and set once by the constructor.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melretra.qeubee.ui.page.state.PageStateLayout;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCalendarFundsSectionBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final LinearLayout contentLayout;

    /**
     * Held as a plain View because bind does not cast it, so any view type with this id satisfies
     * the lookup.
     */
    public final View divider;

    public final PageStateLayout pageStateLayout;

    public final ImageView imgSectionIcon;

    public final TextView txtSectionTitle;

    public ItemCalendarFundsSectionBinding(ConstraintLayout rootView, LinearLayout contentLayout, View divider, PageStateLayout pageStateLayout, ImageView imgSectionIcon, TextView txtSectionTitle) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.pageStateLayout = pageStateLayout;
        this.imgSectionIcon = imgSectionIcon;
        this.txtSectionTitle = txtSectionTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Checks content_layout, divider, page_state_layout, img_section_icon and txt_section_title in
     * that order and stops at the first null. The id last assigned is the missing one, and it is
     * turned into a readable resource name for the exception message. Views later in the chain are
     * not looked up once an earlier one fails.
     */
    public static ItemCalendarFundsSectionBinding bind(View rootView) {
        int id = ResourceIds.content_layout;
        LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (contentLayout != null) {
            id = ResourceIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider != null) {
                id = ResourceIds.page_state_layout;
                PageStateLayout pageStateLayout = (PageStateLayout) ViewBindings.findChildViewById(rootView, id);
                if (pageStateLayout != null) {
                    id = ResourceIds.img_section_icon;
                    ImageView imgSectionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (imgSectionIcon != null) {
                        id = ResourceIds.txt_section_title;
                        TextView txtSectionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (txtSectionTitle != null) {
                            return new ItemCalendarFundsSectionBinding((ConstraintLayout) rootView, contentLayout, divider, pageStateLayout, imgSectionIcon, txtSectionTitle);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * With no parent, the inflater has nothing to resolve the root element's layout attributes
     * against, so those attributes are not applied to the returned root.
     */
    public static ItemCalendarFundsSectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemCalendarFundsSectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParentp) {
        View root = inflater.inflate(ResourceIdsLayout.item_calendar_funds_section, parent, false);
        if (attachToParentp) {
            parent.addView(root);
        }
        return bind(root);
    }
}
