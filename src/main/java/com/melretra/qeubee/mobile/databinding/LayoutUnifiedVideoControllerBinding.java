/*
 * Binds the layout_unified_video_controller layout: a RelativeLayout root and 46 child views, each
 * held in a public final field. bind looks up the children by id in a fixed order and casts each
 * one to its field's type. It builds the binding only when every lookup succeeds, and otherwise
 * throws at the first missing id. Both inflate overloads inflate the layout without letting the
 * inflater attach it, optionally add it to the given parent, and then hand it to bind, so every
 * binding they return has passed the same checks. rootView and rootLayout hold the same root
 * object.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

/**
 * Callers read the views directly through the fields. Because they are final, a binding stays tied
 * to the one view tree it was built from, and a fresh inflation needs a fresh binding.
 */
public final class LayoutUnifiedVideoControllerBinding implements ViewBinding {
    /**
     * The view given to bind, cast to RelativeLayout. getRoot returns it, and bind stores the same
     * object in rootLayout.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * The child found under video_image_view, the first id bind checks. If that id is missing, no
     * other lookup runs.
     */
    @NonNull
    public final ImageView imageView;

    /**
     * The child under video_linear_layout, looked up only after video_image_view was found.
     */
    @NonNull
    public final LinearLayout linearLayout;

    /**
     * The child under video_relative_layout. The constructor fills it from its parameter
     * relativeLayout2, because its first RelativeLayout parameter is taken by the root.
     */
    @NonNull
    public final RelativeLayout relativeLayout;

    /**
     * The child under video_image_view_2. Every child field's number suffix matches its id's
     * suffix, and an unsuffixed field takes the unsuffixed id.
     */
    @NonNull
    public final ImageView imageView2;

    /**
     * The child under video_text_view. A view of another class under that id makes bind throw
     * ClassCastException, not the missing-view NullPointerException.
     */
    @NonNull
    public final TextView textView;

    /**
     * The child under video_text_view_2, the last lookup before the seek bar.
     */
    @NonNull
    public final TextView textView2;

    /**
     * The child under video_seek_bar, the only SeekBar this binding exposes. It is the seventh
     * lookup in bind.
     */
    @NonNull
    public final SeekBar seekBar;

    /**
     * The child under video_frame_layout, the first of three FrameLayout lookups that run back to
     * back.
     */
    @NonNull
    public final FrameLayout frameLayout;

    /**
     * The child under video_frame_layout_2.
     */
    @NonNull
    public final FrameLayout frameLayout2;

    /**
     * The child under video_frame_layout_3. It is checked only after the two earlier FrameLayouts
     * were found.
     */
    @NonNull
    public final FrameLayout frameLayout3;

    /**
     * The child under video_text_view_3.
     */
    @NonNull
    public final TextView textView3;

    /**
     * The child under video_text_view_4.
     */
    @NonNull
    public final TextView textView4;

    /**
     * The child under video_image_view_3.
     */
    @NonNull
    public final ImageView imageView3;

    /**
     * The child under video_relative_layout_2. It arrives in the constructor as relativeLayout3,
     * one name ahead of the field.
     */
    @NonNull
    public final RelativeLayout relativeLayout2;

    /**
     * The child under video_image_view_4.
     */
    @NonNull
    public final ImageView imageView4;

    /**
     * The child under video_linear_layout_2.
     */
    @NonNull
    public final LinearLayout linearLayout2;

    /**
     * The child under video_image_view_5.
     */
    @NonNull
    public final ImageView imageView5;

    /**
     * The child under video_text_view_5.
     */
    @NonNull
    public final TextView textView5;

    /**
     * The child under video_linear_layout_3.
     */
    @NonNull
    public final LinearLayout linearLayout3;

    /**
     * The child under video_text_view_6.
     */
    @NonNull
    public final TextView textView6;

    /**
     * The child under video_linear_layout_4.
     */
    @NonNull
    public final LinearLayout linearLayout4;

    /**
     * The child under video_linear_layout_5, the 22nd lookup. Only after it succeeds does bind
     * cast the root.
     */
    @NonNull
    public final LinearLayout linearLayout5;

    /**
     * Not looked up by id. For any binding made by bind, this is the root view itself, the same
     * object as rootView, passed as the constructor's 24th argument.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * The child under video_image_view_6, the first lookup after the root cast.
     */
    @NonNull
    public final ImageView imageView6;

    /**
     * The child under video_view, kept as a plain View. bind applies no cast to it, so any view
     * class under that id is accepted, and only absence fails.
     */
    @NonNull
    public final View view;

    /**
     * The child under video_linear_layout_6.
     */
    @NonNull
    public final LinearLayout linearLayout6;

    /**
     * The child under video_view_2. Like view, it is stored uncast as a plain View.
     */
    @NonNull
    public final View view2;

    /**
     * The child under video_image_view_7.
     */
    @NonNull
    public final ImageView imageView7;

    /**
     * The child under video_linear_layout_7, the first of four LinearLayout lookups in a row.
     */
    @NonNull
    public final LinearLayout linearLayout7;

    /**
     * The child under video_linear_layout_8.
     */
    @NonNull
    public final LinearLayout linearLayout8;

    /**
     * The child under video_linear_layout_9.
     */
    @NonNull
    public final LinearLayout linearLayout9;

    /**
     * The child under video_linear_layout_10.
     */
    @NonNull
    public final LinearLayout linearLayout10;

    /**
     * The child under video_image_view_8.
     */
    @NonNull
    public final ImageView imageView8;

    /**
     * The child under video_text_view_7, the first of six TextView lookups that run back to back,
     * video_text_view_7 through video_text_view_12.
     */
    @NonNull
    public final TextView textView7;

    /**
     * The child under video_text_view_8.
     */
    @NonNull
    public final TextView textView8;

    /**
     * The child under video_text_view_9.
     */
    @NonNull
    public final TextView textView9;

    /**
     * The child under video_text_view_10.
     */
    @NonNull
    public final TextView textView10;

    /**
     * The child under video_text_view_11.
     */
    @NonNull
    public final TextView textView11;

    /**
     * The child under video_text_view_12, the last of that run of TextViews.
     */
    @NonNull
    public final TextView textView12;

    /**
     * The child under video_view_3. It is stored uncast as a plain View, like view and view2.
     */
    @NonNull
    public final View view3;

    /**
     * The child under video_linear_layout_11.
     */
    @NonNull
    public final LinearLayout linearLayout11;

    /**
     * The child under video_text_view_13.
     */
    @NonNull
    public final TextView textView13;

    /**
     * The child under video_image_view_9.
     */
    @NonNull
    public final ImageView imageView9;

    /**
     * The child under video_relative_layout_3. The constructor takes it as relativeLayout5, and
     * bind holds it in a local named relativeLayout4, because bind's local relativeLayout3 is the
     * root.
     */
    @NonNull
    public final RelativeLayout relativeLayout3;

    /**
     * The child under video_image_view_10.
     */
    @NonNull
    public final ImageView imageView10;

    /**
     * The child under video_text_view_14.
     */
    @NonNull
    public final TextView textView14;

    /**
     * The child under video_text_view_15, the 46th and last lookup in bind.
     */
    @NonNull
    public final TextView textView15;

    public LayoutUnifiedVideoControllerBinding(@NonNull RelativeLayout relativeLayout, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout, @NonNull RelativeLayout relativeLayout2, @NonNull ImageView imageView2, @NonNull TextView textView, @NonNull TextView textView2, @NonNull SeekBar seekBar, @NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout2, @NonNull FrameLayout frameLayout3, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull ImageView imageView3, @NonNull RelativeLayout relativeLayout3, @NonNull ImageView imageView4, @NonNull LinearLayout linearLayout2, @NonNull ImageView imageView5, @NonNull TextView textView5, @NonNull LinearLayout linearLayout3, @NonNull TextView textView6, @NonNull LinearLayout linearLayout4, @NonNull LinearLayout linearLayout5, @NonNull RelativeLayout relativeLayout4, @NonNull ImageView imageView6, @NonNull View view, @NonNull LinearLayout linearLayout6, @NonNull View view2, @NonNull ImageView imageView7, @NonNull LinearLayout linearLayout7, @NonNull LinearLayout linearLayout8, @NonNull LinearLayout linearLayout9, @NonNull LinearLayout linearLayout10, @NonNull ImageView imageView8, @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9, @NonNull TextView textView10, @NonNull TextView textView11, @NonNull TextView textView12, @NonNull View view3, @NonNull LinearLayout linearLayout11, @NonNull TextView textView13, @NonNull ImageView imageView9, @NonNull RelativeLayout relativeLayout5, @NonNull ImageView imageView10, @NonNull TextView textView14, @NonNull TextView textView15) {
        // The first parameter is the root. From here on, the RelativeLayout parameter names run
        // one number ahead of the field names.
        this.rootView = relativeLayout;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.relativeLayout = relativeLayout2;
        this.imageView2 = imageView2;
        this.textView = textView;
        this.textView2 = textView2;
        this.seekBar = seekBar;
        this.frameLayout = frameLayout;
        this.frameLayout2 = frameLayout2;
        this.frameLayout3 = frameLayout3;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.imageView3 = imageView3;
        this.relativeLayout2 = relativeLayout3;
        this.imageView4 = imageView4;
        this.linearLayout2 = linearLayout2;
        this.imageView5 = imageView5;
        this.textView5 = textView5;
        this.linearLayout3 = linearLayout3;
        this.textView6 = textView6;
        this.linearLayout4 = linearLayout4;
        this.linearLayout5 = linearLayout5;
        // rootLayout takes the 24th argument, which bind fills with the same root object it passes
        // first.
        this.rootLayout = relativeLayout4;
        this.imageView6 = imageView6;
        this.view = view;
        this.linearLayout6 = linearLayout6;
        this.view2 = view2;
        this.imageView7 = imageView7;
        this.linearLayout7 = linearLayout7;
        this.linearLayout8 = linearLayout8;
        this.linearLayout9 = linearLayout9;
        this.linearLayout10 = linearLayout10;
        this.imageView8 = imageView8;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.view3 = view3;
        this.linearLayout11 = linearLayout11;
        this.textView13 = textView13;
        this.imageView9 = imageView9;
        // Field relativeLayout3 is set from parameter relativeLayout5, which holds the child under
        // video_relative_layout_3.
        this.relativeLayout3 = relativeLayout5;
        this.imageView10 = imageView10;
        this.textView14 = textView14;
        this.textView15 = textView15;
    }

    /**
     * Returns a binding whose 46 child references each came from a non-null lookup under view, or
     * throws. It creates and changes no views, so two calls on one tree give two bindings over the
     * same view objects.
     */
    @NonNull
    public static LayoutUnifiedVideoControllerBinding bind(@NonNull View view) {
        // id always holds the view id of the lookup in progress. When a lookup returns null, control
        // falls out of every nested if to the throw with id unchanged, so the message names
        // exactly that id. Example: if the first six views are found and video_seek_bar is absent,
        // id equals video_seek_bar and the remaining 39 ids are never checked.
        int id = ResourceIds2.video_image_view;
        // findChildViewById searches the children of view and their subtrees, not view itself, so
        // an id set on the root would not be found. The cast runs before the null check: a null
        // result casts without error, while a match of another class throws ClassCastException at
        // once.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = ResourceIds2.video_linear_layout;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout != null) {
                id = ResourceIds2.video_relative_layout;
                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                if (relativeLayout != null) {
                    id = ResourceIds2.video_image_view_2;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (imageView2 != null) {
                        id = ResourceIds2.video_text_view;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView != null) {
                            id = ResourceIds2.video_text_view_2;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                            if (textView2 != null) {
                                id = ResourceIds2.video_seek_bar;
                                SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(view, id);
                                if (seekBar != null) {
                                    id = ResourceIds2.video_frame_layout;
                                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                    if (frameLayout != null) {
                                        id = ResourceIds2.video_frame_layout_2;
                                        FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                        if (frameLayout2 != null) {
                                            id = ResourceIds2.video_frame_layout_3;
                                            FrameLayout frameLayout3 = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                            if (frameLayout3 != null) {
                                                id = ResourceIds2.video_text_view_3;
                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (textView3 != null) {
                                                    id = ResourceIds2.video_text_view_4;
                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (textView4 != null) {
                                                        id = ResourceIds2.video_image_view_3;
                                                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                        if (imageView3 != null) {
                                                            id = ResourceIds2.video_relative_layout_2;
                                                            RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                            if (relativeLayout2 != null) {
                                                                id = ResourceIds2.video_image_view_4;
                                                                ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                if (imageView4 != null) {
                                                                    id = ResourceIds2.video_linear_layout_2;
                                                                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                    if (linearLayout2 != null) {
                                                                        id = ResourceIds2.video_image_view_5;
                                                                        ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                        if (imageView5 != null) {
                                                                            id = ResourceIds2.video_text_view_5;
                                                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                            if (textView5 != null) {
                                                                                id = ResourceIds2.video_linear_layout_3;
                                                                                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                if (linearLayout3 != null) {
                                                                                    id = ResourceIds2.video_text_view_6;
                                                                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                    if (textView6 != null) {
                                                                                        id = ResourceIds2.video_linear_layout_4;
                                                                                        LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                        if (linearLayout4 != null) {
                                                                                            id = ResourceIds2.video_linear_layout_5;
                                                                                            LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                            if (linearLayout5 != null) {
                                                                                                // The root cast sits mid-chain, after 22 lookups
                                                                                                // have succeeded. A root that is not a
                                                                                                // RelativeLayout throws ClassCastException only when
                                                                                                // none of those 22 ids is missing; otherwise the
                                                                                                // NullPointerException for the missing id comes
                                                                                                // first.
                                                                                                RelativeLayout relativeLayout3 = (RelativeLayout) view;
                                                                                                id = ResourceIds2.video_image_view_6;
                                                                                                ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                if (imageView6 != null) {
                                                                                                    id = ResourceIds2.video_view;
                                                                                                    // A plain View lookup takes no cast, so only absence
                                                                                                    // can stop the chain at this step. This local
                                                                                                    // becomes field view.
                                                                                                    View findChildViewById = ViewBindings.findChildViewById(view, id);
                                                                                                    if (findChildViewById != null) {
                                                                                                        id = ResourceIds2.video_linear_layout_6;
                                                                                                        LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                        if (linearLayout6 != null) {
                                                                                                            id = ResourceIds2.video_view_2;
                                                                                                            // Another uncast lookup. This local becomes field
                                                                                                            // view2.
                                                                                                            View findChildViewById2 = ViewBindings.findChildViewById(view, id);
                                                                                                            if (findChildViewById2 != null) {
                                                                                                                id = ResourceIds2.video_image_view_7;
                                                                                                                ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                if (imageView7 != null) {
                                                                                                                    id = ResourceIds2.video_linear_layout_7;
                                                                                                                    LinearLayout linearLayout7 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                    if (linearLayout7 != null) {
                                                                                                                        id = ResourceIds2.video_linear_layout_8;
                                                                                                                        LinearLayout linearLayout8 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                        if (linearLayout8 != null) {
                                                                                                                            id = ResourceIds2.video_linear_layout_9;
                                                                                                                            LinearLayout linearLayout9 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                            if (linearLayout9 != null) {
                                                                                                                                id = ResourceIds2.video_linear_layout_10;
                                                                                                                                LinearLayout linearLayout10 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                                if (linearLayout10 != null) {
                                                                                                                                    id = ResourceIds2.video_image_view_8;
                                                                                                                                    ImageView imageView8 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (imageView8 != null) {
                                                                                                                                        id = ResourceIds2.video_text_view_7;
                                                                                                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (textView7 != null) {
                                                                                                                                            id = ResourceIds2.video_text_view_8;
                                                                                                                                            TextView textView8 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (textView8 != null) {
                                                                                                                                                id = ResourceIds2.video_text_view_9;
                                                                                                                                                TextView textView9 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (textView9 != null) {
                                                                                                                                                    id = ResourceIds2.video_text_view_10;
                                                                                                                                                    TextView textView10 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                    if (textView10 != null) {
                                                                                                                                                        id = ResourceIds2.video_text_view_11;
                                                                                                                                                        TextView textView11 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                        if (textView11 != null) {
                                                                                                                                                            id = ResourceIds2.video_text_view_12;
                                                                                                                                                            TextView textView12 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                            if (textView12 != null) {
                                                                                                                                                                id = ResourceIds2.video_view_3;
                                                                                                                                                                // An uncast lookup whose local becomes field view3.
                                                                                                                                                                View findChildViewById3 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                if (findChildViewById3 != null) {
                                                                                                                                                                    id = ResourceIds2.video_linear_layout_11;
                                                                                                                                                                    LinearLayout linearLayout11 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                    if (linearLayout11 != null) {
                                                                                                                                                                        id = ResourceIds2.video_text_view_13;
                                                                                                                                                                        TextView textView13 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                        if (textView13 != null) {
                                                                                                                                                                            id = ResourceIds2.video_image_view_9;
                                                                                                                                                                            ImageView imageView9 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                            if (imageView9 != null) {
                                                                                                                                                                                id = ResourceIds2.video_relative_layout_3;
                                                                                                                                                                                // Local relativeLayout4 is the child under
                                                                                                                                                                                // video_relative_layout_3, distinct from the root
                                                                                                                                                                                // held in relativeLayout3. It fills the
                                                                                                                                                                                // constructor's relativeLayout5 slot.
                                                                                                                                                                                RelativeLayout relativeLayout4 = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                if (relativeLayout4 != null) {
                                                                                                                                                                                    id = ResourceIds2.video_image_view_10;
                                                                                                                                                                                    ImageView imageView10 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                    if (imageView10 != null) {
                                                                                                                                                                                        id = ResourceIds2.video_text_view_14;
                                                                                                                                                                                        TextView textView14 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                        if (textView14 != null) {
                                                                                                                                                                                            id = ResourceIds2.video_text_view_15;
                                                                                                                                                                                            // Only if this last lookup also returns non-null
                                                                                                                                                                                            // does the method return, so a binding from bind
                                                                                                                                                                                            // never holds a null child.
                                                                                                                                                                                            TextView textView15 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                            if (textView15 != null) {
                                                                                                                                                                                                // The arguments follow the constructor's order
                                                                                                                                                                                                // exactly. The root, relativeLayout3, appears first
                                                                                                                                                                                                // and again in the 24th slot, which is why rootView
                                                                                                                                                                                                // and rootLayout end up the same object.
                                                                                                                                                                                                return new LayoutUnifiedVideoControllerBinding(relativeLayout3, imageView, linearLayout, relativeLayout, imageView2, textView, textView2, seekBar, frameLayout, frameLayout2, frameLayout3, textView3, textView4, imageView3, relativeLayout2, imageView4, linearLayout2, imageView5, textView5, linearLayout3, textView6, linearLayout4, linearLayout5, relativeLayout3, imageView6, findChildViewById, linearLayout6, findChildViewById2, imageView7, linearLayout7, linearLayout8, linearLayout9, linearLayout10, imageView8, textView7, textView8, textView9, textView10, textView11, textView12, findChildViewById3, linearLayout11, textView13, imageView9, relativeLayout4, imageView10, textView14, textView15);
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
        // Reached only when some lookup returned null. getResourceName turns id into the
        // package:type/entry form, so the message names the missing view rather than a bare
        // integer. If the id is not in the view's resources, getResourceName throws
        // Resources.NotFoundException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * The same as the three-argument form with a null parent and no attach. With no parent, the
     * inflater builds no layout params from the root's layout_ attributes, so a container that
     * later adds the view gives it its own params.
     */
    @NonNull
    public static LayoutUnifiedVideoControllerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // The same RelativeLayout that bind received, also held in rootLayout.
        return this.rootView;
    }

    /**
     * viewGroup is used only to build layout params for the root; the inflater itself never
     * attaches. When attachToParent is true the view is added to viewGroup afterwards, which requires a
     * non-null viewGroup, otherwise addView is called on null and throws NullPointerException.
     * Attachment happens before bind, so if a required child is missing the view is already in
     * viewGroup when the exception propagates.
     */
    @NonNull
    public static LayoutUnifiedVideoControllerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The inflated tree must have a RelativeLayout root holding every id bind asks for.
        // Otherwise bind throws ClassCastException or the missing-view NullPointerException.
        View inflate = layoutInflater.inflate(ResourceIdsLayout.layout_unified_video_controller, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // No try block here, so any exception from bind reaches the caller unchanged.
        return bind(inflate);
    }
}
