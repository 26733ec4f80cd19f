/*
 * Exposes the four text views of the item_cash_flow layout, which sit under a LinearLayout root,
 * as fields in column order. bind fetches first_column through fourth_column one after another and
 * builds the binding only when all four exist; otherwise it reports the first missing id in a
 * NullPointerException. The inflate overloads create the layout and delegate to bind.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCashFlowBinding implements ViewBinding {
    public final LinearLayout rootView;

    /**
     * firstTextView through fourthTextView map one to one onto first_column through fourth_column.
     * The constructor parameters use the column names but are stored under these field names.
     */
    public final TextView firstTextView;

    public final TextView secondTextView;

    public final TextView thirdTextView;

    public final TextView fourthTextView;

    public ItemCashFlowBinding(LinearLayout rootView, TextView firstColumn, TextView secondColumn, TextView thirdColumn, TextView fourthColumn) {
        this.rootView = rootView;
        this.firstTextView = firstColumn;
        this.secondTextView = secondColumn;
        this.thirdTextView = thirdColumn;
        this.fourthTextView = fourthColumn;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * The cast to LinearLayout happens only after all four lookups succeed, so a missing column is
     * reported before a wrong root type would be. For instance, with three columns present, the
     * message names fourth_column.
     */
    public static ItemCashFlowBinding bind(View rootView) {
        int id = ResourceIds.first_column;
        TextView firstColumn = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (firstColumn != null) {
            id = ResourceIds.second_column;
            TextView secondColumn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondColumn != null) {
                id = ResourceIds.third_column;
                TextView thirdColumn = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (thirdColumn != null) {
                    id = ResourceIds.fourth_column;
                    TextView fourthColumn = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (fourthColumn != null) {
                        return new ItemCashFlowBinding((LinearLayout) rootView, firstColumn, secondColumn, thirdColumn, fourthColumn);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemCashFlowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attachToRoot false and then calling addView lets parent shape the root's
     * layout parameters while the caller decides whether to attach. parent must be non-null when
     * attachToParentp is true.
     */
    public static ItemCashFlowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParentp) {
        View root = inflater.inflate(ResourceIdsLayout.item_cash_flow, parent, false);
        if (attachToParentp) {
            parent.addView(root);
        }
        return bind(root);
    }
}
