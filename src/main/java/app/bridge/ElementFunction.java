/*
 * One-argument function bound to a ComponentHost: invoke casts its argument to Record and returns
 * ComponentHost.element(owner, record).
 */
package app.bridge;

import functions.Function1;
import records.Record;

public class ElementFunction implements Function1 {
    public final ComponentHost owner;

    public ElementFunction(ComponentHost owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object p) {
        return ComponentHost.element(owner, (Record) p);
    }
}
