/*
 * Zero-argument function capturing a ComponentHost; each invoke returns ComponentHost.flag called
 * with that owner.
 */
package app.bridge;

import functions.Function0;

public class FlagSupplier implements Function0 {
    public final ComponentHost owner;

    public FlagSupplier(ComponentHost owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return ComponentHost.flag(owner);
    }
}
