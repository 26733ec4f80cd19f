/*
 * Handler in Kotlin suspend form: handle takes a Continuation that is resumed with a Boolean.
 */
package app.paging;

import kotlin.coroutines.Continuation;

public interface ActionHandler {
    Object handle(Continuation<? super Boolean> continuation);
}
