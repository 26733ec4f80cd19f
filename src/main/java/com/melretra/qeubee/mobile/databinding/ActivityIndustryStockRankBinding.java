/*
 * Declares the typed view handles for the industry stock rank screen and the static entry points
 * that create them. Callers get an instance through inflate or bind, which pass layout ID
 * activity_industry_stock_rank to ViewDataBinding and cast the result to this type. A subclass
 * constructor then fills the final fields from the views found in that layout. The overloads
 * without a component run the default-component lookup and then delegate to their WithComponent
 * counterparts with a null component. The NoParent variant inflates without a parent and never
 * attaches.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView;
import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class ActivityIndustryStockRankBinding extends ViewDataBinding {
    public final RelativeLayout bottomLayout;
    public final TextView centerTitleText;
    public final TextView changeText;
    public final LinearLayout llTitles;
    public final LinearLayout columnLayoutFour;
    public final LinearLayout columnLayoutOne;
    public final LinearLayout columnLayoutThree;
    public final LinearLayout columnLayoutTwo;
    public final TextView countText;
    public final ImageView downIcon;
    public final TextView emptyText;
    public final TextView footerText;
    /**
     * hs has the project type ObservableHorizontalScrollView, so the matching constructor argument
     * must be that subclass and not a plain HorizontalScrollView.
     */
    public final ObservableHorizontalScrollView hs;
    public final TextView leftTitleText;
    public final TextView nameText;
    public final TextView priceText;
    public final TextView rateText;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refresh;
    public final TextView rightTitleText;
    public final TextView sortText;
    public final TextView timeText;
    public final TitleBar titleBar;
    public final RelativeLayout topLayout;
    public final ImageView upIcon;
    public final TextView valueText;
    public final TextView volumeText;

    /**
     * Views are passed by position, not in field declaration order. The first three TextViews are
     * the left, center and right titles, and the last three are price, rate and volume. Many
     * arguments share a type, so passing them in the wrong order still compiles but binds the
     * wrong views. localFieldCount goes to ViewDataBinding unchanged.
     */
    public ActivityIndustryStockRankBinding(Object bindingComponent, View view, int localFieldCount, TextView textView, TextView textView2, TextView textView3, TextView textView4, ObservableHorizontalScrollView horizontalScrollView, TextView textView5, TextView textView6, ImageView imageView, ImageView imageView2, TextView textView7, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, TextView textView8, SmartRefreshLayout smartRefreshLayout, TextView textView9, TextView textView10, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, RecyclerView recyclerView, TextView textView11, TitleBar titleBar, TextView textView12, TextView textView13, TextView textView14) {
        // The Impl passes 0 here, matching its onFieldChange, which observes no fields.
        super(bindingComponent, view, localFieldCount);
        this.leftTitleText = textView;
        this.centerTitleText = textView2;
        this.rightTitleText = textView3;
        this.emptyText = textView4;
        this.hs = horizontalScrollView;
        this.nameText = textView5;
        this.valueText = textView6;
        this.upIcon = imageView;
        this.downIcon = imageView2;
        this.changeText = textView7;
        this.columnLayoutOne = linearLayout;
        this.columnLayoutTwo = linearLayout2;
        this.columnLayoutThree = linearLayout3;
        this.columnLayoutFour = linearLayout4;
        // llTitles is the fifth LinearLayout argument, after the four column layouts. The Impl
        // fills it from the view with ID column_layout_five, not from a title ID.
        this.llTitles = linearLayout5;
        this.sortText = textView8;
        this.refresh = smartRefreshLayout;
        this.countText = textView9;
        this.timeText = textView10;
        this.topLayout = relativeLayout;
        this.bottomLayout = relativeLayout2;
        this.recyclerView = recyclerView;
        // footerText is textView11, which the Impl takes from the view with ID action_text.
        this.footerText = textView11;
        this.titleBar = titleBar;
        this.priceText = textView12;
        this.rateText = textView13;
        this.volumeText = textView14;
    }

    public static ActivityIndustryStockRankBinding bind(View view) {
        // Only the convenience overloads call DataBindingUtil.getDefaultComponent() first. The WithComponent variants go
        // straight to ViewDataBinding without it.
        DataBindingUtil.getDefaultComponent();
        // A null component means no custom DataBindingComponent is supplied for this binding.
        return bindWithComponent(view, null);
    }

    /**
     * Inflates activity_industry_stock_rank with parent. When attachToParent is true the new root
     * is added to parent; otherwise parent only supplies layout parameters.
     */
    public static ActivityIndustryStockRankBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(inflater, parent, attachToParent, null);
    }

    /**
     * The cast assumes the object ViewDataBinding returns for this layout ID extends this class.
     * Any other type fails here with a ClassCastException.
     */
    public static ActivityIndustryStockRankBinding bindWithComponent(View view, Object bindingComponent) {
        return (ActivityIndustryStockRankBinding) ViewDataBinding.bind(bindingComponent, view, ResourceIdsLayout.activity_industry_stock_rank);
    }

    public static ActivityIndustryStockRankBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return (ActivityIndustryStockRankBinding) ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_industry_stock_rank, parent, attachToParent, bindingComponent);
    }

    /**
     * A null parent and a false attach flag return a root that has no parent and took no layout
     * parameters from one.
     */
    public static ActivityIndustryStockRankBinding inflateWithComponentNoParent(LayoutInflater inflater, Object bindingComponent) {
        return (ActivityIndustryStockRankBinding) ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_industry_stock_rank, null, false, bindingComponent);
    }

    /**
     * Simplest entry point: the default-component lookup, then a parentless inflate with a null
     * component.
     */
    public static ActivityIndustryStockRankBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponentNoParent(inflater, null);
    }
}
