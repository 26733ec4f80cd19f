/*
 * Callbacks for a drag gesture: scroll offsets, dragged positions with their offsets, and the end.
 */
package app.gesture;

public interface DragListener {
    void onScroll(int scrollOffset);
    void onDragged(int dragIndicatorY, int dragOffset);
    void onDragEnd();
}
