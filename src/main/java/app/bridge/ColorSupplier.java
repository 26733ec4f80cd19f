/*
 * Zero-argument function that keeps an ActionHost and returns ActionHost.color of it each time
 * invoke runs.
 */
package app.bridge;

import functions.Function0;

public class ColorSupplier implements Function0 {
    public final ActionHost owner;

    public ColorSupplier(ActionHost owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return ActionHost.color(owner);
    }
}
