/*
 * Zero-argument function over a captured ViewUtils; each invoke delegates to ViewUtils.config with
 * that owner.
 */
package app.bridge;

import functions.Function0;

public class ConfigSupplier implements Function0 {
    public final ViewUtils owner;

    public ConfigSupplier(ViewUtils owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return ViewUtils.config(owner);
    }
}
