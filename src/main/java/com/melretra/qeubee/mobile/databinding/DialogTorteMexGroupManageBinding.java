/*
 * Binds the dialog_overseas_bond_group_manage layout to typed fields: a LinearLayout root with
 * header, filter, list-header and footer LinearLayouts, six text views, a PageStateLayout and a
 * RecyclerView. Either inflate overload builds the tree and passes it to bind, which resolves
 * these twelve children in the order of the constructor's parameters and either returns a holder
 * with every field set or throws naming the first absent id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.ui.page.state.PageStateLayout;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class DialogTorteMexGroupManageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout filterLayout;

    @NonNull
    public final LinearLayout footerLayout;

    /**
     * Located only; adapter and layout manager are left to callers. It is the last view bind looks
     * up, after the page-state layout.
     */
    @NonNull
    public final RecyclerView groupList;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final LinearLayout listHeaderLayout;

    /**
     * Resolved from ResourceIds.groupActionText, just as titleText and subtitleText come from
     * groupTitleText and groupSubtitleText.
     */
    @NonNull
    public final TextView actionText;

    /**
     * countText and sortText come from ids of their own names, looked up right after
     * listHeaderLayout.
     */
    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView filterText;

    @NonNull
    public final TextView sortText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * Resolved from ResourceIds.stateLayout and received through the stateLayout parameter.
     */
    @NonNull
    public final PageStateLayout groupDialogPageState;

    /**
     * Thirteen parameters in bind's lookup order, not field order; neighbouring LinearLayout and
     * TextView parameters share types, so a misordered call compiles and binds the wrong views.
     */
    public DialogTorteMexGroupManageBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout headerLayout, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull LinearLayout filterLayout,
            @NonNull TextView filterText, @NonNull LinearLayout listHeaderLayout,
            @NonNull TextView countText, @NonNull TextView sortText, @NonNull LinearLayout footerLayout,
            @NonNull TextView actionText, @NonNull PageStateLayout stateLayout,
            @NonNull RecyclerView groupList) {
        this.rootView = rootView;
        this.filterLayout = filterLayout;
        this.footerLayout = footerLayout;
        this.groupList = groupList;
        this.headerLayout = headerLayout;
        this.listHeaderLayout = listHeaderLayout;
        this.actionText = actionText;
        this.countText = countText;
        this.filterText = filterText;
        this.sortText = sortText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.groupDialogPageState = stateLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTorteMexGroupManageBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns an unattached root inflated without a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTorteMexGroupManageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated layout is dialog_overseas_bond_group_manage; attachToRoot is false so the
        // result is that layout's root, with the parent used only for layout params.
        View root = inflater.inflate(ResourceIdsLayout.dialog_overseas_bond_group_manage, parent, false);
        // Requires a non-null parent when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTorteMexGroupManageBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            // Checking starts at the header, so a layout missing both headerLayout and groupList
            // reports headerLayout.
            id = ResourceIds.headerLayout;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ResourceIds.groupTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.groupSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.filterLayout;
            LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
            if (filterLayout == null) {
                break missingId;
            }

            id = ResourceIds.filterText;
            TextView filterText = ViewBindings.findChildViewById(rootView, id);
            if (filterText == null) {
                break missingId;
            }

            id = ResourceIds.listHeaderLayout;
            LinearLayout listHeaderLayout = ViewBindings.findChildViewById(rootView, id);
            if (listHeaderLayout == null) {
                break missingId;
            }

            id = ResourceIds.countText;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = ResourceIds.sortText;
            TextView sortText = ViewBindings.findChildViewById(rootView, id);
            if (sortText == null) {
                break missingId;
            }

            id = ResourceIds.footerLayout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ResourceIds.groupActionText;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            // The page-state layout is resolved before groupList, so if both are absent the
            // message names stateLayout.
            id = ResourceIds.stateLayout;
            PageStateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
            if (stateLayout == null) {
                break missingId;
            }

            id = ResourceIds.groupList;
            RecyclerView groupList = ViewBindings.findChildViewById(rootView, id);
            if (groupList == null) {
                break missingId;
            }

            // All twelve children were found; the cast requires a LinearLayout root or throws
            // ClassCastException.
            return new DialogTorteMexGroupManageBinding((LinearLayout) rootView, headerLayout, titleText, subtitleText, filterLayout, filterText, listHeaderLayout, countText, sortText, footerLayout, actionText, stateLayout, groupList);
        }
        // getResourceName gives the package:type/entry form of the failed id; if the id is unknown
        // to the resources it throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
