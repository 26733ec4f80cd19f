/*
 * Binds the item_session_title layout to typed view fields: inflate builds the view tree and
 * passes its root to bind, which finds three children by id and wraps them with the root in an
 * immutable holder. Once an instance exists every field is non-null, because bind throws rather
 * than return with a view missing.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSessionTitleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView sessionIcon;

    /**
     * Filled from the session_text view; the title_text view is the one stored in subtitleText.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    public ItemSessionTitleBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView sessionIcon, @NonNull TextView titleText,
            @NonNull AppCompatTextView subtitleText) {
        this.rootView = rootView;
        this.sessionIcon = sessionIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSessionTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against the parent for its layout params but with attach false, so the inflated
     * root rather than the parent is returned; a true attachToParent needs a non-null parent for
     * addView.
     */
    @NonNull
    public static ItemSessionTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsLayout.item_session_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSessionTitleBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing is reported by its id.
        int id;
        // A failed lookup breaks out with id still holding the id just tried; if session_icon and
        // session_text are found but title_text is not, the message names title_text.
        missingId: {
            id = ResourceIds2.session_icon;
            ImageView sessionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (sessionIcon == null) {
                break missingId;
            }

            id = ResourceIds2.session_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds2.title_text;
            AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            return new ItemSessionTitleBinding((ConstraintLayout) rootView, sessionIcon, titleText,
                    subtitleText);
        }
        // getResourceName turns the numeric id into its package:type/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
