/*
 * Stateless neighbor source for Traversal with one shared INSTANCE: each item is cast to Container
 * and its neighbors come from Transforms.children.
 */
package app.bridge;

import graph.Traversal;
import layout.Container;

public class ChildrenProvider implements Traversal.Neighbors {
    public static final ChildrenProvider INSTANCE = new ChildrenProvider();

    @Override
    public Iterable neighbors(Object item) {
        return Transforms.children((Container) item);
    }
}
