/*
 * Gathers forty-four view ids from R.id into static int constants, each named exactly as its id
 * and sorted by name. Each constant reads its R field directly, so an id no longer declared in the
 * resources stops this class from compiling instead of failing when a view is looked up.
 */
package res;

import com.melretra.qeubee.mobile.R;

/** View ids the code looks up, each the R field of the id of that name. */
public abstract class ResourceIds {
    /**
     * barChart and lineChart are two separate ids, listed apart by name.
     */
    public static final int barChart = R.id.barChart;
    public static final int bottomDivider = R.id.bottomDivider;
    public static final int columnHeaderOne = R.id.columnHeaderOne;
    public static final int columnHeaderTwo = R.id.columnHeaderTwo;
    public static final int dealRecyclerView = R.id.dealRecyclerView;
    public static final int divider = R.id.divider;
    public static final int emptyText = R.id.emptyText;
    /**
     * firstRow to fourthRow appear in name order, not row order, so the four rows are spread
     * through the list.
     */
    public static final int firstRow = R.id.firstRow;
    /**
     * The footer has three text ids, left, center and right, each its own constant.
     */
    public static final int footerCenterText = R.id.footerCenterText;
    public static final int footerLeftText = R.id.footerLeftText;
    public static final int footerRightText = R.id.footerRightText;
    public static final int fourthRow = R.id.fourthRow;
    public static final int headerTextFour = R.id.headerTextFour;
    /**
     * Header texts and icons each come as One to Four, again sorted by name.
     */
    public static final int headerTextOne = R.id.headerTextOne;
    public static final int headerTextThree = R.id.headerTextThree;
    public static final int headerTextTwo = R.id.headerTextTwo;
    public static final int iconFour = R.id.iconFour;
    public static final int iconOne = R.id.iconOne;
    public static final int iconThree = R.id.iconThree;
    public static final int iconTwo = R.id.iconTwo;
    public static final int kindListView = R.id.kindListView;
    public static final int lineChart = R.id.lineChart;
    public static final int listContainer = R.id.listContainer;
    /**
     * prevPageIcon and nextPageIcon sit apart from pageContainer and pageInfoText only because of
     * name order.
     */
    public static final int nextPageIcon = R.id.nextPageIcon;
    public static final int pageContainer = R.id.pageContainer;
    public static final int pageInfoText = R.id.pageInfoText;
    public static final int popupTitleText = R.id.popupTitleText;
    public static final int prevPageIcon = R.id.prevPageIcon;
    public static final int priceText = R.id.priceText;
    public static final int quoteTimeText = R.id.quoteTimeText;
    /**
     * Reads the same R field as ViewIds.refreshLayout, so both constants hold one value.
     */
    public static final int refreshLayout = R.id.refreshLayout;
    public static final int secondRow = R.id.secondRow;
    public static final int selectAllCheckBox = R.id.selectAllCheckBox;
    public static final int sortGroupOne = R.id.sortGroupOne;
    public static final int sortGroupTwo = R.id.sortGroupTwo;
    public static final int sourceText = R.id.sourceText;
    public static final int tabFlexLayout = R.id.tabFlexLayout;
    public static final int thirdRow = R.id.thirdRow;
    public static final int timeText = R.id.timeText;
    public static final int titleText = R.id.titleText;
    public static final int topDivider = R.id.topDivider;
    public static final int totalCountText = R.id.totalCountText;
    public static final int volumeText = R.id.volumeText;
    public static final int yieldText = R.id.yieldText;
}
