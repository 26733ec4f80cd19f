/*
 * One-argument function bound to a LineData; invoke casts its argument to ChartData2 and returns
 * LineData.event for both.
 */
package app.bridge;

import chartdata.ChartData2;
import functions.Function1;

public class EventFunction implements Function1 {
    public final LineData owner;

    public EventFunction(LineData owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object p) {
        return LineData.event(owner, (ChartData2) p);
    }
}
