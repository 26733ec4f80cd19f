/*
 * Control surface for a paged loader: reset, refresh flag, next page, close, cancel, dismiss
 * callback.
 */
package app.paging;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface Pager {
    void reset();
    void setRefreshing(boolean refreshing);
    void loadNext();
    void close();
    void cancel();
    void setOnDismiss(Function0<Unit> callback);
}
