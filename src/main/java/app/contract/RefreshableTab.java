package app.contract;

/**
 * canScrollUp() lets callers check the current state before calling refresh().
 */
public interface RefreshableTab {

    void refresh();

    boolean canScrollUp();
}
