/*
 * Zero-argument function capturing a ComponentHost; every invoke returns the result of
 * ComponentHost.content for that owner.
 */
package app.bridge;

import functions.Function0;

public class ContentSupplier implements Function0 {
    public final ComponentHost owner;

    public ContentSupplier(ComponentHost owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return ComponentHost.content(owner);
    }
}
