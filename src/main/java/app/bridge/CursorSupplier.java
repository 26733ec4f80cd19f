/*
 * Zero-argument function holding an ActionHost; each invoke returns ActionHost.cursor called with
 * that captured host.
 */
package app.bridge;

import functions.Function0;

public class CursorSupplier implements Function0 {
    public final ActionHost host;

    public CursorSupplier(ActionHost host) {
        this.host = host;
    }

    @Override
    public Object invoke() {
        return ActionHost.cursor(host);
    }
}
