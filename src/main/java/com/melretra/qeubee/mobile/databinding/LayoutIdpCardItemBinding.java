/*
 * Holds typed references to five descendants of an inflated card layout with a LinearLayout root:
 * two LinearLayouts, a plain View and two TextViews. inflate builds the tree and passes it to
 * bind. bind checks ll_term_tags, ll_terms, tag_view, tv_ins_type and tv_institution_name in that
 * order, and throws with the first missing id's resource name. Every field of a returned binding
 * is therefore non-null.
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

/** View binding of layout_idp_card_item.xml. */
public final class LayoutIdpCardItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * llTermTags and llTerms are exposed as containers; views a caller adds to them later are not
     * tracked by this binding, so the caller must keep or look up those children itself.
     */
    public final LinearLayout llTermTags;
    public final LinearLayout llTerms;
    /**
     * tagView is a plain View, so bind accepts any view class carrying this id, and only View
     * methods are reachable without a cast.
     */
    public final View tagView;
    public final TextView tvInsType;
    public final TextView tvInstitutionName;

    private LayoutIdpCardItemBinding(LinearLayout rootView, LinearLayout llTermTags, LinearLayout llTerms, View tagView, TextView tvInsType, TextView tvInstitutionName) {
        this.rootView = rootView;
        this.llTermTags = llTermTags;
        this.llTerms = llTerms;
        this.tagView = tagView;
        this.tvInsType = tvInsType;
        this.tvInstitutionName = tvInstitutionName;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutIdpCardItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches directly; the root is added to parent only when attachToParent is
     * true, and then parent must not be null.
     */
    public static LayoutIdpCardItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsLayout.layout_idp_card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If tag_view is absent, the two LinearLayout lookups succeed, the block breaks with id at
     * ResourceIds2.tag_view, and the TextView lookups never run.
     */
    public static LayoutIdpCardItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = ResourceIds2.ll_term_tags;
            LinearLayout llTermTags = ViewBindings.findChildViewById(rootView, id);
            if (llTermTags == null) {
                break missingId;
            }
            id = ResourceIds2.ll_terms;
            LinearLayout llTerms = ViewBindings.findChildViewById(rootView, id);
            if (llTerms == null) {
                break missingId;
            }
            id = ResourceIds2.tag_view;
            View tagView = ViewBindings.findChildViewById(rootView, id);
            if (tagView == null) {
                break missingId;
            }
            id = ResourceIds2.tv_ins_type;
            TextView tvInsType = ViewBindings.findChildViewById(rootView, id);
            if (tvInsType == null) {
                break missingId;
            }
            id = ResourceIds2.tv_institution_name;
            TextView tvInstitutionName = ViewBindings.findChildViewById(rootView, id);
            if (tvInstitutionName == null) {
                break missingId;
            }
            // The root is cast to LinearLayout only here, after all five children are found.
            return new LayoutIdpCardItemBinding((LinearLayout) rootView, llTermTags, llTerms, tagView, tvInsType, tvInstitutionName);
        }
        // getResourceName can itself throw Resources.NotFoundException if the id is not present in
        // the root's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
