/*
 * Popup states: two settled (Show, Dismiss) and two transitional (Showing, Dismissing).
 */
package widget;

public enum PopupState {
    Show,
    Showing,
    Dismiss,
    Dismissing;

    private PopupState() {
    }
}
