/*
 * Holds typed references to the fragment_stock layout: a LinearLayout root containing a
 * SmartRefreshLayout, a NestedScrollView and views of the types HotIndustryCard, MainIndexCard,
 * StockRankCard and RiseFallCard. inflate builds the tree and hands it to bind. bind finds each of
 * the six children by id in a fixed order and constructs the holder. The fields are final and set
 * once, so a new view tree needs a new holder from bind.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.mobile.market.ui.stock.ui.HotIndustryCard;
import com.melretra.qeubee.mobile.market.ui.stock.ui.MainIndexCard;
import com.melretra.qeubee.mobile.market.ui.stock.ui.RiseFallCard;
import com.melretra.qeubee.mobile.market.ui.stock.ui.StockRankCard;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentStockBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final HotIndustryCard hotIndustryCard;

    @NonNull
    public final MainIndexCard mainIndexCard;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final StockRankCard stockRankCard;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RiseFallCard riseFallCard;

    /**
     * Parameters come in bind's lookup order; scrollView takes the stock_scroll_view view and
     * refreshLayout takes the stock_refresh_layout view.
     */
    public FragmentStockBinding(@NonNull LinearLayout rootView,
            @NonNull HotIndustryCard hotIndustryCard, @NonNull MainIndexCard mainIndexCard,
            @NonNull NestedScrollView stockScrollView,
            @NonNull StockRankCard stockRankCard, @NonNull SmartRefreshLayout stockRefreshLayout,
            @NonNull RiseFallCard riseFallCard) {
        this.root = rootView;
        this.hotIndustryCard = hotIndustryCard;
        this.mainIndexCard = mainIndexCard;
        this.scrollView = stockScrollView;
        this.stockRankCard = stockRankCard;
        this.refreshLayout = stockRefreshLayout;
        this.riseFallCard = riseFallCard;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentStockBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStockBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params here; attaching happens below, and
        // attachToParent true with a null parent fails in addView.
        View root = inflater.inflate(ResourceIdsLayout.fragment_stock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStockBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run hot_industry_card, main_index_card, stock_scroll_view, stock_rank_card,
        // stock_refresh_layout, then rise_fall_card. The first null result leaves the block with
        // id still set to that view's id, so only that one is named even if later views are also
        // absent.
        missingId: {
            id = ResourceIds2.hot_industry_card;
            HotIndustryCard hotIndustryCard = (HotIndustryCard) ViewBindings.findChildViewById(rootView, id);
            if (hotIndustryCard == null) {
                break missingId;
            }

            id = ResourceIds2.main_index_card;
            MainIndexCard mainIndexCard = (MainIndexCard) ViewBindings.findChildViewById(rootView, id);
            if (mainIndexCard == null) {
                break missingId;
            }

            id = ResourceIds2.stock_scroll_view;
            NestedScrollView stockScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (stockScrollView == null) {
                break missingId;
            }

            id = ResourceIds2.stock_rank_card;
            StockRankCard stockRankCard = (StockRankCard) ViewBindings.findChildViewById(rootView, id);
            if (stockRankCard == null) {
                break missingId;
            }

            id = ResourceIds2.stock_refresh_layout;
            SmartRefreshLayout stockRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (stockRefreshLayout == null) {
                break missingId;
            }

            id = ResourceIds2.rise_fall_card;
            RiseFallCard riseFallCard = (RiseFallCard) ViewBindings.findChildViewById(rootView, id);
            if (riseFallCard == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new FragmentStockBinding((LinearLayout) rootView, hotIndustryCard, mainIndexCard,
                    stockScrollView, stockRankCard, stockRefreshLayout, riseFallCard);
        }
        // getResourceName turns the numeric id into its package:type/entry name, which makes the
        // message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
