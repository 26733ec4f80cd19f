/*
 * Four drag directions, declared in the order up, bottom, left, right.
 */
package widget;

public enum DragDirection {
    DragToUp,
    DragToBottom,
    DragToLeft,
    DragToRight;

    private DragDirection() {
    }
}
