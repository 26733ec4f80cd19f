/*
 * One-argument function bound to an ActionHost and a Key; invoke casts its input to Record and
 * returns ActionHost.selection(host, key, record); a non-Record argument throws
 * ClassCastException.
 */
package app.bridge;

import functions.Function1;
import keys.Key;
import records.Record;

public class SelectionFunction implements Function1 {
    public final ActionHost host;
    public final Key key;

    public SelectionFunction(ActionHost host, Key key) {
        this.host = host;
        this.key = key;
    }

    @Override
    public Object invoke(Object p) {
        return ActionHost.selection(host, key, (Record) p);
    }
}
