/*
 * Mirrors twenty-one view ids from R.id as static constants, each named exactly as its id and
 * sorted by name.
 */
package resources;

import com.melretra.qeubee.mobile.R;

/** View ids the code looks up, each the R field of the id of that name. */
public abstract class IdRes {
    /**
     * Image ids run first to fifth, but in name order fifth comes first; there is no fifth text id
     * to match it.
     */
    public static final int fifth_image = R.id.fifth_image;
    public static final int first_image = R.id.first_image;
    public static final int first_linear_layout = R.id.first_linear_layout;
    /**
     * Lists, relative layouts and views exist only as first and second, while linear layouts go up
     * to third.
     */
    public static final int first_list = R.id.first_list;
    public static final int first_relative_layout = R.id.first_relative_layout;
    public static final int first_text = R.id.first_text;
    public static final int first_view = R.id.first_view;
    public static final int fourth_image = R.id.fourth_image;
    public static final int fourth_text = R.id.fourth_text;
    /**
     * item_image, item_layout and item_text are the only ids here without an ordinal.
     */
    public static final int item_image = R.id.item_image;
    public static final int item_layout = R.id.item_layout;
    public static final int item_text = R.id.item_text;
    public static final int second_image = R.id.second_image;
    public static final int second_linear_layout = R.id.second_linear_layout;
    public static final int second_list = R.id.second_list;
    public static final int second_relative_layout = R.id.second_relative_layout;
    public static final int second_text = R.id.second_text;
    public static final int second_view = R.id.second_view;
    public static final int third_image = R.id.third_image;
    public static final int third_linear_layout = R.id.third_linear_layout;
    public static final int third_text = R.id.third_text;
}
