/*
 * Neighbor source for Traversal bound to a TreeSource; each item is cast to KClass and its
 * neighbors come from TreeUtils.childrenOf(source, item).
 */
package app.tree;

import graph.Traversal;
import model.KClass;
import model.TreeSource;

public class ChildrenSelector implements Traversal.Neighbors {
    public final TreeSource source;

    public ChildrenSelector(TreeSource source) {
        this.source = source;
    }

    @Override
    public Iterable neighbors(Object item) {
        return TreeUtils.childrenOf(source, (KClass) item);
    }
}
