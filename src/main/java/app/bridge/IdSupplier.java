/*
 * Zero-argument function over a captured ViewUtils; each invoke returns ViewUtils.id for it.
 */
package app.bridge;

import functions.Function0;

public class IdSupplier implements Function0 {
    public final ViewUtils owner;

    public IdSupplier(ViewUtils owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return ViewUtils.id(owner);
    }
}
