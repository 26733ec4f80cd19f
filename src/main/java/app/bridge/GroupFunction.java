/*
 * Stateless shared function: invoke casts its argument to Cell and returns Transforms.group of it.
 */
package app.bridge;

import cells.Cell;
import functions.Function1;

public class GroupFunction implements Function1 {
    public static final GroupFunction INSTANCE = new GroupFunction();

    @Override
    public Object invoke(Object p) {
        return Transforms.group((Cell) p);
    }
}
