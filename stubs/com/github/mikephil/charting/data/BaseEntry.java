// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: written from the callers.
package com.github.mikephil.charting.data;

/** A y value with an optional payload object. */
public abstract class BaseEntry {
    private float y = 0f;
    private Object mData = null;

    public BaseEntry() {}

    public BaseEntry(float y) { this.y = y; }

    public BaseEntry(float y, Object data) {
        this(y);
        mData = data;
    }

    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
    public Object getData() { return mData; }
    public void setData(Object data) { mData = data; }
}
