/*
 * Zero-argument function holding a LineData; each invoke returns LineData.header computed for that
 * captured owner.
 */
package app.bridge;

import functions.Function0;

public class HeaderSupplier implements Function0 {
    public final LineData owner;

    public HeaderSupplier(LineData owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return LineData.header(owner);
    }
}
