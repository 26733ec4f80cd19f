/*
 * Holds the quote-table dimension ids as static int constants copied from R.dimen. Each field is a
 * resource id, not a size, so a caller still resolves it through Resources, for example with
 * getDimensionPixelSize, to get pixels.
 */
package app.theme;

import com.melretra.qeubee.mobile.R;

/** Dimensions of the quote tables. */
public abstract class DimenRes {
    public static final int cellPaddingStart = R.dimen.cellPaddingStart;
    /**
     * The portrait and landscape cell sizes are separate ids. The caller picks one by orientation,
     * and the row-title sizes work the same way.
     */
    public static final int cellSizeLandscape = R.dimen.cellSizeLandscape;
    public static final int cellSizePortrait = R.dimen.cellSizePortrait;
    public static final int cellTextSize = R.dimen.cellTextSize;
    /**
     * Each column width is its own resource, so one column can be resized without touching the
     * others.
     */
    public static final int changeColumnWidth = R.dimen.changeColumnWidth;
    public static final int columnTitleHeight = R.dimen.columnTitleHeight;
    public static final int columnTitleTopSpacing = R.dimen.columnTitleTopSpacing;
    public static final int compactTextSize = R.dimen.compactTextSize;
    public static final int edgePadding = R.dimen.edgePadding;
    public static final int quoteColumnWidth = R.dimen.quoteColumnWidth;
    public static final int rowTitleSizeLandscape = R.dimen.rowTitleSizeLandscape;
    public static final int rowTitleSizePortrait = R.dimen.rowTitleSizePortrait;
    public static final int sourceColumnWidth = R.dimen.sourceColumnWidth;
    public static final int subTextSize = R.dimen.subTextSize;
    public static final int timeColumnWidth = R.dimen.timeColumnWidth;
    public static final int valueColumnWidth = R.dimen.valueColumnWidth;
    public static final int wideTextSize = R.dimen.wideTextSize;
}
