/*
 * Key-value preference store with boolean, long and string getters and setters, plus removal of
 * one key or many; getString$default supplies the default-argument form of getString.
 */
package app.prefs;

public interface PrefStore {

    // Resolves the Kotlin default argument of getString; bit 2 of mask means "use null".
    static String getString$default(PrefStore store, String key, String defaultValue, int mask, Object that) {
        // A non-null that is refused with UnsupportedOperationException before the store is read.
        if (that != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getString");
        }
        // Example: mask 2 or 3 calls getString(key, null); mask 0 or 1 passes defaultValue through
        // unchanged.
        return store.getString(key, (mask & 2) != 0 ? null : defaultValue);
    }

    void putBoolean(String key, boolean value);

    void remove(String key);

    boolean getBoolean(String key, boolean defValue);

    void removeAll(String[] keys);

    void removeKey(String key);

    long getLong(String key, long defValue);

    String getString(String key, String defValue);

    void putLong(String key, long value);

    void putString(String key, String value);
}
