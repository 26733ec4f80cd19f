/*
 * Zero-argument function holding a Key and an ActionHost; invoke returns ActionHost.style with the
 * key first, then the host.
 */
package app.bridge;

import functions.Function0;
import keys.Key;

public class StyleSupplier implements Function0 {
    public final Key key;
    public final ActionHost host;

    public StyleSupplier(Key key, ActionHost host) {
        this.key = key;
        this.host = host;
    }

    @Override
    public Object invoke() {
        return ActionHost.style(key,host);
    }
}
