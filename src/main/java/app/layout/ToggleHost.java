/*
 * A contract for exposing a Boolean StateFlow and setting an enabled flag.
 */
package app.layout;

import kotlinx.coroutines.flow.StateFlow;

public interface ToggleHost {
   StateFlow<Boolean> getBinding();

   void setEnabled(boolean flag);
}
