/*
 * Binds the fragment_search_result layout to typed fields: a FrameLayout root holding an image, a
 * LinearLayout and a RecyclerView. Each inflate overload builds the view tree and passes it to
 * bind, which looks up the three children by id and builds the holder. bind can also be called on
 * a view tree that already exists. If a child is missing, the lookup stops and a
 * NullPointerException names that id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSearchResultBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView backToTopButton;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final RecyclerView rvSearchResults;

    /**
     * Arguments arrive in the order bind finds them: backToTopButton gets the search_result_image
     * view, contentLayout gets search_result_layout and rvSearchResults gets search_result_list.
     */
    public FragmentSearchResultBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView searchResultImage, @NonNull LinearLayout searchResultLayout,
            @NonNull RecyclerView searchResultList) {
        this.root = rootView;
        this.backToTopButton = searchResultImage;
        this.contentLayout = searchResultLayout;
        this.rvSearchResults = searchResultList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, a non-null parent still supplies layout params for the root,
        // and the root is then added by hand. So attachToParent true needs a non-null parent for
        // addView.
        View root = inflater.inflate(ResourceIdsLayout.fragment_search_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchResultBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id being looked up, so leaving the block on a null result leaves the
        // failing id for the message. For example, if the image is found but search_result_layout
        // is not, the text ends with the name of search_result_layout and the list is never looked
        // up.
        missingId: {
            id = ResourceIds2.search_result_image;
            ImageView searchResultImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (searchResultImage == null) {
                break missingId;
            }

            id = ResourceIds2.search_result_layout;
            LinearLayout searchResultLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (searchResultLayout == null) {
                break missingId;
            }

            id = ResourceIds2.search_result_list;
            RecyclerView searchResultList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (searchResultList == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the passed root is not a FrameLayout.
            return new FragmentSearchResultBinding((FrameLayout) rootView, searchResultImage,
                    searchResultLayout, searchResultList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
