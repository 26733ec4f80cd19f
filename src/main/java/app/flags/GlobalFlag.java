/*
 * Keeps one static boolean that every instance reads and writes through isEnabled and setEnabled.
 */
package app.flags;

/**
 * 简单的全局开关。
 */
public final class GlobalFlag {

    public static boolean enabled;

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public static final GlobalFlag INSTANCE = new GlobalFlag();
}
