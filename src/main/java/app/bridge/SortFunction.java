/*
 * Stateless shared function: invoke casts its argument to LazyMode and returns ActionHost.sort of
 * it.
 */
package app.bridge;

import functions.Function1;
import modes.LazyMode;

public class SortFunction implements Function1 {
    public static final SortFunction INSTANCE = new SortFunction();

    @Override
    public Object invoke(Object p) {
        return ActionHost.sort((LazyMode) p);
    }
}
