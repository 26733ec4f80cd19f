/*
 * One-argument function bound to a PauseReason: invoke casts its input to NoWhenBranch and returns
 * PauseReason.resolve with both.
 */
package app.bridge;

import functions.Function1;
import modes.NoWhenBranch;

public class ItemFunction implements Function1 {
    public final PauseReason owner;

    public ItemFunction(PauseReason owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object p) {
        return PauseReason.resolve(owner, (NoWhenBranch) p);
    }
}
