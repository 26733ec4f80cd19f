/*
 * Zero-argument function holding a LineData; each invoke returns LineData.Accessor.items for that
 * captured owner.
 */
package app.bridge;

import functions.Function0;

public class ListSupplier implements Function0 {
    public final LineData owner;

    public ListSupplier(LineData owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return LineData.Accessor.items(owner);
    }
}
