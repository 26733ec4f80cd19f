/*
 * One-argument function bound to an ActionHost; invoke casts its input to Record and returns
 * ActionHost.merge(host, record).
 */
package app.bridge;

import functions.Function1;
import records.Record;

public class MergeFunction implements Function1 {
    public final ActionHost host;

    public MergeFunction(ActionHost host) {
        this.host = host;
    }

    @Override
    public Object invoke(Object p) {
        return ActionHost.merge(host, (Record) p);
    }
}
