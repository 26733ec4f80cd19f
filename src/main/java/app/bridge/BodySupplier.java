/*
 * Zero-argument function holding a ComponentHost; invoke returns ComponentHost.body called with
 * that captured owner.
 */
package app.bridge;

import functions.Function0;

public class BodySupplier implements Function0 {
    public final ComponentHost owner;

    public BodySupplier(ComponentHost owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return ComponentHost.body(owner);
    }
}
