/*
 * Stateless shared function: invoke casts its argument to Row and returns Transforms.row of it.
 */
package app.bridge;

import functions.Function1;
import rows.Row;

public class RowFunction implements Function1 {
    public static final RowFunction INSTANCE = new RowFunction();

    @Override
    public Object invoke(Object p) {
        return Transforms.row((Row) p);
    }
}
