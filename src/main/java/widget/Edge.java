/*
 * The four sides, declared in the order left, right, top, bottom.
 */
package widget;

public enum Edge {
    Left,
    Right,
    Top,
    Bottom;

    private Edge() {
    }
}
