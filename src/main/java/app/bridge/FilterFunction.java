/*
 * Stateless one-argument function with a shared INSTANCE; invoke casts its input to LazyMode and
 * returns Transforms.filter.
 */
package app.bridge;

import functions.Function1;
import modes.LazyMode;

public class FilterFunction implements Function1 {
    public static final FilterFunction INSTANCE = new FilterFunction();

    @Override
    public Object invoke(Object p) {
        return Transforms.filter((LazyMode) p);
    }
}
