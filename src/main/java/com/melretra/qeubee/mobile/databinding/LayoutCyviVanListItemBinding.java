/*
 * Holds typed references to four TextViews of an inflated list-item layout with a LinearLayout
 * root. Each inflate overload builds the tree and calls bind, which resolves the four children in
 * a fixed order and throws naming the first absent id. Calling the three-argument inflate with the
 * list's parent and attachToParent false gives the item LayoutParams from that parent without
 * adding it. That is the form RecyclerView's onCreateViewHolder needs, since RecyclerView attaches
 * item views itself.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

/** View binding of layout_cyvi_van_list_item.xml. */
public final class LayoutCyviVanListItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * btnCopy is typed TextView; the binding attaches no listener to it, so any click handling
     * must be set by the code holding the binding.
     */
    public final TextView btnCopy;
    public final TextView tvContent;
    public final TextView tvShortName;
    public final TextView tvTime;

    private LayoutCyviVanListItemBinding(LinearLayout rootView, TextView btnCopy, TextView tvContent, TextView tvShortName, TextView tvTime) {
        this.rootView = rootView;
        this.btnCopy = btnCopy;
        this.tvContent = tvContent;
        this.tvShortName = tvShortName;
        this.tvTime = tvTime;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutCyviVanListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null, because the root is added with
     * parent.addView.
     */
    public static LayoutCyviVanListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsLayout.layout_cyvi_van_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups go btn_copy, tv_content, tv_short_name, tv_time. If tv_time is missing, three
     * lookups succeed and id is left at ResourceIds2.tv_time when the block breaks, so the message
     * names tv_time.
     */
    public static LayoutCyviVanListItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = ResourceIds2.btn_copy;
            TextView btnCopy = ViewBindings.findChildViewById(rootView, id);
            if (btnCopy == null) {
                break missingId;
            }
            id = ResourceIds2.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }
            id = ResourceIds2.tv_short_name;
            TextView tvShortName = ViewBindings.findChildViewById(rootView, id);
            if (tvShortName == null) {
                break missingId;
            }
            id = ResourceIds2.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }
            // The root cast is the last step and can throw ClassCastException only after all four
            // children have been found.
            return new LayoutCyviVanListItemBinding((LinearLayout) rootView, btnCopy, tvContent, tvShortName, tvTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
