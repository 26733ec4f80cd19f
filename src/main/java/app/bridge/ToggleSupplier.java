/*
 * Zero-argument function holding an ActionHost; each invoke returns ActionHost.toggle called with
 * that owner.
 */
package app.bridge;

import functions.Function0;

public class ToggleSupplier implements Function0 {
    public final ActionHost owner;

    public ToggleSupplier(ActionHost owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return ActionHost.toggle(owner);
    }
}
