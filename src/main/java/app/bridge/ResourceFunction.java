/*
 * Stateless shared function: invoke casts its argument to TextLayoutHelper and returns
 * ComponentHost.resource for that helper.
 */
package app.bridge;

import functions.Function1;
import layout.TextLayoutHelper;

public class ResourceFunction implements Function1 {
    public static final ResourceFunction INSTANCE = new ResourceFunction();

    @Override
    public Object invoke(Object p) {
        return ComponentHost.resource((TextLayoutHelper) p);
    }
}
