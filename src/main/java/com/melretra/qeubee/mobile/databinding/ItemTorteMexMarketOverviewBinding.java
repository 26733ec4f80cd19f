/*
 * Binds the market overview layout to typed fields; its LinearLayout root holds seventeen numbered
 * text views, a guideline, three barriers and one more text view. inflate builds the view and
 * passes it to bind, which looks up each child in a fixed order and throws a NullPointerException
 * naming the first absent id. The constructor takes the children by position and stores the first
 * eleven and the last text view under descriptive field names, so the argument order in bind
 * decides which layout view each field points to. The root is stored twice, as rootView and as
 * layoutAlias.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTorteMexMarketOverviewBinding implements ViewBinding {
    /**
     * This is the inflated LinearLayout itself, which getRoot returns and which is also exposed as
     * layoutAlias.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * Holds the view found under overview_text1. The ten fields after it take overview_text2
     * through overview_text11, in declaration order.
     */
    @NonNull
    public final TextView torteMexMarketBidOfferPrice;

    @NonNull
    public final TextView torteMexMarketBidOfferYield;

    @NonNull
    public final TextView torteMexMarketBondRating;

    @NonNull
    public final TextView torteMexMarketCurrency;

    @NonNull
    public final TextView torteMexMarketIssueTenor;

    @NonNull
    public final TextView torteMexMarketIssuerRating;

    @NonNull
    public final TextView torteMexMarketMidPrice;

    @NonNull
    public final TextView torteMexMarketRegistration;

    @NonNull
    public final TextView torteMexMarketRemainingTenor;

    @NonNull
    public final TextView torteMexMarketTime;

    @NonNull
    public final TextView torteMexMarketBidOfferYieldLabel;

    /**
     * overviewText12 through overviewText17 keep the numbered names of the ids overview_text12 to
     * overview_text17 that they are read from.
     */
    @NonNull
    public final TextView overviewText12;

    @NonNull
    public final TextView overviewText13;

    @NonNull
    public final TextView overviewText14;

    @NonNull
    public final TextView overviewText15;

    @NonNull
    public final TextView overviewText16;

    @NonNull
    public final TextView overviewText17;

    /**
     * This is not a separate child: bind passes the cast root here, so it is the same LinearLayout
     * as rootView.
     */
    @NonNull
    public final LinearLayout layoutAlias;

    /**
     * Found under overview_guideline and required like the text views, so a layout without it
     * fails to bind.
     */
    @NonNull
    public final Guideline guideline;

    /**
     * barrierOne, barrierTwo and barrierThree come from overview_barrier_one, overview_barrier_two
     * and overview_barrier_three respectively.
     */
    @NonNull
    public final Barrier barrierOne;

    @NonNull
    public final Barrier barrierTwo;

    @NonNull
    public final Barrier barrierThree;

    /**
     * Set from overview_last_text, the final lookup in bind, rather than from a numbered id.
     */
    @NonNull
    public final TextView torteMexMarketBidOfferPriceLabel;

    /**
     * Arguments are positional. overviewText1 to overviewText11 fill the descriptive fields in
     * declaration order, overviewText12 to overviewText17 keep their names, and overviewLastText
     * fills torteMexMarketBidOfferPriceLabel. All of these are TextView, so swapping two of them
     * at the call site in bind still compiles but puts each view behind the wrong field.
     */
    public ItemTorteMexMarketOverviewBinding(@NonNull LinearLayout rootView,
            @NonNull TextView overviewText1, @NonNull TextView overviewText2,
            @NonNull TextView overviewText3, @NonNull TextView overviewText4,
            @NonNull TextView overviewText5, @NonNull TextView overviewText6,
            @NonNull TextView overviewText7, @NonNull TextView overviewText8,
            @NonNull TextView overviewText9, @NonNull TextView overviewText10,
            @NonNull TextView overviewText11, @NonNull TextView overviewText12,
            @NonNull TextView overviewText13, @NonNull TextView overviewText14,
            @NonNull TextView overviewText15, @NonNull TextView overviewText16,
            @NonNull TextView overviewText17, @NonNull LinearLayout layoutAlias,
            @NonNull Guideline guideline, @NonNull Barrier barrierOne, @NonNull Barrier barrierTwo,
            @NonNull Barrier barrierThree, @NonNull TextView overviewLastText) {
        this.rootView = rootView;
        this.torteMexMarketBidOfferPrice = overviewText1;
        this.torteMexMarketBidOfferYield = overviewText2;
        this.torteMexMarketBondRating = overviewText3;
        this.torteMexMarketCurrency = overviewText4;
        this.torteMexMarketIssueTenor = overviewText5;
        this.torteMexMarketIssuerRating = overviewText6;
        this.torteMexMarketMidPrice = overviewText7;
        this.torteMexMarketRegistration = overviewText8;
        this.torteMexMarketRemainingTenor = overviewText9;
        this.torteMexMarketTime = overviewText10;
        // overviewText11 fills the yield label field, while the matching price label comes from
        // the last argument. These two labels are therefore far apart in the argument list.
        this.torteMexMarketBidOfferYieldLabel = overviewText11;
        this.overviewText12 = overviewText12;
        this.overviewText13 = overviewText13;
        this.overviewText14 = overviewText14;
        this.overviewText15 = overviewText15;
        this.overviewText16 = overviewText16;
        this.overviewText17 = overviewText17;
        this.layoutAlias = layoutAlias;
        this.guideline = guideline;
        this.barrierOne = barrierOne;
        this.barrierTwo = barrierTwo;
        this.barrierThree = barrierThree;
        this.torteMexMarketBidOfferPriceLabel = overviewLastText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no parent-derived layout params and is not
     * attached.
     */
    @NonNull
    public static ItemTorteMexMarketOverviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTorteMexMarketOverviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params. Attaching is left to addView below, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(ResourceIdsLayout.item_overseas_bond_market_overview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTorteMexMarketOverviewBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup that returns null stores its id and breaks out of this block, skipping every
        // later lookup and the constructor; control then reaches the throw. For example, if all
        // seventeen numbered views exist but overview_guideline does not, id holds
        // overview_guideline and no barrier lookup runs.
        missingId: {
            TextView overviewText1 = ViewBindings.findChildViewById(rootView, ResourceIds2.overview_text1);
            if (overviewText1 == null) {
                id = ResourceIds2.overview_text1;
                break missingId;
            }
            TextView overviewText2 = ViewBindings.findChildViewById(rootView, ResourceIds2.overview_text2);
            if (overviewText2 == null) {
                id = ResourceIds2.overview_text2;
                break missingId;
            }
            TextView overviewText3 = ViewBindings.findChildViewById(rootView, ResourceIds2.overview_text3);
            if (overviewText3 == null) {
                id = ResourceIds2.overview_text3;
                break missingId;
            }
            TextView overviewText4 = ViewBindings.findChildViewById(rootView, ResourceIds2.overview_text4);
            if (overviewText4 == null) {
                id = ResourceIds2.overview_text4;
                break missingId;
            }
            TextView overviewText5 = ViewBindings.findChildViewById(rootView, ResourceIds2.overview_text5);
            if (overviewText5 == null) {
                id = ResourceIds2.overview_text5;
                break missingId;
            }
            TextView overviewText6 = ViewBindings.findChildViewById(rootView, ResourceIds2.overview_text6);
            if (overviewText6 == null) {
                id = ResourceIds2.overview_text6;
                break missingId;
            }
            TextView overviewText7 = ViewBindings.findChildViewById(rootView, ResourceIds2.overview_text7);
            if (overviewText7 == null) {
                id = ResourceIds2.overview_text7;
                break missingId;
            }
            TextView overviewText8 = ViewBindings.findChildViewById(rootView, ResourceIds2.overview_text8);
            if (overviewText8 == null) {
                id = ResourceIds2.overview_text8;
                break missingId;
            }
            TextView overviewText9 = ViewBindings.findChildViewById(rootView, ResourceIds2.overview_text9);
            if (overviewText9 == null) {
                id = ResourceIds2.overview_text9;
                break missingId;
            }
            TextView overviewText10 = ViewBindings.findChildViewById(rootView, ResourceIds2.overview_text10);
            if (overviewText10 == null) {
                id = ResourceIds2.overview_text10;
                break missingId;
            }
            TextView overviewText11 = ViewBindings.findChildViewById(rootView, ResourceIds2.overview_text11);
            if (overviewText11 == null) {
                id = ResourceIds2.overview_text11;
                break missingId;
            }
            // From here on, each view maps to the field with the same number. The eleven before
            // this map to descriptive names through the constructor.
            TextView overviewText12 = ViewBindings.findChildViewById(rootView, ResourceIds2.overview_text12);
            if (overviewText12 == null) {
                id = ResourceIds2.overview_text12;
                break missingId;
            }
            TextView overviewText13 = ViewBindings.findChildViewById(rootView, ResourceIds2.overview_text13);
            if (overviewText13 == null) {
                id = ResourceIds2.overview_text13;
                break missingId;
            }
            TextView overviewText14 = ViewBindings.findChildViewById(rootView, ResourceIds2.overview_text14);
            if (overviewText14 == null) {
                id = ResourceIds2.overview_text14;
                break missingId;
            }
            TextView overviewText15 = ViewBindings.findChildViewById(rootView, ResourceIds2.overview_text15);
            if (overviewText15 == null) {
                id = ResourceIds2.overview_text15;
                break missingId;
            }
            TextView overviewText16 = ViewBindings.findChildViewById(rootView, ResourceIds2.overview_text16);
            if (overviewText16 == null) {
                id = ResourceIds2.overview_text16;
                break missingId;
            }
            TextView overviewText17 = ViewBindings.findChildViewById(rootView, ResourceIds2.overview_text17);
            if (overviewText17 == null) {
                id = ResourceIds2.overview_text17;
                break missingId;
            }
            // The cast comes after the numbered text views are found, so an absent one is reported
            // before a wrong root type raises ClassCastException. The guideline and barriers are
            // checked after the cast.
            LinearLayout root = (LinearLayout) rootView;
            Guideline guideline = ViewBindings.findChildViewById(rootView, ResourceIds2.overview_guideline);
            if (guideline == null) {
                id = ResourceIds2.overview_guideline;
                break missingId;
            }
            Barrier barrierOne = ViewBindings.findChildViewById(rootView, ResourceIds2.overview_barrier_one);
            if (barrierOne == null) {
                id = ResourceIds2.overview_barrier_one;
                break missingId;
            }
            Barrier barrierTwo = ViewBindings.findChildViewById(rootView, ResourceIds2.overview_barrier_two);
            if (barrierTwo == null) {
                id = ResourceIds2.overview_barrier_two;
                break missingId;
            }
            Barrier barrierThree = ViewBindings.findChildViewById(rootView, ResourceIds2.overview_barrier_three);
            if (barrierThree == null) {
                id = ResourceIds2.overview_barrier_three;
                break missingId;
            }
            // This is the last required child. Once it succeeds, every local is non-null and the
            // binding can be built.
            TextView overviewLastText = ViewBindings.findChildViewById(rootView, ResourceIds2.overview_last_text);
            if (overviewLastText == null) {
                id = ResourceIds2.overview_last_text;
                break missingId;
            }
            // root is passed twice, filling both rootView and layoutAlias. The 24 arguments must
            // stay in the constructor's declared order.
            return new ItemTorteMexMarketOverviewBinding(root, overviewText1, overviewText2, overviewText3, overviewText4, overviewText5, overviewText6, overviewText7, overviewText8, overviewText9, overviewText10, overviewText11, overviewText12, overviewText13, overviewText14, overviewText15, overviewText16, overviewText17, root, guideline, barrierOne, barrierTwo, barrierThree, overviewLastText);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // identifies which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
