/*
 * Zero-argument function capturing a ComponentHost; each invoke returns ComponentHost.label called
 * with that owner.
 */
package app.bridge;

import functions.Function0;

public class LabelSupplier implements Function0 {
    public final ComponentHost owner;

    public LabelSupplier(ComponentHost owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return ComponentHost.label(owner);
    }
}
