package app.contract;

/**
 * isShowing() lets callers check the current state before calling hide().
 */
public interface RefreshableTab {

    void hide();

    boolean isShowing();
}
