/*
 * Expand states: two settled (Open, Close) and two transitional (Opening, Closing).
 */
package widget;

public enum ExpandState {
    Open,
    Close,
    Opening,
    Closing;

    private ExpandState() {
    }
}
