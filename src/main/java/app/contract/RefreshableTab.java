package app.contract;

/**
 * isShowing() lets callers check the current state before calling refresh().
 */
public interface RefreshableTab {

    void refresh();

    boolean isShowing();
}
