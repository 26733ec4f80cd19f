package com.scwang.smart.refresh.header;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for SmartRefreshLayout's MaterialHeader (refresh-header-material, which no registry serves): the
 * served classic header, with the spinner colour as its text and arrow colour and the spinner's background as
 * its own background.
 */
public class MaterialHeader extends ClassicsHeader {

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        if (colors.length > 0) {
            setAccentColor(colors[0]);
        }
        return this;
    }

    public MaterialHeader setProgressBackgroundColorSchemeColor(int color) {
        setPrimaryColor(color);
        return this;
    }
}
