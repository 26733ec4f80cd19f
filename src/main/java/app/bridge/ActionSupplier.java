/*
 * Zero-argument function that captures an ActionHost and a Key and, on each invoke, returns
 * ActionHost.action applied to both of them.
 */
package app.bridge;

import functions.Function0;
import keys.Key;

public class ActionSupplier implements Function0 {
    public final ActionHost host;

    public ActionSupplier(ActionHost host, Key key) {
        this.host = host;
        this.key = key;
    }
    public final Key key;

    @Override
    public Object invoke() {
        return ActionHost.action(host,key);
    }
}
