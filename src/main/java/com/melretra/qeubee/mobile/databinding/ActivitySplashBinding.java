/*
 * Gives typed access to the four child views of the splash layout plus its ConstraintLayout root,
 * so callers use final fields instead of repeated lookups. Callers either inflate the layout,
 * which creates it detached and hands the root to bind, or pass an already inflated root to bind.
 * bind looks up each child by ID in a fixed order and builds the holder only when every lookup
 * succeeds; otherwise it throws a NullPointerException naming the first ID that was not found.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout splashContainer;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView splashImage;

    @NonNull
    public final TextView tvTimer;

    public ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout splashContainer,
            @NonNull Guideline guideline, @NonNull ImageView splashImage, @NonNull TextView splashText) {
        this.rootView = rootView;
        this.splashContainer = splashContainer;
        this.guideline = guideline;
        this.splashImage = splashImage;
        // The view found under the splash_text ID is stored in the tvTimer field, so code holding
        // this binding reaches that text view through tvTimer.
        this.tvTimer = splashText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent, so the root is returned unattached
        // and the inflater builds no layout parameters for it from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is passed as false even when attaching, so parent only supplies layout
        // parameters and attaching happens by hand below; attachToParent true with a null parent
        // fails in addView.
        View root = inflater.inflate(ResourceIdsLayout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // id always holds the ID tried last, so breaking out of the labelled block leaves it set
        // to the view that was missing.
        int id;
        missingId: {
            id = ResourceIds2.splash_container;
            FrameLayout splashContainer = ViewBindings.findChildViewById(rootView, id);
            if (splashContainer == null) {
                break missingId;
            }

            id = ResourceIds2.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = ResourceIds2.splash_image;
            ImageView splashImage = ViewBindings.findChildViewById(rootView, id);
            if (splashImage == null) {
                break missingId;
            }

            id = ResourceIds2.splash_text;
            TextView splashText = ViewBindings.findChildViewById(rootView, id);
            if (splashText == null) {
                break missingId;
            }

            // All four children exist here, but the root cast still throws ClassCastException if
            // the layout's root is not a ConstraintLayout.
            return new ActivitySplashBinding((ConstraintLayout) rootView, splashContainer, guideline, splashImage,
                    splashText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
