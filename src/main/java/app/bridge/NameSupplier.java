/*
 * Zero-argument function capturing an ItemSupport; each invoke returns ItemSupport.name called
 * with that owner.
 */
package app.bridge;

import functions.Function0;

public class NameSupplier implements Function0 {
    public final ItemSupport owner;

    public NameSupplier(ItemSupport owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return ItemSupport.name(owner);
    }
}
