// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: written from the callers.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** The formatter used when none is set: a fixed number of decimals. */
public class DefaultValueFormatter extends ValueFormatter {
    private final DecimalFormat format;

    public DefaultValueFormatter(int digits) {
        StringBuilder b = new StringBuilder("###,###,###,##0");
        for (int i = 0; i < digits; i++) b.append(i == 0 ? ".0" : "0");
        format = new DecimalFormat(b.toString());
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
