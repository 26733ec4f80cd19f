/*
 * Zero-argument function capturing a ComponentHost; each invoke returns ComponentHost.state called
 * with that owner.
 */
package app.bridge;

import functions.Function0;

public class StateSupplier implements Function0 {
    public final ComponentHost owner;

    public StateSupplier(ComponentHost owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return ComponentHost.state(owner);
    }
}
