/*
 * Exposes drawable resource ids as static int constants so callers reference images through this
 * class instead of R. The class is abstract and holds only fields. Some names differ only in
 * spelling and point to the same drawable, while others that look alike point to different ones,
 * so check the R field before choosing a name.
 */
package app.resources;

import com.melretra.qeubee.mobile.R;

/** Images and icons. */
public abstract class ImageRes {
    public static final int arrow = R.drawable.arrow;
    public static final int closeIcon = R.drawable.close_icon;
    public static final int downloadIcon = R.drawable.download_icon;
    public static final int favoriteSelected = R.drawable.favorite_selected;
    public static final int favoriteUnselected = R.drawable.favorite_unselected;
    public static final int flashLight = R.drawable.flash_light;
    public static final int homeNormal = R.drawable.home_normal;
    public static final int homeSelected = R.drawable.home_selected;
    public static final int ic_logo = R.drawable.ic_logo;
    public static final int iconCollapse = R.drawable.icon_collapse;
    public static final int iconExpand = R.drawable.icon_expand;
    public static final int infoNormal = R.drawable.info_normal;
    public static final int infoQeubeeTab = R.drawable.info_qeubee_tab;
    public static final int infoSelected = R.drawable.info_selected;
    public static final int marketNormal = R.drawable.market_normal;
    public static final int marketSelected = R.drawable.market_selected;
    public static final int optionNormal = R.drawable.option_normal;
    public static final int optionSelected = R.drawable.option_selected;
    public static final int personalCenter = R.drawable.personal_center;
    public static final int phoneHidden = R.drawable.phone_hidden;
    public static final int phoneShown = R.drawable.phone_shown;
    public static final int posterTemplate = R.drawable.poster_template;
    public static final int saveToPhoneIcon = R.drawable.save_to_phone_icon;
    public static final int share_snapshort = R.drawable.share_snapshort;
    public static final int shareBackground = R.drawable.share_background;
    public static final int shareCardHeader = R.drawable.share_card_header;
    /**
     * Same drawable as sortAsc below.
     */
    public static final int sort_asc = R.drawable.sort_asc;
    /**
     * A separate drawable, sort_asc_icon, not the same as sort_asc.
     */
    public static final int SORT_ASC_ICON = R.drawable.sort_asc_icon;
    /**
     * Same drawable as sortDesc below.
     */
    public static final int sort_desc = R.drawable.sort_desc;
    /**
     * Points to sort_desc_icon, a different drawable from sort_desc.
     */
    public static final int SORT_DESC_ICON = R.drawable.sort_desc_icon;
    public static final int sortAsc = R.drawable.sort_asc;
    /**
     * sort_ascending is its own drawable, distinct from sort_asc and sort_asc_icon.
     */
    public static final int sortAscending = R.drawable.sort_ascending;
    public static final int sortDesc = R.drawable.sort_desc;
    /**
     * sort_descending is distinct from sort_desc and sort_desc_icon.
     */
    public static final int sortDescending = R.drawable.sort_descending;
    public static final int v = R.drawable.v;
    public static final int w = R.drawable.w;
}
