package app.contract;

/**
 * isShowing() lets callers check the current state before calling hide().
 */
public interface StateHolder {

    void hide();

    boolean isShowing();
}
