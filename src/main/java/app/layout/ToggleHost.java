package app.layout;

import flow.BooleanFlow;

/**
 * Exposes a BooleanFlow binding alongside a separate setter for the enabled state.
 */
public interface ToggleHost {
   BooleanFlow getBinding();

   void setEnabled(boolean flag);
}
