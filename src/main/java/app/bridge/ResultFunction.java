/*
 * One-argument function holding a ResultStore and a Key; invoke casts its input to
 * ResultStore.Step and returns ResultStore.apply(store, key, step).
 */
package app.bridge;

import functions.Function1;
import keys.Key;

public class ResultFunction implements Function1 {
    public final ResultStore store;
    public final Key key;

    public ResultFunction(ResultStore store, Key key) {
        this.store = store;
        this.key = key;
    }

    @Override
    public Object invoke(Object p) {
        return ResultStore.apply(store, key, (ResultStore.Step) p);
    }
}
