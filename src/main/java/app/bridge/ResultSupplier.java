/*
 * Zero-argument function capturing a Key and a ResultStore; invoke returns ResultStore.resolve
 * with the key first, then the store.
 */
package app.bridge;

import functions.Function0;
import keys.Key;

public class ResultSupplier implements Function0 {
    public final Key key;
    public final ResultStore store;

    public ResultSupplier(Key key, ResultStore store) {
        this.key = key;
        this.store = store;
    }

    @Override
    public Object invoke() {
        return ResultStore.resolve(key, store);
    }
}
