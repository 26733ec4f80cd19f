/*
 * Zero-argument function capturing an ItemSupport; each invoke returns ItemSupport.size called
 * with that owner.
 */
package app.bridge;

import functions.Function0;

public class SizeSupplier implements Function0 {
    public final ItemSupport owner;

    public SizeSupplier(ItemSupport owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return ItemSupport.size(owner);
    }
}
