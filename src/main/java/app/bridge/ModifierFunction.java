/*
 * One-argument function bound to a ComponentHost; invoke casts its argument to Record and returns
 * ComponentHost.modifier(owner, record) for that pair.
 */
package app.bridge;

import functions.Function1;
import records.Record;

public class ModifierFunction implements Function1 {
    public final ComponentHost owner;

    public ModifierFunction(ComponentHost owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object p) {
        return ComponentHost.modifier(owner, (Record) p);
    }
}
