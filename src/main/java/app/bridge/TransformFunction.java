/*
 * One-argument function bound to an ActionHost; invoke casts its input to Record and returns
 * ActionHost.transform(host, record).
 */
package app.bridge;

import functions.Function1;
import records.Record;

public class TransformFunction implements Function1 {
    public final ActionHost host;

    public TransformFunction(ActionHost host) {
        this.host = host;
    }

    @Override
    public Object invoke(Object p) {
        return ActionHost.transform(host, (Record) p);
    }
}
