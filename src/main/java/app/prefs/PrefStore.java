package app.prefs;

/**
 * Key-value preference store with typed getters that take a fallback value.
 */
public interface PrefStore {

    // Resolves the Kotlin default argument of getString; bit 2 of mask means "use null".
    static String getString$default(PrefStore store, String key, String defaultValue, int mask, Object that) {
        // A non-null receiver means a super call, whose default arguments cannot be resolved here.
        if (that != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getString");
        }
        return store.getString(key, (mask & 2) != 0 ? null : defaultValue);
    }

    void putBoolean(String p0, boolean p1);

    void remove(String p0);

    boolean getBoolean(String p0, boolean p1);

    void removeAll(String[] p0);

    void removeKey(String p0);

    long getLong(String p0, long p1);

    String getString(String p0, String p1);

    void putLong(String p0, long p1);

    void putString(String p0, String p1);
}
