/*
 * Holds direct references to the fourteen plain views and thirteen text views of the stock
 * rise/fall layout, so callers can reach them without repeated lookups. Either inflate overload
 * builds the layout from ResourceIdsLayout.layout_stock_rise_fall and passes its root to bind.
 * bind finds every child by its ResourceIdsView id in a fixed order and then calls the
 * constructor; it can also be called directly on a view inflated elsewhere. An instance is only
 * created when all twenty-seven children are found, so every field is non-null. The root must be a
 * LinearLayout, because bind casts it to one.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsLayout;
import resources.ResourceIdsView;

/**
 * Every field is final and set once by the constructor, so a binding stays tied to the one view
 * tree it was built from; binding another tree needs a new instance.
 */
public final class LayoutStockRiseFallBinding implements ViewBinding {
    /**
     * Fourteen plain View children, found by the ids stock_rise_fall_view_1 to
     * stock_rise_fall_view_14, where each subViewN matches the id with the same number; they are
     * typed as View, so callers needing a subclass must cast.
     */
    public final View subView1;
    public final View subView10;
    public final View subView11;
    public final View subView12;
    public final View subView13;
    public final View subView14;
    public final View subView2;
    public final View subView3;
    public final View subView4;
    public final View subView5;
    public final View subView6;
    public final View subView7;
    public final View subView8;
    public final View subView9;
    /**
     * Thirteen TextView children, found by stock_rise_fall_text_1 to stock_rise_fall_text_13,
     * again with matching numbers.
     */
    public final TextView textView1;
    public final TextView textView10;
    public final TextView textView11;
    public final TextView textView12;
    public final TextView textView13;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;
    public final TextView textView5;
    public final TextView textView6;
    public final TextView textView7;
    public final TextView textView8;
    public final TextView textView9;

    /**
     * Stores the given views without any check, so a caller that skips bind must supply non-null
     * views itself. Parameters are positional and many share a type: subView14 comes after
     * textView7 and before textView8, not after subView13, and swapping two arguments of the same
     * type still compiles but binds the wrong widget.
     */
    public LayoutStockRiseFallBinding(
            LinearLayout root,
            View subView1,
            View subView2,
            View subView3,
            View subView4,
            View subView5,
            View subView6,
            View subView7,
            View subView8,
            View subView9,
            View subView10,
            View subView11,
            View subView12,
            View subView13,
            TextView textView1,
            TextView textView2,
            TextView textView3,
            TextView textView4,
            TextView textView5,
            TextView textView6,
            TextView textView7,
            View subView14,
            TextView textView8,
            TextView textView9,
            TextView textView10,
            TextView textView11,
            TextView textView12,
            TextView textView13
    ) {
        this.root = root;
        this.subView1 = subView1;
        this.subView2 = subView2;
        this.subView3 = subView3;
        this.subView4 = subView4;
        this.subView5 = subView5;
        this.subView6 = subView6;
        this.subView7 = subView7;
        this.subView8 = subView8;
        this.subView9 = subView9;
        this.subView10 = subView10;
        this.subView11 = subView11;
        this.subView12 = subView12;
        this.subView13 = subView13;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.subView14 = subView14;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.textView13 = textView13;
    }

    /**
     * Resolves each child under rootView one id at a time, with each lookup nested inside the
     * success of the one before. The first lookup that returns null falls out of every enclosing
     * if to the throw at the end, and the method returns only when all twenty-seven succeed. For
     * example, if stock_rise_fall_view_3 is absent, the views after it are never looked up and the
     * error names that id.
     */
    public static LayoutStockRiseFallBinding bind(View rootView) {
        // id is overwritten before every lookup, so when a lookup fails it still holds the missing
        // id and the error message can name it.
        int id;
        id = ResourceIdsView.stock_rise_fall_view_1;
        View subView1 = ViewBindings.findChildViewById(rootView, id);
        if (subView1 != null) {
            id = ResourceIdsView.stock_rise_fall_view_2;
            View subView2 = ViewBindings.findChildViewById(rootView, id);
            if (subView2 != null) {
                id = ResourceIdsView.stock_rise_fall_view_3;
                View subView3 = ViewBindings.findChildViewById(rootView, id);
                if (subView3 != null) {
                    id = ResourceIdsView.stock_rise_fall_view_4;
                    View subView4 = ViewBindings.findChildViewById(rootView, id);
                    if (subView4 != null) {
                        id = ResourceIdsView.stock_rise_fall_view_5;
                        View subView5 = ViewBindings.findChildViewById(rootView, id);
                        if (subView5 != null) {
                            id = ResourceIdsView.stock_rise_fall_view_6;
                            View subView6 = ViewBindings.findChildViewById(rootView, id);
                            if (subView6 != null) {
                                id = ResourceIdsView.stock_rise_fall_view_7;
                                View subView7 = ViewBindings.findChildViewById(rootView, id);
                                if (subView7 != null) {
                                    id = ResourceIdsView.stock_rise_fall_view_8;
                                    View subView8 = ViewBindings.findChildViewById(rootView, id);
                                    if (subView8 != null) {
                                        id = ResourceIdsView.stock_rise_fall_view_9;
                                        View subView9 = ViewBindings.findChildViewById(rootView, id);
                                        if (subView9 != null) {
                                            id = ResourceIdsView.stock_rise_fall_view_10;
                                            View subView10 = ViewBindings.findChildViewById(rootView, id);
                                            if (subView10 != null) {
                                                id = ResourceIdsView.stock_rise_fall_view_11;
                                                View subView11 = ViewBindings.findChildViewById(rootView, id);
                                                if (subView11 != null) {
                                                    id = ResourceIdsView.stock_rise_fall_view_12;
                                                    View subView12 = ViewBindings.findChildViewById(rootView, id);
                                                    if (subView12 != null) {
                                                        id = ResourceIdsView.stock_rise_fall_view_13;
                                                        View subView13 = ViewBindings.findChildViewById(rootView, id);
                                                        if (subView13 != null) {
                                                            // From here the lookups switch to text views.
                                                            // findChildViewById is generic, so the TextView type
                                                            // comes from the assignment, and a view of another
                                                            // class under this id fails with a
                                                            // ClassCastException instead of returning null.
                                                            id = ResourceIdsView.stock_rise_fall_text_1;
                                                            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
                                                            if (textView1 != null) {
                                                                id = ResourceIdsView.stock_rise_fall_text_2;
                                                                TextView textView2 = ViewBindings.findChildViewById(rootView, id);
                                                                if (textView2 != null) {
                                                                    id = ResourceIdsView.stock_rise_fall_text_3;
                                                                    TextView textView3 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (textView3 != null) {
                                                                        id = ResourceIdsView.stock_rise_fall_text_4;
                                                                        TextView textView4 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (textView4 != null) {
                                                                            id = ResourceIdsView.stock_rise_fall_text_5;
                                                                            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
                                                                            if (textView5 != null) {
                                                                                id = ResourceIdsView.stock_rise_fall_text_6;
                                                                                TextView textView6 = ViewBindings.findChildViewById(rootView, id);
                                                                                if (textView6 != null) {
                                                                                    id = ResourceIdsView.stock_rise_fall_text_7;
                                                                                    TextView textView7 = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (textView7 != null) {
                                                                                        // subView14 is checked between text_7 and text_8, so
                                                                                        // a missing stock_rise_fall_view_14 is only reported
                                                                                        // when the first seven text views are present.
                                                                                        id = ResourceIdsView.stock_rise_fall_view_14;
                                                                                        View subView14 = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (subView14 != null) {
                                                                                            id = ResourceIdsView.stock_rise_fall_text_8;
                                                                                            TextView textView8 = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (textView8 != null) {
                                                                                                id = ResourceIdsView.stock_rise_fall_text_9;
                                                                                                TextView textView9 = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (textView9 != null) {
                                                                                                    id = ResourceIdsView.stock_rise_fall_text_10;
                                                                                                    TextView textView10 = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (textView10 != null) {
                                                                                                        id = ResourceIdsView.stock_rise_fall_text_11;
                                                                                                        TextView textView11 = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (textView11 != null) {
                                                                                                            id = ResourceIdsView.stock_rise_fall_text_12;
                                                                                                            TextView textView12 = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (textView12 != null) {
                                                                                                                id = ResourceIdsView.stock_rise_fall_text_13;
                                                                                                                TextView textView13 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (textView13 != null) {
                                                                                                                    // Reached only with every view non-null. The cast
                                                                                                                    // still throws ClassCastException if rootView is not
                                                                                                                    // a LinearLayout, and the arguments follow the
                                                                                                                    // constructor's order, with subView14 after
                                                                                                                    // textView7.
                                                                                                                    return new LayoutStockRiseFallBinding((LinearLayout) rootView, subView1, subView2, subView3, subView4, subView5, subView6, subView7, subView8, subView9, subView10, subView11, subView12, subView13, textView1, textView2, textView3, textView4, textView5, textView6, textView7, subView14, textView8, textView9, textView10, textView11, textView12, textView13);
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached on the first missing view. getResourceName turns the int id into its
        // package:type/entry form for the message, and because this throws, a caller never gets a
        // half-filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Uses no parent, so the root gets no layout parameters from a container and is not attached
     * anywhere; the caller must add getRoot() to a container itself.
     */
    public static LayoutStockRiseFallBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is passed to LayoutInflater.inflate only so that the root's layout parameters are
     * built for that parent type. parent may be null only when attachToParent is false, since the
     * branch below calls parent.addView.
     */
    public static LayoutStockRiseFallBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(ResourceIdsLayout.layout_stock_rise_fall, parent, false);
        // Inflating with attachToRoot set to true would make inflate return parent rather than the
        // new root, so the root is attached here with addView and bind still receives the
        // LinearLayout.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attachment, so if a required child is missing, the root has already been
        // added to parent when the exception is thrown.
        return bind(root);
    }

    /**
     * The LinearLayout that all the bound children sit under, set once by the constructor.
     */
    public final LinearLayout root;

    /**
     * Narrows the ViewBinding return type, so callers get a LinearLayout without casting.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
