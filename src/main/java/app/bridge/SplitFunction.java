/*
 * One-argument function holding a source Record; invoke casts its input to Cell and returns
 * Transforms.split(source, cell).
 */
package app.bridge;

import cells.Cell;
import functions.Function1;
import records.Record;

public class SplitFunction implements Function1 {
    public final Record source;

    public SplitFunction(Record source) {
        this.source = source;
    }

    @Override
    public Object invoke(Object p) {
        return Transforms.split(source, (Cell) p);
    }
}
