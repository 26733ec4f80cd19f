/*
 * Resolves the views of the dialog_exercise_date_selection layout once, so callers get an inner
 * container and three text views as typed final fields under a LinearLayout root. Either inflate
 * overload builds the tree and hands its root to bind, which finds the four children by id and
 * calls the constructor, the only place the fields are set.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class DialogExerciseDateSelectionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout containerLayout;

    /**
     * Holds the view found under ResourceIds.titleText, while secondLabel and thirdLabel hold the
     * views under exerciseDateText and confirmText, so edit the layout by those ids rather than by
     * these field names.
     */
    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final TextView thirdLabel;

    public DialogExerciseDateSelectionBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout containerLayout, @NonNull TextView firstLabel,
            @NonNull TextView secondLabel, @NonNull TextView thirdLabel) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogExerciseDateSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached, so the caller must add it to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogExerciseDateSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build fitting layout params; attaching is
        // done separately below because inflating with attachment would return the parent, not the
        // layout root that bind needs.
        View root = inflater.inflate(ResourceIdsLayout.dialog_exercise_date_selection, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogExerciseDateSelectionBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = ResourceIds.containerLayout;
            LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            id = ResourceIds.titleText;
            TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = ResourceIds.exerciseDateText;
            TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            id = ResourceIds.confirmText;
            TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
            if (thirdLabel == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a LinearLayout; another root type
            // fails here with ClassCastException instead of the missing-view error.
            return new DialogExerciseDateSelectionBinding((LinearLayout) rootView, containerLayout, firstLabel, secondLabel, thirdLabel);
        }
        // id still holds the id whose lookup returned null, because each step assigns it before
        // searching; if only exerciseDateText is absent, the first two lookups pass and the
        // message names exerciseDateText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
