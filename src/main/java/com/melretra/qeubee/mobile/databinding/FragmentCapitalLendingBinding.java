/*
 * View binding for the capital lending page: a LinearLayout root holding three rate cards inside a
 * nested scroll view under a refresh-state wrapper. bind looks up each of the five children by id
 * in a fixed order. It builds the binding only when every lookup succeeds, and otherwise throws
 * naming the first id that returned null. Both inflate overloads inflate detached, add the root to
 * the parent only when asked, and pass the root to bind.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.mobile.market.ui.capital.lendcard.DRCard;
import com.melretra.qeubee.mobile.market.ui.capital.lendcard.GCCard;
import com.melretra.qeubee.mobile.market.ui.capital.lendcard.SHIBORCard;
import com.melretra.qeubee.ui.page.state.PageRefreshStateLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class FragmentCapitalLendingBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    /**
     * Card found by the drCard id. Its type is DRCard, and the cast fails if the layout puts
     * another view type under that id.
     */
    public final DRCard dr;

    public final GCCard gc;

    /**
     * Found by the shared scrollView id, the same id name the capital bill binding uses.
     */
    public final NestedScrollView scrollView;

    public final PageRefreshStateLayout refresh;

    public final SHIBORCard shibor;

    /**
     * Argument order differs from the lookup order only in naming. The values are stored one to
     * one into the matching fields, so swapping gcCard and drCard here would silently cross the
     * cards.
     */
    public FragmentCapitalLendingBinding(LinearLayout linearLayout, DRCard drCard, GCCard gcCard, NestedScrollView nestedScrollView, PageRefreshStateLayout pageRefreshStateLayout, SHIBORCard shiborCard) {
        this.rootLayout = linearLayout;
        this.dr = drCard;
        this.gc = gcCard;
        this.scrollView = nestedScrollView;
        this.refresh = pageRefreshStateLayout;
        this.shibor = shiborCard;
    }

    /**
     * Order is DR card, GC card, scroll view, refresh layout, SHIBOR card. Each step runs only if
     * the one before found its view.
     */
    public static FragmentCapitalLendingBinding bind(View view) {
        int id = ResourceIds2.drCard;
        DRCard drCard = (DRCard) ViewBindings.findChildViewById(view, id);
        if (drCard != null) {
            id = ResourceIds2.gcCard;
            GCCard gcCard = (GCCard) ViewBindings.findChildViewById(view, id);
            if (gcCard != null) {
                id = ResourceIds2.scrollView;
                NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, id);
                if (nestedScrollView != null) {
                    // Uses refreshLayout, the same id that the bill and IDP bindings use for their
                    // refresh wrapper.
                    id = ResourceIds2.refreshLayout;
                    PageRefreshStateLayout pageRefreshStateLayout = (PageRefreshStateLayout) ViewBindings.findChildViewById(view, id);
                    if (pageRefreshStateLayout != null) {
                        id = ResourceIds2.shiborCard;
                        SHIBORCard shiborCard = (SHIBORCard) ViewBindings.findChildViewById(view, id);
                        if (shiborCard != null) {
                            // Reached only when all five lookups returned non-null views. The root
                            // is cast to LinearLayout here.
                            return new FragmentCapitalLendingBinding((LinearLayout) view, drCard, gcCard, nestedScrollView, pageRefreshStateLayout, shiborCard);
                        }
                    }
                }
            }
        }
        // The message reports getResourceName of the id left from the failing lookup. For example,
        // a missing shibor card yields the shiborCard entry name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentCapitalLendingBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    public static FragmentCapitalLendingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates detached so the returned view is the lending root. With attachToParent true the
        // root is added by hand, which requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(ResourceIdsLayout.fragmentCapitalLending, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootLayout;
    }
}
