/*
 * One-argument function holding a KClass; invoke casts its input to KClass and returns
 * TreeUtils.itemOf(item, input).
 */
package app.tree;

import functions.Function1;
import model.KClass;

public class ItemMapper implements Function1 {
    public final KClass item;

    public ItemMapper(KClass item) {
        this.item = item;
    }

    @Override
    public Object invoke(Object p) {
        return TreeUtils.itemOf(item, (KClass) p);
    }
}
