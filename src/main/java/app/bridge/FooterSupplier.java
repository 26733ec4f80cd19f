/*
 * Zero-argument function holding a LineData; each invoke returns LineData.footer computed for that
 * captured owner.
 */
package app.bridge;

import functions.Function0;

public class FooterSupplier implements Function0 {
    public final LineData owner;

    public FooterSupplier(LineData owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return LineData.footer(owner);
    }
}
