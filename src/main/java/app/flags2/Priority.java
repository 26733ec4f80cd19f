/*
 * Defines ordered Priority levels in which a non-terminal level advances to the next slot of
 * LEVELS and a terminal level stays put. isBefore compares numeric levels and breaks ties by
 * terminality.
 */
package app.flags2;

public class Priority {
    public static final Priority LEVEL_0 = new Priority(0, false);
    public static final Priority LEVEL_1 = new Priority(1, true);
    public static final Priority LEVEL_10 = new Priority(10, false);
    /**
     * LEVEL_11 shares level 10 with LEVEL_10 and differs only in being terminal.
     */
    public static final Priority LEVEL_11 = new Priority(10, true);
    public static final Priority LEVEL_2 = new Priority(2, false);
    public static final Priority LEVEL_3 = new Priority(3, true);
    public static final Priority LEVEL_4 = new Priority(4, false);
    public static final Priority LEVEL_5 = new Priority(5, true);
    public static final Priority LEVEL_6 = new Priority(6, false);
    public static final Priority LEVEL_7 = new Priority(7, true);
    public static final Priority LEVEL_8 = new Priority(8, false);
    public static final Priority LEVEL_9 = new Priority(9, true);
    /**
     * For levels 0 to 10 the array index equals the level, which next() relies on.
     */
    public static final Priority[] LEVELS = {LEVEL_0, LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5, LEVEL_6, LEVEL_7, LEVEL_8, LEVEL_9, LEVEL_10, LEVEL_11};
    public final int level;
    public final boolean terminal;

    public Priority(int level, boolean terminal) {
        this.level = level;
        this.terminal = terminal;
    }

    public boolean isBefore(Priority other) {
        int ownLevel = this.level;
        int otherLevel = other.level;
        // Equal levels count as "before" only when this level is non-terminal or is LEVEL_9. For
        // example, LEVEL_10.isBefore(LEVEL_11) is true, while LEVEL_11.isBefore(LEVEL_10) is
        // false.
        return ownLevel < otherLevel || ((!this.terminal || LEVEL_9 == this) && ownLevel == otherLevel);
    }

    public Priority next() {
        if (this.terminal) {
            return this;
        }
        // Every non-terminal level is even, so next() maps 0 to 1, 2 to 3, and so on up to 10 to
        // index 11 (LEVEL_11). Terminal levels never reach an out-of-range index.
        return LEVELS[this.level + 1];
    }
}
