/*
 * One-argument function that captures a TextLayoutHelper and an ActionHost; invoke casts its
 * argument to Record and passes source, host and record, in that order, to ActionHost.offset.
 */
package app.bridge;

import functions.Function1;
import layout.TextLayoutHelper;
import records.Record;

public class OffsetFunction implements Function1 {
    public final TextLayoutHelper source;
    public final ActionHost host;

    public OffsetFunction(TextLayoutHelper source, ActionHost host) {
        this.source = source;
        this.host = host;
    }

    @Override
    public Object invoke(Object p) {
        return ActionHost.offset(source, host, (Record) p);
    }
}
