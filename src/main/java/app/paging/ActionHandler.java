package app.paging;

import coroutines.Continuation;

public interface ActionHandler {
    /**
     * Suspend-style entry point. The continuation receives the result once handling finishes.
     */
    Object handle(Continuation continuation);
}
