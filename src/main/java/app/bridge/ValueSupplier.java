/*
 * Zero-argument function capturing a LoadStates; each invoke returns LoadStates.value called with
 * that owner.
 */
package app.bridge;

import functions.Function0;

public class ValueSupplier implements Function0 {
    public final LoadStates owner;

    public ValueSupplier(LoadStates owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return LoadStates.value(owner);
    }
}
