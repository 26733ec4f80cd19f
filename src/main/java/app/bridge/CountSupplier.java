/*
 * Zero-argument function that captures an ItemSupport and returns ItemSupport.count of it each
 * time it is invoked.
 */
package app.bridge;

import functions.Function0;

public class CountSupplier implements Function0 {
    public final ItemSupport owner;

    public CountSupplier(ItemSupport owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return ItemSupport.count(owner);
    }
}
