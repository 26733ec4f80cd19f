/*
 * View binding for the capital bill page: a LinearLayout root with seventeen required children
 * found by id, plus two optional text views. bind checks each required id in a fixed order,
 * nesting one check per id. The binding is built only when all seventeen exist; otherwise bind
 * throws naming the first id that was missing. The constructor then resolves tvSort and tvCollect
 * directly from the root, and either may be null. inflate inflates detached, optionally adds the
 * root to the parent, and binds it.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.mobile.market.ui.capital.billcard.NoInterceptNestedScrollView;
import com.melretra.qeubee.ui.page.state.PageRefreshStateLayout;
import com.melretra.qeubee.ui.view.SwitchButtonView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class FragmentCapitalBillBinding implements ViewBinding {
    /**
     * Root of the layout, the same view passed to bind.
     */
    public final LinearLayout rootLayout;

    public final TextView amountText;

    public final TextView dateText;

    public final FrameLayout contentFrame;

    public final ImageView iconLeft;

    public final ImageView iconRight;

    public final ImageView iconCenter;

    public final LinearLayout leftPanel;

    public final LinearLayout rightPanel;

    public final TextView itemText;

    public final NoInterceptNestedScrollView scrollView;

    public final TextView labelText;

    public final TextView valueText;

    public final TextView noteText;

    public final PageRefreshStateLayout refresh;

    public final SwitchButtonView switchView;

    /**
     * Filled from the footerText id.
     */
    public final TextView footerText;

    /**
     * Filled from the footerValue id, not from an id of its own name. The argument order in bind
     * decides this, so the id and the field must be moved together.
     */
    public final TextView tpshText;

    /**
     * Filled from the footerNote id, the last of the required children.
     */
    public final TextView footerNote;

    /**
     * Optional: looked up with findViewById in the constructor and not checked in bind, so it is
     * null when the layout has no tvSort view. Callers must check for null before use.
     */
    public final TextView tvSort;

    /**
     * Optional like tvSort: null when no tvCollect view exists under the root.
     */
    public final TextView tvCollect;

    /**
     * Arguments arrive in the order of the lookups in bind. Each of the nineteen view parameters
     * fills the field at the same position, so reordering either side silently swaps views of the
     * same type, for example the three ImageViews or the nine TextViews.
     */
    public FragmentCapitalBillBinding(LinearLayout linearLayout, TextView textView, TextView textView2, FrameLayout frameLayout, ImageView imageView, ImageView imageView2, ImageView imageView3, LinearLayout linearLayout2, LinearLayout linearLayout3, TextView textView3, NoInterceptNestedScrollView noInterceptNestedScrollView, TextView textView4, TextView textView5, TextView textView6, PageRefreshStateLayout pageRefreshStateLayout, SwitchButtonView switchButtonView, TextView textView7, TextView textView8, TextView textView9) {
        this.rootLayout = linearLayout;
        this.amountText = textView;
        this.dateText = textView2;
        this.contentFrame = frameLayout;
        this.iconLeft = imageView;
        this.iconRight = imageView2;
        this.iconCenter = imageView3;
        this.leftPanel = linearLayout2;
        this.rightPanel = linearLayout3;
        this.itemText = textView3;
        this.scrollView = noInterceptNestedScrollView;
        this.labelText = textView4;
        this.valueText = textView5;
        this.noteText = textView6;
        this.refresh = pageRefreshStateLayout;
        this.switchView = switchButtonView;
        this.footerText = textView7;
        this.tpshText = textView8;
        this.footerNote = textView9;
        // These two lookups run on the root, after the required fields are stored. Since
        // findViewById searches the root and its descendants, a child at any depth is found, and a
        // missing one leaves the field null instead of throwing.
        this.tvSort = linearLayout.findViewById(ResourceIds2.tvSort);
        this.tvCollect = linearLayout.findViewById(ResourceIds2.tvCollect);
    }

    /**
     * Walks the seventeen required ids in a fixed order, each lookup nested inside the success of
     * the one before. The first null skips all the rest and jumps to the throw.
     */
    public static FragmentCapitalBillBinding bind(View view) {
        // id holds the id currently being searched. Each step overwrites it before its lookup, so
        // at the throw it names the failed child.
        int id = ResourceIds2.amountText;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = ResourceIds2.dateText;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView2 != null) {
                id = ResourceIds2.contentFrame;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
                if (frameLayout != null) {
                    id = ResourceIds2.iconLeft;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (imageView != null) {
                        id = ResourceIds2.iconRight;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (imageView2 != null) {
                            id = ResourceIds2.iconCenter;
                            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (imageView3 != null) {
                                // The two LinearLayout panels are searched after all three icons,
                                // so a missing icon is reported before a missing panel.
                                id = ResourceIds2.leftPanel;
                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                if (linearLayout != null) {
                                    id = ResourceIds2.rightPanel;
                                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                    if (linearLayout2 != null) {
                                        id = ResourceIds2.itemText;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (textView3 != null) {
                                            id = ResourceIds2.scrollView;
                                            NoInterceptNestedScrollView noInterceptNestedScrollView = (NoInterceptNestedScrollView) ViewBindings.findChildViewById(view, id);
                                            if (noInterceptNestedScrollView != null) {
                                                id = ResourceIds2.labelText;
                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (textView4 != null) {
                                                    id = ResourceIds2.valueText;
                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (textView5 != null) {
                                                        id = ResourceIds2.noteText;
                                                        TextView textView6 = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (textView6 != null) {
                                                            // Uses the shared refreshLayout id. The view found
                                                            // is cast to PageRefreshStateLayout, so a view of
                                                            // another type under that id fails with a
                                                            // ClassCastException rather than the null check.
                                                            id = ResourceIds2.refreshLayout;
                                                            PageRefreshStateLayout pageRefreshStateLayout = (PageRefreshStateLayout) ViewBindings.findChildViewById(view, id);
                                                            if (pageRefreshStateLayout != null) {
                                                                id = ResourceIds2.switchView;
                                                                SwitchButtonView switchButtonView = (SwitchButtonView) ViewBindings.findChildViewById(view, id);
                                                                if (switchButtonView != null) {
                                                                    id = ResourceIds2.footerText;
                                                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                    if (textView7 != null) {
                                                                        // The footerValue view becomes textView8, which the
                                                                        // constructor stores in tpshText.
                                                                        id = ResourceIds2.footerValue;
                                                                        TextView textView8 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                        if (textView8 != null) {
                                                                            id = ResourceIds2.footerNote;
                                                                            TextView textView9 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                            if (textView9 != null) {
                                                                                // Reached only when all seventeen lookups succeeded.
                                                                                // The root is cast to LinearLayout, and tvSort and
                                                                                // tvCollect are resolved afterwards inside the
                                                                                // constructor.
                                                                                return new FragmentCapitalBillBinding((LinearLayout) view, textView, textView2, frameLayout, imageView, imageView2, imageView3, linearLayout, linearLayout2, textView3, noInterceptNestedScrollView, textView4, textView5, textView6, pageRefreshStateLayout, switchButtonView, textView7, textView8, textView9);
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
        }
        // The message takes getResourceName of the id left from the failed step. For example, if
        // dateText is missing, id still holds dateText and that name is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentCapitalBillBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    public static FragmentCapitalBillBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates detached so the returned view is this layout's root, and adds it to viewGroup
        // only when attachToParent is true.
        View inflate = layoutInflater.inflate(ResourceIdsLayout.fragmentCapitalBill, viewGroup, false);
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
