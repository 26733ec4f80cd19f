/*
 * Defines five fixed Mode constants, each holding a value and two flags, and lists them in MODES.
 */
package app.flags2;

public class Mode {
    /**
     * The constructor takes value, flagged, enabled in that order. So MODE_1 is the only enabled
     * mode and MODE_2 the only unflagged one.
     */
    public static final Mode MODE_0 = new Mode(0, true, false);
    public static final Mode MODE_1 = new Mode(1, true, true);
    public static final Mode MODE_2 = new Mode(2, false, false);
    public static final Mode MODE_3 = new Mode(3, true, false);
    public static final Mode MODE_4 = new Mode(4, true, false);
    /**
     * Each constant sits at the index equal to its value.
     */
    public static final Mode[] MODES = {MODE_0, MODE_1, MODE_2, MODE_3, MODE_4};
    public final boolean enabled;
    public final boolean flagged;
    public final int value;

    public Mode(int value, boolean flagged, boolean enabled) {
        this.value = value;
        this.flagged = flagged;
        this.enabled = enabled;
    }
}
