package theme;

import com.melretra.qeubee.mobile.R;

/** Backgrounds of table titles and of cells without a rise or fall. */
public abstract class DimenRes2 {
    public static final int compactRowTitleColor = R.drawable.compact_row_title_color;
    public static final int defaultTitleColor = R.drawable.default_title_color;
    public static final int enlargedTitleColor = R.drawable.enlarged_title_color;
    public static final int neutralColor = R.drawable.neutral_color;
}
