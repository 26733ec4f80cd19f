/*
 * Zero-argument function over a captured ViewUtils; each invoke returns ViewUtils.title called
 * with that owner.
 */
package app.bridge;

import functions.Function0;

public class TitleSupplier implements Function0 {
    public final ViewUtils owner;

    public TitleSupplier(ViewUtils owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return ViewUtils.title(owner);
    }
}
