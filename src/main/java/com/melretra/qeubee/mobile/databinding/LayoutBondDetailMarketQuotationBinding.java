/*
 * Holds direct references to ten child views of one inflated layout whose root is a LinearLayout,
 * so callers reach them as fields instead of calling findViewById. Either inflate overload builds
 * the view tree and passes it to bind, and bind can also wrap a tree inflated elsewhere. bind
 * looks up each required child by resource id in a fixed order and stops at the first one missing,
 * throwing with that id's resource name. A layout edit that removes or renames one of these ids
 * therefore fails when bind runs, not later when the field is used.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

/** View binding of layout_bond_detail_market_quotation.xml. */
public final class LayoutBondDetailMarketQuotationBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * emptyView and noAuthView are typed as plain View, so bind accepts any view class carrying
     * their ids, and only View methods such as setVisibility are available on them without a cast.
     */
    public final View emptyView;
    public final ImageView ivToggle;
    public final LinearLayout llCards;
    public final LinearLayout llQuotation;
    public final LinearLayout llToggle;
    public final View noAuthView;
    public final TextView tabFirst;
    public final TextView tabSecond;
    public final TextView tabThird;
    public final TextView tvToggle;

    /**
     * Private, so instances come only from bind, which passes every child only after checking it
     * is non-null.
     */
    private LayoutBondDetailMarketQuotationBinding(LinearLayout rootView, View emptyView, ImageView ivToggle, LinearLayout llCards, LinearLayout llQuotation, LinearLayout llToggle, View noAuthView, TextView tabFirst, TextView tabSecond, TextView tabThird, TextView tvToggle) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.ivToggle = ivToggle;
        this.llCards = llCards;
        this.llQuotation = llQuotation;
        this.llToggle = llToggle;
        this.noAuthView = noAuthView;
        this.tabFirst = tabFirst;
        this.tabSecond = tabSecond;
        this.tabThird = tabThird;
        this.tvToggle = tvToggle;
    }

    /**
     * Narrows ViewBinding's View return type to LinearLayout, so callers can use LinearLayout
     * methods on the root without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root's layout_* attributes from the XML have no parent to build
     * LayoutParams from and are dropped until the caller adds the root to a container.
     */
    public static LayoutBondDetailMarketQuotationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false and adds the root itself when asked. The returned
     * binding's root is therefore the inflated LinearLayout, not the parent that LayoutInflater
     * returns on attach, and the parent still supplies the LayoutParams. With attachToParent true,
     * parent must be non-null because addView is called on it directly.
     */
    public static LayoutBondDetailMarketQuotationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsLayout.layout_bond_detail_market_quotation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * One id variable is shared across the labelled block, and each lookup stores its id before
     * searching, so after a break id still names the view that was not found. For example, if
     * ll_cards is absent, the empty_view and iv_toggle checks pass, id stays at
     * ResourceIds2.ll_cards, and the message names that resource.
     */
    public static LayoutBondDetailMarketQuotationBinding bind(View rootView) {
        int id;
        missingId: {
            id = ResourceIds2.empty_view;
            // findChildViewById searches rootView's descendants but not rootView itself. The match
            // is assigned to the variable's declared type, so a view with this id but an
            // incompatible class throws ClassCastException here instead of returning null.
            View emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            id = ResourceIds2.iv_toggle;
            ImageView ivToggle = ViewBindings.findChildViewById(rootView, id);
            if (ivToggle == null) {
                break missingId;
            }
            id = ResourceIds2.ll_cards;
            LinearLayout llCards = ViewBindings.findChildViewById(rootView, id);
            if (llCards == null) {
                break missingId;
            }
            id = ResourceIds2.ll_quotation;
            LinearLayout llQuotation = ViewBindings.findChildViewById(rootView, id);
            if (llQuotation == null) {
                break missingId;
            }
            id = ResourceIds2.ll_toggle;
            LinearLayout llToggle = ViewBindings.findChildViewById(rootView, id);
            if (llToggle == null) {
                break missingId;
            }
            id = ResourceIds2.no_auth_view;
            View noAuthView = ViewBindings.findChildViewById(rootView, id);
            if (noAuthView == null) {
                break missingId;
            }
            id = ResourceIds2.tab_first;
            TextView tabFirst = ViewBindings.findChildViewById(rootView, id);
            if (tabFirst == null) {
                break missingId;
            }
            id = ResourceIds2.tab_second;
            TextView tabSecond = ViewBindings.findChildViewById(rootView, id);
            if (tabSecond == null) {
                break missingId;
            }
            id = ResourceIds2.tab_third;
            TextView tabThird = ViewBindings.findChildViewById(rootView, id);
            if (tabThird == null) {
                break missingId;
            }
            id = ResourceIds2.tv_toggle;
            TextView tvToggle = ViewBindings.findChildViewById(rootView, id);
            if (tvToggle == null) {
                break missingId;
            }
            // The cast runs only after all ten lookups succeed, so a root that is not a
            // LinearLayout throws ClassCastException at this point.
            return new LayoutBondDetailMarketQuotationBinding((LinearLayout) rootView, emptyView, ivToggle, llCards, llQuotation, llToggle, noAuthView, tabFirst, tabSecond, tabThird, tvToggle);
        }
        // Reached only through a break. getResourceName turns the int id into its
        // package:type/entry name for the message, and throws Resources.NotFoundException if the
        // id has no entry in the root's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
